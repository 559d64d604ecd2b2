/*
 * Requests participant-wise Oi data for one index type with a GET and returns a LiveData that
 * GetOiDataCallback fills with the JSON reply or with null. The caller supplies the
 * CompositeDisposable that the subscription is added to.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import `in`.valririx.dialogs.DialogMsg

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class ParticipantWiseOiDataRepo {

    fun getParticipantWiseOi(context: Context,compositeDisposable: CompositeDisposable,indexTyp: String,token: String): LiveData<JSONObject?>
    {
        val data = MutableLiveData<JSONObject?>()
        // Throws ClassCastException unless the Context is an Activity.
        val msg = DialogMsg(context as Activity)
        val urlStr =
            "https://api.markets.example/mobileapi/Stats/participentWiseOiData"

        val map = HashMap<String, String?>()
        // indexTyp is sent through the parameter map handed to the GET call rather than being
        // appended to the URL.
        map["indexTyp"] = indexTyp

        val rx = FastNetworkingCalls.makeRxCallGetWithParams(
            urlStr,
            map,
            null,
            false,
            token
        )
        val observable = "getOiData"

        val onCallback: FastNetworkingCalls.OnApiResult = GetOiDataCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

}
