/*
 * Shows a settings screen whose content depends on the "fragId" intent extra. onCreate reads the
 * extra, then setupNotificationFragment sets up the toolbar and places NotificationSettingFrag,
 * but only for the value 1. Back handling pops the fragment back stack before leaving the screen,
 * and the toolbar home button goes through the same path. Lifecycle hooks record a screen view on
 * every resume and pass the activity to a shared start helper.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.fcm_package.MyFirebaseAppIndexing
import `in`.valririx.fragments.NotificationSettingFrag
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar

class SettingsActivity : AppCompatActivity() {

    /**
     * Defaults to 1, so the notification screen shows when no extra is given. onCreate overwrites
     * it before the fragment is chosen.
     */
    private var fragId: Int = 1


    private fun setupNotificationFragment(){
        val context = this
        // Any other fragId leaves both the toolbar and the container untouched.
        if(fragId == 1){
            val toolbar = findViewById<Toolbar>(R.id.yl)
            val intentHash = "Notifications Settings"
            SetUpToolbar.initToolbar(context, intentHash, true, toolbar)
            // This runs on every onCreate, including recreation, so a fresh fragment instance
            // replaces the old one. The transaction adds no back-stack entry.
            supportFragmentManager.beginTransaction()
                .replace(R.id.nb, NotificationSettingFrag())
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val appIndexing = MyFirebaseAppIndexing(this)
        val title = getString(R.string.title_settings)
        appIndexing.indexPage(title,"setting_activity")

        if(intent != null){
            fragId = intent.getIntExtra("fragId", 1)
        }

        setupNotificationFragment()
    }

    override fun onBackPressed() {
        val fragManager = supportFragmentManager
        // Back-stack entries are popped one per press before the activity itself is closed.
        if(fragManager.backStackEntryCount > 0){
            fragManager.popBackStack()
        }else{
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        MyFirebaseAnalytics(this).trackScreen("Setting Activity", SettingsActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStart(this)
    }

    companion object
}
