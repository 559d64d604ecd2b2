/*
 * Supplies a new, empty CompositeDisposable on each invoke, through one shared factory instance in
 * the companion.
 */
package `in`.valririx.activities

import io.reactivex.disposables.CompositeDisposable

internal class DisposablesFactory : Function0<CompositeDisposable> {

  override fun invoke(): CompositeDisposable = CompositeDisposable()

  companion object {

    val instance: Function0<CompositeDisposable> = DisposablesFactory()
  }
}
