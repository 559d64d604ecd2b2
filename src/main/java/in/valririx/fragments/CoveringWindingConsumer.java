/*
 * RxJava Consumer that holds a Function1. Each emitted value goes, untyped and together with that
 * function, to the static CoveringWindingFragment.invokeSubscribe.
 */
package in.valririx.fragments;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CoveringWindingConsumer implements Consumer {
    public final Function1 callback;

    public CoveringWindingConsumer(final Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(final Object value) {
        CoveringWindingFragment.invokeSubscribe(this.callback, value);
    }
}
