package in.valririx.repositories;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Each item goes to the held Function1; its result is returned as is.
 */
public final class FastNetworkingStringAltMapper implements Function {
    public final Function1 function;

    public FastNetworkingStringAltMapper(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final Object apply(Object t) {
        return this.function.invoke(t);
    }
}
