/*
 * Creates a new CompositeDisposable on each invoke; the companion instance is one shared provider,
 * but never a shared container.
 */
package `in`.valririx.activities

import io.reactivex.disposables.CompositeDisposable

internal class CompositeDisposableProvider : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()

    companion object {
        val instance: CompositeDisposableProvider = CompositeDisposableProvider()
    }
}
