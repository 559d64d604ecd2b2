package `in`.valririx.fragments

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory :() -> CompositeDisposable {

    /**
     * Each call returns a new, empty CompositeDisposable, so disposing one leaves the others
     * untouched.
     */
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }

}
