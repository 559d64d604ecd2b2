/*
 * Shows three cards that open either a terms list or a video list. Each card's area gets a
 * background from getColorWithTransparency with a transparency argument of 10, and a matching
 * tinted icon. onCreate inflates the layout and sets the toolbar before applying colours and
 * wiring clicks, because both helpers look up views from that layout. The activity itself handles
 * every card click, building an Intent whose target and youtubeVideos flag depend on the card
 * tapped. onResume reports the screen to analytics each time the activity returns to the front.
 */
package `in`.valririx.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar
import kotlinx.android.synthetic.main.activity_learning.*

class LearningActivity : AppCompatActivity(), View.OnClickListener {

    private fun setClickListeners() {
        cvTerms.setOnClickListener(this)
        cvOptionsPayout.setOnClickListener(this)
        cvHistory.setOnClickListener(this)
    }

    private fun applyCardColors() {
        // Each background pairs with the icon tint set below: orange, deep purple and green.
        llActivity.setBackgroundColor(Color.parseColor(MyUtils.getColorWithTransparency(R.color.colorOrange, 10, this)))
        llCalendar.setBackgroundColor(Color.parseColor(MyUtils.getColorWithTransparency(R.color.deep_purple_600, 10, this)))
        llEvent.setBackgroundColor(Color.parseColor(MyUtils.getColorWithTransparency(R.color.green_400, 10, this)))

        // Tint icons with the matching card colors
        ivActivity.setImageDrawable(MyUtils.getTintedDrawable(this, R.drawable.ic_calendar_range, R.color.colorOrange))
        ivCalendar.setImageDrawable(MyUtils.getTintedDrawable(this, R.drawable.ic_dot_with_time, R.color.deep_purple_600))
        ivEvent.setImageDrawable(MyUtils.getTintedDrawable(this, R.drawable.ic_dot_with_time, R.color.green_400))
    }

    override fun onClick(view: View) {
        // The Intent starts with no target, and each branch sets the class before startActivity
        // runs.
        val i = Intent()
        when(view.id){

            R.id.cvTerms -> {

                i.setClass(this, TermsListActivity::class.java)
            }

            R.id.cvOptionsPayout -> {

                // Both video cards open the same activity; only the youtubeVideos flag tells them
                // apart, false here and true for cvHistory.
                i.setClass(this, VideoListActivity::class.java)
                i.putExtra("youtubeVideos", false)
            }

            R.id.cvHistory -> {

                i.setClass(this, VideoListActivity::class.java)
                i.putExtra("youtubeVideos", true)
            }
        }

        startActivity(i)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learning)
        SetUpToolbar.setUpToolbarWithTitle(this, getString(R.string.title_learning), true)

        applyCardColors()
        setClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The Up arrow behaves like Back, and the call then continues on to super.
            android.R.id.home -> {

                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this)
            .trackScreen("Terminology & Videos", LearningActivity::class.java)
    }


}
