/*
 * Handles OTP verification and email OTP resend by forwarding the user id to NewAuthWithTokensRepo
 * with a shared CompositeDisposable that is disposed when the ViewModel is cleared. Both calls
 * write the same field, so it holds whichever LiveData was requested last.
 */
package `in`.valririx.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.repositories.NewAuthWithTokensRepo

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class NewAuthWithTokenVM: ViewModel() {

    private val addRemoveWatchListRepo: NewAuthWithTokensRepo
    private val compositeDisposable = CompositeDisposable()

    private lateinit var verifyOtpLiveData: LiveData<JSONObject?>

    init {
        addRemoveWatchListRepo = NewAuthWithTokensRepo()
    }

    fun verifyOtp(
            userId: String,
            otp: String
    ): LiveData<JSONObject?> {
        // Each call returns a new LiveData from the repository, replacing the one kept from an
        // earlier verify or resend.
        verifyOtpLiveData = addRemoveWatchListRepo.otpVerify(compositeDisposable, userId, otp)
        return verifyOtpLiveData
    }

    fun resendEmailOtp(
            userId: String
    ): LiveData<JSONObject?> {
        verifyOtpLiveData = addRemoveWatchListRepo.resendEmailOtp(compositeDisposable, userId)
        return verifyOtpLiveData
    }

    override fun onCleared() {
        // The shared container is disposed before the base cleanup runs, ending anything the
        // repository registered with it.
        compositeDisposable.dispose()
        super.onCleared()
    }

}
