/*
 * Supplies a new, empty StringBuilder on each invoke, through one shared companion instance.
 */
package `in`.valririx.activities

internal class J10B10SarStringBuilderFactory : Function0<StringBuilder> {

  override fun invoke(): StringBuilder = StringBuilder()

  companion object {

    val instance: Function0<StringBuilder> = J10B10SarStringBuilderFactory()
  }
}
