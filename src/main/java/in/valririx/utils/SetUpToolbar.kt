/*
 * Installs an activity's R.id.toolbar as its support action bar, with a title, an optional back
 * arrow and a custom title font. Both setUp methods delegate to initToolbar. The font step runs
 * last because it finds the title view by comparing each child's text with the title just set.
 */
package `in`.valririx.utils

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.custom.CustomFont

object SetUpToolbar {
    fun applyToolbarFont(activity: AppCompatActivity, toolbar: Toolbar) {
        // Walks only the direct children and stops at the first TextView whose text equals the
        // toolbar title; if none matches, nothing changes.
        for (i in 0 until toolbar.childCount) {

            val view: View = toolbar.getChildAt(i)

            if (view is TextView) {
                val tf: Typeface = CustomFont.loadRubikMedium(activity.assets)
                if (view.text == toolbar.title) {
                    view.typeface = tf
                    view.textSize = 16f
                    break
                }
            }
        }
    }

    fun setUpToolbarWithTitle(activity: AppCompatActivity, title: String, isBackVisible: Boolean) {
        val tb: Toolbar =activity.findViewById(R.id.toolbar)
        initToolbar(activity,title,isBackVisible,tb)
    }

    fun setUpToolbarWithTitleIndex(activity: AppCompatActivity,title: String,isBackVisible: Boolean,toolbarIndex : Int){
        val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
        initToolbar(activity,title,isBackVisible,toolbar)
    }

    @JvmStatic
    fun handleBackNavigation(activity: AppCompatActivity, view: View) {
        // At the task root a back press would finish the task's last activity, so HomeActivity is
        // started instead. Otherwise the press goes through the dispatcher, so any registered
        // callbacks run.
        if(activity.isTaskRoot){
            activity.startActivity(Intent(activity, HomeActivity::class.java))
        }else{
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    fun initToolbar(activity: AppCompatActivity,title: String,isBackVisible: Boolean,toolbar : Toolbar){
        activity.setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just installed the toolbar.
        activity.supportActionBar!!.setTitle(title)
        if (isBackVisible) {
            // From the task root there is nothing to go back to, so open the home screen instead
            toolbar.setNavigationOnClickListener(ToolbarClickListener(activity))
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(isBackVisible)
        } //end if
        applyToolbarFont(activity, toolbar)
    }
}
