package in.valririx.activities;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to java.util.function.Function. Each apply passes the value to the
 * wrapped function.
 */
public final class MyAlertsFunction implements Function {
    public final Function1 function;

    public MyAlertsFunction(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return function.invoke(value);
    }
}
