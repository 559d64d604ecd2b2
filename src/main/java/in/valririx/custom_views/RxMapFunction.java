package in.valririx.custom_views;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Raw type, so inputs and results are unchecked Objects. apply returns what the held Function1
 * gives.
 */
public final class RxMapFunction implements Function {
    public final Function1 function;

    public RxMapFunction(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }
}
