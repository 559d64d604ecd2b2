/*
 * RxJava Consumer wrapping a Kotlin Function1; each accepted value is passed to the function, and
 * the function's return value is ignored.
 */
package in.valririx.activities;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class HeatMapGridConsumer implements Consumer {
    public final Function1 handler;
    public HeatMapGridConsumer(Function1 f){this.handler=f;}
    @Override public void accept(Object obj){handler.invoke(obj);}
}
