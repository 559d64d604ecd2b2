/*
 * Validates text views as the user types. initRxValidation turns a view's text changes into a
 * debounced stream. On the main thread, it either hands the trimmed text to a callback or runs
 * validateField, which shows or hides an error. Each subscription goes into the caller's
 * CompositeDisposable, so clearing that container stops it.
 */
package `in`.valririx.utils

import android.util.Log
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import `in`.valririx.extension_funcs.hideError
import `in`.valririx.extension_funcs.showError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Validate Rx Text Change Listener
 */
object MyTextChangeValidationUtils {

    /**
     * Types 1, 2, 3 and 5 need non-empty text that passes the matching MyValidations check; type 4
     * needs only non-empty text. Any other type returns false without touching the view. A failure
     * shows strMsg only when both strMsg and view are given.
     */
    fun validateField(view: TextView?, validationType: Int, s: String?, strMsg: String? = null): Boolean {
        val res: Boolean = when(validationType){
            1 -> s != null && s.isNotEmpty() && MyValidations.isValidForType1(s)
            2 -> s != null && s.isNotEmpty() && MyValidations.isValidForType2(s)
            3 -> s != null && s.isNotEmpty() && MyValidations.isValidForType3(s)
            4 -> s != null && s.isNotEmpty()
            5 -> s != null && s.isNotEmpty() && MyValidations.isValidForType5(s)
            else -> {
                return false
            }
        }

        if (res){
            if (view != null) {
                hideError(view)
            }
            return true
        }else if (strMsg != null && view != null) {
            showError(view, strMsg)
        }

        return false
    }

    /**
     * Validates the text of [editText] after each change; with validation type 0 the trimmed text
     * is passed to [callback] instead, once it holds at least [minLength] characters.
     */
    fun initRxValidation(compositeDisposable: CompositeDisposable, skipCount: Long = 1, editText: TextView, errView: TextView? = null,
                         validationType: Int = 0, minLength: Int = 0,
                         callback : ((String) -> Unit)? = null){
        Log.v("MyTextChangeUtils","MyTextChangeValidationUtils ${compositeDisposable.isDisposed} ")
        // Adding to a disposed container would dispose the new subscription at once, so the method
        // returns without subscribing.
        if (compositeDisposable.isDisposed) return
        val observable: Observable<TextViewTextChangeEvent> =
            RxTextView.textChangeEvents(editText)
                .skip(skipCount)
        // Only the last event after 500 ms without typing passes, so typing "abc" quickly yields
        // one event. Debounce emits off the main thread, which is why observeOn follows.
        val observable1 = observable
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
        val observableData =
            observable1
                .doOnError { e: Throwable -> Log.e("MyTextChangeUtils", "doOnError $e") }
        compositeDisposable.add(observableData
                .subscribe { event: TextViewTextChangeEvent ->
                    Log.v("MyTextChangeUtils", "subscribe $event")
                    // Type 0 skips validation and hands the trimmed text to callback. A null
                    // callback ignores it.
                    if (validationType == 0) {
                        val text = event.text().toString().trim()
                        if (text.length >= minLength) callback?.invoke(text)
                    } else {
                        // No message is passed here, so a failure shows no error, while a success
                        // still hides any error on errView.
                        validateField(errView, validationType, event.text().toString().trim())
                    }
                })
    }
}
