/*
 * Sets up a menu item's action view as a button with a counter badge. setupView inflates
 * chat_menu_item, hides the count and makes clicks open the filter, but only in
 * BrokersListActivity. setupView must run before setCount, because until then both views are null
 * and setCount changes nothing.
 */
package `in`.valririx.utils

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import `in`.valririx.R
import `in`.valririx.activities.BrokersListActivity

class FilterCounterMenu(val activity: Activity, private val menuItem: MenuItem) {
    private var menuLayout: RelativeLayout?=null
    private var counterView: TextView?=null

    /**
     * initialized necessary view and set there initial value like click listener and view visibility
     */
    fun setupView() {
        MenuItemCompat.setActionView(menuItem, R.layout.chat_menu_item)
        menuLayout = MenuItemCompat.getActionView(menuItem) as RelativeLayout
        counterView = menuLayout?.findViewById<TextView>(R.id.count_tv) as TextView
        if (counterView != null) {
            counterView!!.setVisibility(View.GONE)
        }
        if (menuLayout != null) {
            menuLayout!!.setOnClickListener {
                if (activity is BrokersListActivity) {
                    activity.openFilter()
                }
            }
        }
    }

    /**
     * For example, a count of 3 shows "3" and plays item_anim on the whole layout. A count of 0 or
     * less hides the badge with no animation.
     */
    fun setCount(count: Int) {
        if (count > 0) {
            if (counterView != null) {
                counterView!!.setVisibility(View.VISIBLE)
            }
            if (counterView != null) {
                counterView!!.setText(count.toString())
            }
            val animation = AnimationUtils.loadAnimation(activity, R.anim.item_anim)
            if (menuLayout != null) {
                menuLayout!!.startAnimation(animation)
            }
        } else {
            if (counterView != null) {
                counterView!!.setVisibility(View.GONE)
            }
        }
    }

}
