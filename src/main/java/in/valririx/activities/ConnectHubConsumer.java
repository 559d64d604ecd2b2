package in.valririx.activities;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Consumer bound to a {@link Function1}; each item is passed to its invoke.
 */
public final class ConnectHubConsumer implements Consumer<Object> {

    public final Function1 callback;

    public ConnectHubConsumer(@NonNull Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // Every emitted item goes to the same callback, and its type is not checked here.
        callback.invoke(o);
    }
}
