/*
 * Hands out a fresh, empty StringBuilder per invoke, via a single companion instance.
 */
package `in`.valririx.activities

internal class JnBnSarStringBuilderFactory : Function0<StringBuilder> {

  override fun invoke(): StringBuilder = StringBuilder()

  companion object {

    val instance: Function0<StringBuilder> = JnBnSarStringBuilderFactory()
  }
}
