/*
 * Turns a string response into an Economic Times news list and posts it to data. It posts an empty
 * list, never null, when the body is null or the request fails. Both lateinit fields must be
 * assigned before the request completes, or the first access throws
 * UninitializedPropertyAccessException.
 */
package `in`.valririx.repositories

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.NewsModel
import java.util.ArrayList

class HomeNewsFeedCallback : FastNetworkingCalls.OnApiStrResult {

    lateinit var data: MutableLiveData<ArrayList<NewsModel>>
    lateinit var msg: DialogMsg

    override fun onSuccess(result: String?) {
        Log.v("NEWS_URL_1", "onSuccess $result")
        if (result != null) {
            // The feed URL and source name are fixed here and passed along with the raw body to
            // NewsModel.parseNewsJson.
            val feedFlowUrl = "https://economictimes.indiatimes.com/rssfeedstopstories.cms"
            val companyHead = "Economic Times"
            data.postValue(NewsModel.parseNewsJson(result, feedFlowUrl, companyHead))
        } else {
            data.postValue(arrayListOf())
        }
    }

    override fun onError(error: ANError) {
        Log.v("NEWS_URL_1", "onError ${error.message}")
        if (error.errorCode == 401) {
            msg.showTokenExpiredDialog()
        }
        data.postValue(arrayListOf())
    }
}
