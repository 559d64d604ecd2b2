/*
 * Lifecycle-aware LiveData helpers: one observer detaches itself after its first value, and the
 * other wraps a plain Kotlin lambda as an Observer.
 */
package `in`.valririx.extension_funcs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// Live data observer which would be removed after first observation..

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>){
    observe(lifecycleOwner, object : Observer<T>{
        override fun onChanged(p: T) {
            // Detaches itself before passing the value on, so the wrapped observer receives at
            // most one value from this registration.
            removeObserver(this)
            observer.onChanged(p)
        }
    })
}

fun <T> LiveData<T>.observeWith(lifecycleOwner: LifecycleOwner, onChanged: (T) -> Unit) {
    observe(lifecycleOwner, Observer { onChanged(it) })
}
