package app.service.binding;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public abstract class ServiceBindingHelper {
    /**
     * Connection callbacks are delivered on the given executor. A false result means the bind
     * request did not succeed.
     */
    public static boolean bindServiceCompat(Context context, Intent intent, int flags, Executor executor, ServiceConnection serviceConnection) {
        return context.bindService(intent, flags, executor, serviceConnection);
    }
}
