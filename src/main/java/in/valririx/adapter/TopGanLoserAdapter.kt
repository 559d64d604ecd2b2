/*
 * Supplies the four pages of a ViewPager2 that shows top gainers and losers by day, week, month
 * and year. FragmentStateAdapter calls createFragment for a new fragment whenever it needs the
 * page at a position.
 */
package `in`.valririx.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import `in`.valririx.fragments.topganloserFragments.DayFragment
import `in`.valririx.fragments.topganloserFragments.MonthFragment
import `in`.valririx.fragments.topganloserFragments.WeekFragment
import `in`.valririx.fragments.topganloserFragments.YearFragment

class TopGanLoserAdapter(fragmentManager:FragmentManager,lifecycle: Lifecycle)
    :FragmentStateAdapter(fragmentManager,lifecycle)
{

    override fun createFragment(position: Int): Fragment {
        // Position 0 maps to day, 1 to week and 2 to month. The else branch covers position 3, the
        // last position getItemCount allows.
        return when(position)
        {
            0 -> {
                DayFragment()
            }
            1 -> {

                WeekFragment()
            }
            2 -> {

                MonthFragment()
            }
            else ->{

                YearFragment()
            }
        }
    }

    override fun getItemCount(): Int {
        // Any count above 4 would make the else branch show extra year pages.
        return 4
    }


}
