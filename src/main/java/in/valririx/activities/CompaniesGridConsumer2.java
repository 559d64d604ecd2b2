package in.valririx.activities;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Consumer bound to a {@link Function1}; each value is passed to the function.
 */
public final class CompaniesGridConsumer2 implements Consumer<Object> {

    public final Function1 callback;

    public CompaniesGridConsumer2(@NonNull Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        // Every emitted item reaches the same callback, passed through without any type check.
        callback.invoke(obj);
    }
}
