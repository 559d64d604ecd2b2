package in.valririx.activities;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class HeatMapGridItemConsumer implements Consumer {
    public final Function1 handler;
    public HeatMapGridItemConsumer(Function1 f){this.handler=f;}
    /**
     * Same shape as HeatMapGridConsumer: each value is passed to the function.
     */
    @Override public void accept(Object o){handler.invoke(o);}
}
