package in.valririx.activities;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Consumer bound to a {@link Function1}; invoked via
 * {@code ViewWatchListActivity$connectHub$1$1#invokeCallback(Function1, Object)}.
 */
public final class ConnectHubConsumer implements Consumer<Object> {

    public final Function1 callback;

    public ConnectHubConsumer(@NonNull Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // Every emitted item goes to the same callback, and its type is not checked here.
        ViewWatchListActivity$connectHub$1$1.invokeCallback(callback, o);
    }
}
