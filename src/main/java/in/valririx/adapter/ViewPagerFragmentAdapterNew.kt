/*
 * Fixed-order pager adapter built through addFragment, which keeps the fragments and titles lists
 * aligned by index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach
 * RESUMED, while neighbouring pages stop at STARTED. saveState returns null, so no fragment state
 * bundle is saved.
 */
package `in`.valririx.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerFragmentAdapterNew(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
