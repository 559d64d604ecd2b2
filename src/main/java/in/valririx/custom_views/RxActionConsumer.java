package in.valririx.custom_views;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Raw Consumer that hands each item to the held Function1. accept declares no checked exceptions
 * here.
 */
public final class RxActionConsumer implements Consumer {
    public final Function1 function;

    public RxActionConsumer(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }
}
