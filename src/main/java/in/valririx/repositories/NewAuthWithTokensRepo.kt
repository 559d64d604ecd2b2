/*
 * Sends the OTP requests, resend and verify, without a token: each method builds a parameter map,
 * gets a flowable from FastNetworkingCalls.makeRxCallGet and posts the JSONObject or null to a new
 * LiveData. No Context is taken, so no dialog appears on 401, and every error only posts null.
 */
package `in`.valririx.repositories

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.androidnetworking.error.ANError

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

import org.json.JSONObject

class NewAuthWithTokensRepo {

    /**
     * userId is sent under the key email, and no other value is added to the map.
     */
    fun resendEmailOtp(compositeDisposable: CompositeDisposable, userId: String): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/LoginAPI/resend_otp"

        val getParameters = HashMap<String, Any?>()
        getParameters["email"] = userId

        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            getParameters)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "resendEmailOtp",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("resendEmailOtp", "onError " + anError.errorBody)
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("resendEmailOtp", "onSuccess " + jsonObject)
                    // A null body and a failure both give null, so observers see the same value
                    // for each case.
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

    /**
     * Sends userId as email and the entered code as user_otp; whether the code was accepted must
     * be read from the posted JSONObject, while null means the call failed or returned nothing.
     */
    fun otpVerify(compositeDisposable: CompositeDisposable, userId: String, otp: String): LiveData<JSONObject?> {

        val result = MutableLiveData<JSONObject?>()
        val url = "https://api.valririx.in/api/LoginAPI/otpVerification"

        val getParameters = HashMap<String, Any?>()
        getParameters["email"] = userId
        getParameters["user_otp"] = otp

        val flowable = FastNetworkingCalls.makeRxCallGet(url,
            getParameters)

        FastNetworkingCalls.subscribeToJsonResult(flowable,
            compositeDisposable, "otpVerifyRepo",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("otpVerify", "onError " + anError.errorBody)
                    result.postValue(null)
                }

                override fun onSuccess(jsonObject: JSONObject?) {
                    Log.v("otpVerify", "onSuccess " + jsonObject)
                    if(jsonObject!=null){
                        result.postValue(jsonObject)
                    }else{
                        result.postValue(null)
                    }
                }
            })
        return result
    }

}
