/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that passes each changed value
 * straight to that function.
 */
package `in`.valririx.dialogs

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) :  Observer<Any?>,  FunctionAdapter {
    /**
     * Equality and hash code both come from the wrapped function, so two adapters around the same
     * function compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate
    }

    public override fun getFunctionDelegate(): Function<*> {
        return function
    }


    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    public override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
