/*
 * Supplies a new, empty CompositeDisposable each time it is invoked.
 */
package `in`.valririx.fragments

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableFactory:() -> CompositeDisposable{
    override fun invoke(): CompositeDisposable  = CompositeDisposable()
}
