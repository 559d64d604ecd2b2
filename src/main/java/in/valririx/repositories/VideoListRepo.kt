/*
 * Fetches video lists from two sources, the app's own server and a YouTube playlist, and hands
 * each result back as LiveData. Each fetch builds a GET through FastNetworkingCalls and subscribes
 * with the caller's CompositeDisposable and a caller-location tag. The outcome is written into a
 * fresh MutableLiveData from the callback. Errors and empty bodies post null, so observers read
 * null as nothing to show. YouTube responses are turned by parseYoutubeVideos into a map holding
 * the page token, the total count and the video models.
 */
package `in`.valririx.repositories

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.VideoModel
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class VideoListRepo {

    /**
     * Returns at once with an unset LiveData, which gets one value when the call ends: the
     * VideoModel.parseData result, or null on any error or empty body. context must be an
     * Activity, since it is cast to build the dialog.
     */
    fun getServerVideoList(context:Context, compositeDisposable: CompositeDisposable, token:String) : LiveData<Any?> {
        val data = MutableLiveData<Any?>()

        val url = "https://api.market-app.example/api/AppAPI/m_list_all_video_session/"
        val msg = DialogMsg(context as Activity)
        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet(url, null, null, false, token),
            compositeDisposable, getCallerLocation(this) + " getServerVideoListObservable",
            object : FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    // A 401 means the token was refused, so the user sees the expired-token
                    // dialog; null is still posted afterwards so observers stop waiting.
                    if (anError.errorCode == 401){
                        msg.showTokenExpiredDialog()
                    }
                    data.value = (null)
                }

                override fun onSuccess(json: JSONObject?) {
                    if (json != null){
                        data.value = (VideoModel.parseData(json))
                    }else{
                        data.value = (null)
                    }
                }

            }
        )

        return data
    }

    /**
     * A null pageToken asks for the first page; passing nextPageToken from a previous result
     * fetches the next page of up to 25 items.
     */
    fun getYoutubeVideoList(compositeDisposable: CompositeDisposable, pageToken:String?):LiveData<Any?>{
        val data = MutableLiveData<Any?>()
        var params = HashMap<String, String>()
        params["playlistId"] = "PL7EGv0duxZ2OWl33dMUgtX1lfzPo5qk1y"
        params["part"] = "snippet"
        params["key"] = AnalyticsApplication.appContext.getString(R.string.google_api_key)
        params["maxResults"] = "25"
        params["type"] = "video"
        params["order"] = "date"
        if (pageToken != null){
            params["pageToken"] = pageToken
        }

        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGet("https://www.googleapis.com/youtube/v3/playlistItems", params, null, false, null),
            compositeDisposable, getCallerLocation(this) + " getYoutubeVideoListObservable",
            object : FastNetworkingCalls.OnApiResult{
                override fun onError(anError: ANError) {
                    data.value = (null)
                }

                override fun onSuccess(json: JSONObject?) {
                    if (json != null){
                        data.value = (parseYoutubeVideos(json))
                    }else{
                        data.value = (null)
                    }
                }

            }
        )

        return data
    }

    /**
     * Builds a map with nextPageToken (null on the last page), totalResults and videos. Any JSON
     * error stops parsing and leaves the map partial; for example, a missing pageInfo leaves only
     * nextPageToken and no videos key, so callers must check which keys are present.
     */
    fun parseYoutubeVideos(json: JSONObject): Map<String, Any?> {
        val result: MutableMap<String, Any?> = HashMap()
        try {
            if (json.has("nextPageToken")) {
                result["nextPageToken"] = json.getString("nextPageToken")
            } else {
                result["nextPageToken"] = null
            }
            result["totalResults"] = json.getJSONObject("pageInfo").getInt("totalResults")
            val videos: MutableList<VideoModel?> = ArrayList()

            val items = json.getJSONArray("items")
            val count = items.length()
            for (i in 0 until count) {
                val item = items.getJSONObject(i)
                val videoModel = VideoModel()

                Log.v("YoutubeVideos", "Parsed : $item")
                val snippet = item.getJSONObject("snippet")
                val resource = snippet.getJSONObject("resourceId")

                videoModel.videoId = resource.getString("videoId")
                // Playlist items carry a single video id, so that id is also used as the English
                // key and English is marked selected.
                videoModel.isEnglishSelected = true
                videoModel.videoEnglishKey = videoModel.videoId
                videoModel.videoTitle = snippet.getString("title")
                videoModel.videoDesc = snippet.getString("description")

                val thumbnails = snippet.getJSONObject("thumbnails")

                // Only videos with a medium thumbnail are listed
                if (thumbnails.has("medium")) {
                    videoModel.videoThumbnailUrl = thumbnails.getJSONObject("medium").getString("url")
                    // If three items arrive and one lacks a medium thumbnail, two videos are kept,
                    // so the list can be shorter than the page.
                    videos.add(videoModel)
                }
            }
            result["videos"] = videos
        } catch (e: Exception) {
            Log.v("YoutubeVideos", "Parse Exc " + e.message)
        }
        return result
    }

}
