/*
 * Fetches top index broker data without a token or context and passes the raw JSON to observers
 * through LiveData. Errors and null bodies both post null, and no status code gets special
 * handling, so no token-expired dialog is shown here.
 */
package `in`.valririx.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class TopBrokersRepo {

    fun getTopBrokers(compositeDisposable: CompositeDisposable): LiveData<JSONObject?>{
        val topBrokersData = MutableLiveData<JSONObject?>()
        // The null last argument sends the request without a token, where the other repositories
        // pass one in that position.
        val observable = FastNetworkingCalls.makeRxCallGet("https://api.markets.example/mobileapi/Index/topIndexBroker?", null, null, false, null)
        FastNetworkingCalls.subscribeToJsonResult(observable,compositeDisposable, "TopBrokersRepoObervable", object :
            FastNetworkingCalls.OnApiResult {
            override fun onError(anError: ANError) {
                Log.v("TopBrokersRepo", "onError " + anError.errorBody)
                topBrokersData.postValue(null)
            }

            override fun onSuccess(jsonObj: JSONObject?) {
                Log.v("TopBrokersRepo", "onSuccess $jsonObj")
                if (jsonObj != null){
                    topBrokersData.postValue(jsonObj)
                }
                else
                    topBrokersData.postValue(null)
            }
        })


        return topBrokersData
    }

}
