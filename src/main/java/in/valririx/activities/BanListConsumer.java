/*
 * RxJava Consumer that adapts a Kotlin Function1: each accepted item is passed to the function,
 * and the function's result is discarded.
 */
package in.valririx.activities;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class BanListConsumer implements Consumer {
    public final Function1 handler;
    public BanListConsumer(Function1 f){this.handler=f;}
    @Override public void accept(Object obj){handler.invoke(obj);}
}
