/*
 * Groups broker-account requests behind one ViewModel: connection check, access token, disconnect,
 * portfolio details and permission, auth tokens and a user id lookup. Every method forwards to the
 * repository and returns its LiveData. The repository is built with the same CompositeDisposable
 * that each call passes in, and onCleared() clears that container, cancelling any request still
 * running.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import `in`.valririx.repositories.BrokerConnectionRepo
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class BrokerConnectVM : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val repo = BrokerConnectionRepo(compositeDisposable)

    /**
     * The map may be null here, unlike the maps the other methods take.
     */
    fun checkIfBrokerConnect(
        context: Context,
        map: HashMap<String, Any>?,
        token :String
    ): LiveData<JSONObject?> {
       return repo.checkIfBrokerConnect(
            compositeDisposable,map, token)
    }

    fun checkIfBrokerAccessToken(
        context: Context,
        hashMap: HashMap<String,Any>,
        token :String
    ): LiveData<JSONObject?> {
       return repo.checkIfBrokerAccessToken(
            compositeDisposable,hashMap,token)
    }

    fun disConnectWithZerodha(
        context: Context,
        hashMap: HashMap<String,Any>,
        token :String
    ): LiveData<JSONObject?> {
       return repo.disconnectBroker(
           compositeDisposable,hashMap,token
       )
    }

    fun getPortfolioDetails(
        context: Context,
        hashMap: HashMap<String,Any>,
        token :String
    ): LiveData<JSONObject?> {
       return repo.getPortfolioDetails(
           compositeDisposable,hashMap,token
       )
    }
    fun getPortfolioDetailsPermisison(
        context: Context,
        token: String,
        exchId: Int,
        fetchData: Boolean,
    ): LiveData<JSONObject?> {
       // exchId and fetchData are passed to the permission request as given.
       return repo.getPortfolioDetailsPermission(
           compositeDisposable,token,exchId,fetchData
       )
    }

    fun getAuthTokens(
        token: String,
    ): LiveData<JSONObject?> {
        return repo.getAuthTokens(
            compositeDisposable,token
        )
    }

    /**
     * Takes String-valued params, unlike the Any-valued maps of the other calls.
     */
    fun getDhanId(
        params: HashMap<String, String>,
        token: String,
    ): LiveData<JSONObject?> {
        Log.i("working1","yes")
        return repo.getUserDhanId(
            compositeDisposable,params,token
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear() stops outstanding requests once this ViewModel is discarded.
        compositeDisposable.clear()
    }
}
