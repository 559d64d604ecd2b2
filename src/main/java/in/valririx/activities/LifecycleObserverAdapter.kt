/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it. Equality
 * and hash code follow the wrapped function, so two adapters around the same function are equal.
 */
package `in`.valririx.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

  override fun equals(other: Any?): Boolean {
      return if (other is Observer<*> && other is FunctionAdapter) {
          this.getFunctionDelegate() == other.getFunctionDelegate()
      } else {
          false
      }
    }

  override fun getFunctionDelegate(): Function<*> = this.function

  override fun hashCode(): Int = this.getFunctionDelegate().hashCode()

  override fun onChanged(t: Any?) {
    this.function.invoke(t)
  }
}
