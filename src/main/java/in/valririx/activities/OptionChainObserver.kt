/*
 * Wraps a Kotlin function as a LiveData Observer that passes each emitted value straight to that
 * function. Equality and hash code use only the wrapped function, which is exposed through
 * FunctionAdapter. So two wrappers built around the same function instance count as the same
 * observer, and any other Observer that also implements FunctionAdapter can match as well.
 */
package `in`.valririx.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class OptionChainObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
