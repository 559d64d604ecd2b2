package in.valririx.activities;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to java.util.function.Function; results come raw-typed from
 * the mapper.
 */
public final class MyAlertsMapFunction implements Function {

    public final Function1 mapper;

    public MyAlertsMapFunction(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public Object apply(Object it) {
        return mapper.invoke(it);
    }
}
