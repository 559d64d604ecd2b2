/*
 * RxJava Consumer that holds a Function1. Each emitted value goes, untyped and together with that
 * function, to the static CoveringWindingFragment.dispatchSubscribe.
 */
package in.valririx.fragments;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class CoveringWindingConsumer2 implements Consumer {
    public final Function1 callback;

    public CoveringWindingConsumer2(final Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(final Object value) {
        CoveringWindingFragment.dispatchSubscribe(this.callback, value);
    }
}
