/*
 * Pager adapter over parallel fragment and title lists. addFragment appends to both lists, so
 * index i in each belongs to the same page. saveState returns null, so the pager saves no fragment
 * state bundle. clearFragments and setTitle change the lists without notifying the pager.
 */
package `in`.valririx.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerFragmentAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val fragments: MutableList<Fragment> = ArrayList()
    val titles: MutableList<String> = ArrayList()

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * Empties both lists but does not call notifyDataSetChanged, so the pager keeps its old count
     * until notified.
     */
    fun clearFragments() {
        fragments.clear()
        titles.clear()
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

    /**
     * Replaces the title in place. index must be below titles.size, or the call throws.
     */
    fun setTitle(index: Int, newTitle: String) {
        titles[index] = newTitle
    }
}
