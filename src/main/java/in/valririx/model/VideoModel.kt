/*
 * Holds one video entry and turns a JSON response into a list of them. parseData reads "result"
 * and walks "resultData" only when it equals 1, filling each entry inside apply, then choosing the
 * language flag and thumbnail from the English key. Any exception ends parsing and is logged, and
 * the entries built so far are returned, so callers may get a partial or empty list.
 */
package `in`.valririx.model

import android.util.Log
import `in`.valririx.extension_funcs.toSpanned
import java.io.Serializable
import org.json.JSONObject

/**
 * Every field defaults to an empty string or true; parseData never sets videoTime, videoYouTubeKey
 * or videoLang.
 */
data class VideoModel(var videoId : String = "",
                      var videoTitle : String = "",
                      var videoDesc : String = "",
                      var videoTime : String = "",
                      var videoYouTubeKey : String = "",
                      var videoThumbnailUrl : String = "",
                      var videoLang : String = "",
                      var videoEnglishKey : String = "",
                      var videoHindiKey : String = "",
                      var videoEnglishTime : String = "",
                      var videoHindiTime : String = "",
                      var isEnglishSelected : Boolean = true) : Serializable {


    companion object{

        fun parseData(json: JSONObject) : List<VideoModel>{

            val videoList = ArrayList<VideoModel>()

            try {

                Log.d("ResponseVideos", json.toString())

                // A missing or non-integer "result" throws here, so the catch returns an empty
                // list.
                val resultStatus = json.getInt("result")

                if (resultStatus == 1){

                    val jsonArray = json.getJSONArray("resultData")

                    for (i in 0 until jsonArray.length()){

                        val jsonObject = jsonArray.getJSONObject(i)

                        val videoModel = VideoModel().apply {

                            videoId = jsonObject.getString("video_session_id")
                            // This trim drops every leading and trailing character with code up to
                            // a space, control characters included.
                            videoTitle = jsonObject.getString("video_title").trim { it <= ' ' }
                            videoDesc = jsonObject.getString("video_description").trim { it <= ' ' }.toSpanned().toString()
                            videoEnglishKey = jsonObject.getString("youtube_english_video_key").trim { it <= ' ' }
                            videoHindiKey = jsonObject.getString("youtube_hindi_video_key").trim { it <= ' ' }
                            videoEnglishTime = jsonObject.getString("video_english_duration").trim { it <= ' ' }
                            videoHindiTime = jsonObject.getString("video_hindi_duration").trim { it <= ' ' }

                        }

                        // A key longer than 4 characters means an English video exists
                        videoModel.isEnglishSelected = videoModel.videoEnglishKey.trim { it <= ' ' }.length > 4
                        // A key "abcde" has 5 characters, so the English thumbnail is used; "abcd"
                        // has 4, so the Hindi one is.
                        videoModel.videoThumbnailUrl = if (videoModel.isEnglishSelected)
                            jsonObject.getString("video_english_thumbnail").trim { it <= ' ' }
                        else
                            jsonObject.getString("video_hindi_thumbnail").trim { it <= ' ' }

                        videoList.add(videoModel)

                    }
                }

            } catch (e : Exception){
                Log.d("Exc_VideoParse", "$e")
            }

            return videoList
        }

    }

}
