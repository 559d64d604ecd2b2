package in.valririx.fragments;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class NewsListPredicate implements Predicate {
    public final Function1 filter;

    public NewsListPredicate(Function1 function1) {
        this.filter = function1;
    }

    /**
     * Adapts a Kotlin Function1 to java.util.function.Predicate; the result comes from the
     * function.
     */
    @Override
    public final boolean test(Object obj) {
        return (Boolean) this.filter.invoke(obj);
    }
}
