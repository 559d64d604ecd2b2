/*
 * Creates a new, empty RxJava CompositeDisposable on every call, as a zero-argument function.
 */
package `in`.valririx.activities

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
