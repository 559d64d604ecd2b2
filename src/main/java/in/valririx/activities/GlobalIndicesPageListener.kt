package `in`.valririx.activities

import androidx.viewpager.widget.ViewPager
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBoldGoogle
import `in`.valririx.model.GlobalIndecesData

/**
 * Retitles the global-indices card with the country of the page that is shown.
 */
internal class GlobalIndicesPageListener(
    private val activity: HomeActivity,
    private val indices: ArrayList<GlobalIndecesData>
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (position < indices.size) {
            activity.findViewById<MyTextViewBoldGoogle>(R.id.globalIndicesTitleTxt).text =
                activity.getString(R.string.global_indices_, indices[position].country)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
