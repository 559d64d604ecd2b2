/*
 * Supplies the three pages of the alert screen's ViewPager2, each a new BasicAlertFragment that is
 * told its page position.
 */
package `in`.valririx.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import `in`.valririx.fragments.BasicAlertFragment

class DemoCollectionAdapter(fragmentActivity: CreateAlertsActivity) :
    FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        // Return a NEW fragment instance in createFragment(int)
        val fragment = BasicAlertFragment()
        fragment.arguments = Bundle().apply {
            // The page index runs from 0 to 2 and matches the tab titles that CreateAlertsActivity
            // sets for the same positions.
            putInt("position", position)
        }
        return fragment
    }

    override fun getItemCount(): Int = 3
}
