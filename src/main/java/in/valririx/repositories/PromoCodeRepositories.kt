/*
 * Runs the two promo-code requests for a plan. checkPromoCode POSTs the plan id, code and promo
 * type; getPromoCodeOffers GETs the offers for a plan id. Each returns a new LiveData that its
 * callback fills with the JSON reply, or null on error, and each adds its subscription to the
 * caller's CompositeDisposable.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import `in`.valririx.dialogs.DialogMsg

import io.reactivex.disposables.CompositeDisposable

import org.json.JSONObject

class PromoCodeRepositories {

    fun checkPromoCode(context:Context,compositeDisposable: CompositeDisposable,planId:Int,promo_code:String,promo_type:String,token:String): LiveData<JSONObject?> {
        val data = MutableLiveData<JSONObject?>()
        // The cast fails with ClassCastException for a non-Activity Context.
        val msg = DialogMsg(context as Activity)
        val urlStr = "https://webapi.markets.example/appapi/Payment/prime-promocode-check"


        val map = HashMap<String, Any>()
        // The map keys are the server's field names, mixing snake_case and camelCase; plan_id
        // keeps its Int value.
        map["plan_id"] = planId
        map["promo_code"] = promo_code
        map["promoType"] = promo_type

        // isJsonParams is set to false here, while the screener POSTs keep the default.
        val rx = FastNetworkingCalls.makeRxCallPostJsonMap(
            urlStr,
            map,
            isJsonParams = false,
            token = token
        )
        val observable = "checkPromoCodeRepo"

        val onCallback: FastNetworkingCalls.OnApiResult = CheckPromoCodeCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }

    fun getPromoCodeOffers(context:Context,compositeDisposable: CompositeDisposable,planId:Int,token:String): LiveData<JSONObject?> {
        val data = MutableLiveData<JSONObject?>()
        val msg = DialogMsg(context as Activity)
        // planId is an Int, so putting it into the query needs no escaping; for plan 12 the URL
        // ends in ?plan_id=12.
        val urlStr = "https://webapi.markets.example/appapi/Payment/prime-user-offers?plan_id=$planId"




        val rx = FastNetworkingCalls.makeRxCallGetWithParams(
            urlStr,
            token = token
        )
        val observable = "getPromoCodeRepo"

        val onCallback: FastNetworkingCalls.OnApiResult = GetPromoCodeCallback(data, msg)

        FastNetworkingCalls.subscribeToJsonResult(rx, compositeDisposable, observable, onCallback)

        return data
    }
}
