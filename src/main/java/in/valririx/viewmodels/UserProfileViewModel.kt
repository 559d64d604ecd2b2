/*
 * Routes user profile actions through one repository and returns each result as LiveData: loading,
 * editing, email and phone OTP verification, and account deletion. Each call passes the
 * ViewModel's CompositeDisposable, which onCleared disposes. Each call also stores the returned
 * LiveData in a field that the next call of that kind replaces.
 */
package `in`.valririx.viewmodels

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.activities.UserProfileActivity
import `in`.valririx.model.UserProfileModel
import `in`.valririx.repositories.UserProfileRepo

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class UserProfileViewModel(private val args: Bundle?) : ViewModel() {

    private val userProfileRepo: UserProfileRepo = UserProfileRepo()
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()


    private lateinit var editProfileLiveData: LiveData<JSONObject>
    private lateinit var myProfileLiveData: LiveData<UserProfileModel>
    private lateinit var sendOtpApiResponse: LiveData<JSONObject>
    private lateinit var verifyEmailLiveData: LiveData<JSONObject>
    private lateinit var verifyOtpResponse: LiveData<JSONObject>
    private lateinit var deleteAccountData:LiveData<JSONObject>

    /**
     * Requires the profile Activity itself rather than a general Context.
     */
    fun deleteAccount(context: UserProfileActivity, token: String): LiveData<JSONObject> {
        deleteAccountData = userProfileRepo.deleteAccount(context,compositeDisposable,token)
        return deleteAccountData
    }

    fun editMyProfileObservable(
        context: Context,
        userProfileModel: UserProfileModel,
        token: String
    ): LiveData<JSONObject> {
        editProfileLiveData = userProfileRepo.editMyProfileObservable(
            context,
            compositeDisposable,
            userProfileModel,
            token
        )
        return editProfileLiveData
    }


    fun getMyProfileObservable(context: Context, userId: String, token: String): LiveData<UserProfileModel> {


       // Profile data arrives typed as UserProfileModel rather than as raw JSON, unlike the other
       // calls here.
       myProfileLiveData = userProfileRepo.getMyProfileObservable(
            context,
            compositeDisposable,
            userId,
            token
        )
        return myProfileLiveData
    }


    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * Arguments go to the repository as phone number then token, unlike this method's token-first
     * parameters.
     */
    fun sendOtp(context: Context, token: String, phoneNumber: String): LiveData<JSONObject> {
        sendOtpApiResponse =
            userProfileRepo.sendOtp(context, compositeDisposable, phoneNumber, token)
        return sendOtpApiResponse
    }

    fun verifyEmailObservable(context: Context, token: String): LiveData<JSONObject> {
        // Reuses editProfileLiveData instead of a separate field, so after this call that field
        // holds the email verification result, not the profile edit result.
        editProfileLiveData = userProfileRepo.verifyEmail(
            context,
            compositeDisposable,
            token
        )
        return editProfileLiveData
    }



    fun verifyEmailOtpVerify(context: Context, token: String, otp: String): LiveData<JSONObject> {
        // Also writes editProfileLiveData, replacing whichever earlier result it held; the
        // repository takes token before otp here, while verifyOtp passes otp first.
        editProfileLiveData = userProfileRepo.verifyEmailOtp(
            context,
            compositeDisposable,
            token,
            otp
        )
        return editProfileLiveData
    }

    fun verifyOtp(
        userProfileActivity: Activity,
        otp: String,
        token: String
    ): LiveData<JSONObject> {

        // The Activity is passed as the repository's context, with otp ahead of token.
        verifyOtpResponse = userProfileRepo.verifyOtp(
            userProfileActivity,
            compositeDisposable,
            otp,
            token
        )

        return verifyOtpResponse

    }

}
