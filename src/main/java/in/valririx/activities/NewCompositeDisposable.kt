/*
 * Hands out a separate CompositeDisposable on each call, so callers never share one container of
 * subscriptions.
 */
package `in`.valririx.activities

import io.reactivex.disposables.CompositeDisposable

/**
 * Creates a new composite disposable.
 */
internal object NewCompositeDisposable : Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
