/*
 * Lets a Kotlin Function1 be used wherever a java.util.function.Function is expected.
 */
package in.valririx.activities;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

public final class MyAlertsFunctionAdapter implements Function {
    public final Function1 function;

    public MyAlertsFunctionAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Returns invoke's result unchanged; no type checking happens here.
        return this.function.invoke(obj);
    }
}
