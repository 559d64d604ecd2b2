/*
 * Shows one video in a YouTube player, along with its title, description and two language buttons.
 * onCreate reads a VideoModel and an isYoutubeVideo flag from the intent extras, starts the
 * player, then binds the text and sets up the buttons. Switching language flips isEnglishSelected
 * on the shared model and relaunches this activity with the updated model, so the new instance
 * loads the other video key. onResume reports the screen name, including the title and the current
 * language.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.custom_views.MyTextViewRegularGoogle
import `in`.valririx.model.VideoModel

class VideoDetailActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {


    /**
     * Set in onCreate from the "VideoModel" extra. Later methods dereference it with !!, so a
     * missing extra makes them throw NullPointerException.
     */
    private var video:VideoModel?=null


    /**
     * Read from the "isYoutubeVideo" extra, which defaults to false, and passed on again when the
     * activity restarts. When true, initPlayer hides R.id.na.
     */
    private var isYoutubeVideo = false



    companion object

    private fun initPlayer() {
        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.Qt)
        // Initialization is asynchronous, and its outcome arrives in onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerView.initialize(getString(R.string.google_keys_api), this)

        if(isYoutubeVideo)
        {
            findViewById<LinearLayout>(R.id.na).visibility = View.GONE
        }
    }

    private fun setClickListeners() {
        // Switches to English only if English is not already selected and the trimmed English key
        // is longer than 4 characters. A key of "  ab " trims to "ab", which has length 2, so the
        // tap is ignored.
        findViewById<LinearLayout>(R.id.wa).setOnClickListener {
            if (!video!!.isEnglishSelected) {
                if (video!!.videoEnglishKey.trim { it <= ' ' }.length > 4) {
                    toggleLanguageAndRestart()
                }
            }
        }
        // Mirrors the English button: it switches to Hindi only from English, and only when the
        // Hindi key passes the same length test.
        findViewById<LinearLayout>(R.id.oa).setOnClickListener {
            if (video!!.isEnglishSelected) {
                if (video!!.videoHindiKey.trim { it <= ' ' }.length > 4) {
                    toggleLanguageAndRestart()
                }
            }
        }
    }

    private fun bindVideoInfo() {
        val videoTitle = findViewById<MyTextViewBoldGoogle>(R.id.Yr)
        videoTitle.text = video!!.videoTitle.trim { it <= ' ' }

        val videoDesc = findViewById<MyTextViewRegularGoogle>(R.id.Xr)
        videoDesc.text =video!!.videoDesc.trim { it <= ' ' }

        Log.v("YouTubeVideoDetail", "Video id ${video!!.videoId}")

        val titleColor=ContextCompat.getColor(applicationContext,R.color.colorWhite)


        // Resets both buttons and labels to their default look first, because the branches below
        // only override the selected side.
        findViewById<LinearLayout>(R.id.oa).setBackgroundResource(R.drawable.button_background_purple)
        findViewById<LinearLayout>(R.id.wa).setBackgroundResource(R.drawable.button_background_red_full_round)

        findViewById<MyTextViewBold>(R.id.Cn).setTextColor(titleColor)
        findViewById<MyTextViewBold>(R.id.ho).setTextColor(titleColor)

        val selectedTextColor=ContextCompat.getColor(applicationContext,R.color.colorRed)
        val nonSelectedTextColor=ContextCompat.getColor(applicationContext,R.color.colorPurple)




        // If English is selected but its key is empty or "null", the else branch still needs
        // !isEnglishSelected, so neither button is highlighted.
        if(video!!.videoEnglishKey.trim { it <= ' ' }.length>0 && !video!!.videoEnglishKey.trim { it <= ' ' }.equals("null",true) && video!!.isEnglishSelected)
        {
            findViewById<LinearLayout>(R.id.oa).setBackgroundResource(R.drawable.button_rectangal_bg_rd_border)
            findViewById<MyTextViewBold>(R.id.Cn).setTextColor(selectedTextColor)
        }else if(video!!.videoHindiKey.trim { it <= ' ' }.length>0 && !video!!.videoHindiKey.trim { it <= ' ' }.equals("null",true))
        {
            if(!video!!.isEnglishSelected)
            {
                findViewById<LinearLayout>(R.id.wa).setBackgroundResource(R.drawable.button_rectangle_bg_wr)
                findViewById<MyTextViewBold>(R.id.ho).setTextColor(nonSelectedTextColor)

            }
        }

        // Adds the duration only when the trimmed key is longer than 4 characters, the same
        // threshold the click listeners use; otherwise the label keeps its layout text.
        if(video!!.videoEnglishKey.trim { it <= ' ' }.length>4)
        {
            findViewById<MyTextViewBold>(R.id.Cn).text="English(${video!!.videoEnglishTime})"
        }
        if(video!!.videoHindiKey.trim { it <= ' ' }.length>4)
        {

            findViewById<MyTextViewBold>(R.id.ho).text="Hindi(${video!!.videoHindiTime})"

        }
    }

    private fun toggleLanguageAndRestart() {

        val intent=Intent(this,VideoDetailActivity::class.java)
        // Flips the flag before the model is put into the intent, so the new instance sees the
        // other language. finish() then removes this screen from the back stack.
        video!!.isEnglishSelected=!video!!.isEnglishSelected
        intent.putExtra("VideoModel",video)
        intent.putExtra("isYoutubeVideo",isYoutubeVideo)
        startActivity(intent)
        finish()
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        youTubePlayer: YouTubePlayer,
        wasRestored: Boolean
    ) {
        // When wasRestored is true, the player has restored its own state, so the video is not
        // loaded again.
        if (!wasRestored) {
            try {
                // Picks the key by the language flag; any exception here is only logged.
                youTubePlayer.loadVideo(if(video!!.isEnglishSelected) video!!.videoEnglishKey else video!!.videoHindiKey)
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)

                youTubePlayer.setFullscreen(true)
            } catch (e: Exception) {
                Log.d("YouTubeApiException", "" + e)
            }
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        youTubeInitializationResult: YouTubeInitializationResult
    ) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_detail)

        // Both fields must be set before initPlayer and bindVideoInfo, since those methods read
        // them.
        video = intent.extras!!.getSerializable("VideoModel") as VideoModel?

        isYoutubeVideo = intent.getBooleanExtra("isYoutubeVideo",false)

        initPlayer()
        bindVideoInfo()

        setClickListeners()

    }

    override fun onResume() {
        super.onResume()



        // For the title "Intro" with Hindi selected, this gives "Intro(Hindi)", tracked as "Video
        // Detail - Intro(Hindi)". A null video gives "Video Detail - ".
        val videoTitle=if(video!=null)"${video!!.videoTitle}(${if(video!!.isEnglishSelected) "English" else "Hindi"})" else ""
        MyFirebaseAnalytics(this).trackScreen(
            "Video Detail - $videoTitle", VideoDetailActivity::class.java
        )
    }
}
