/*
 * Adapts a Kotlin Function1 to java.util.function.Predicate by invoking the function and unboxing
 * its result. A null result throws NullPointerException, and a non-Boolean result throws
 * ClassCastException.
 */
package in.valririx.adapter;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class CheckBoxPredicate implements Predicate {
    public final Function1 function;

    public CheckBoxPredicate(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object obj) {
        return (Boolean) function.invoke(obj);
    }
}
