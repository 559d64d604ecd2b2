/*
 * Adapts a Kotlin function to a LiveData Observer, passing each changed value to it. Equality and
 * hash code follow the wrapped function, so two adapters around one function match when an
 * observer is removed.
 */
package `in`.valririx.activities

import androidx.lifecycle.Observer

internal class AdvScreenerFilterObserver(
    private val function: Function1<Any, Unit>
) : Observer<Any>, kotlin.jvm.internal.FunctionAdapter {

    override fun onChanged(value: Any) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function1<Any, Unit> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
