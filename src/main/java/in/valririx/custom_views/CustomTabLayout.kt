/*
 * A TabLayout that styles each added tab's TextView children with the CustomFont regular typeface,
 * a text size from R.dimen.txt_8 and no transformation method. Both addTab overloads let super add
 * the tab first, then reload the font, find the tab's view by its position and restyle it, so tabs
 * are styled only as they are added.
 */
package `in`.valririx.custom_views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import `in`.valririx.R
import `in`.valririx.custom.CustomFont

class CustomTabLayout(context: Context, attrs: AttributeSet) : TabLayout(context, attrs) {

    /**
     * Null until loadFont runs; refreshed on every addTab before it is applied.
     */
    private var typeface: Typeface? = null

    init {
        loadFont()
    }

    private fun loadFont(){
        val assets = context.assets
        typeface = CustomFont.loadRubikRegular2(assets)
    }

    override fun addTab(tab: Tab) {
        super.addTab(tab)
        this.loadFont()

        // The casts need child 0 to be a ViewGroup holding one ViewGroup per tab, in tab position
        // order.
        val tabStrip = this.getChildAt(0) as ViewGroup //get tab strip
        val tabView = tabStrip.getChildAt(tab.position) as ViewGroup
        val tabsChildCount = tabView.childCount
        for (j in 0 until tabsChildCount) {
            val tabViewChild = tabView.getChildAt(j)

            if (tabViewChild is TextView) {
                tabViewChild.typeface = typeface
                // getDimensionPixelSize already returns pixels, so the PX unit keeps the size from
                // being scaled a second time.
                tabViewChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.txt_8).toFloat())
                // Removes any transformation, such as all-caps, so the title shows exactly as set.
                tabViewChild.setTransformationMethod(null)
            }
        }
    }

    /**
     * Same styling as the one-argument overload; tab.position is read only after super has
     * inserted the tab.
     */
    override fun addTab(tab: Tab, setSelected: Boolean) {
        super.addTab(tab, setSelected)
        this.loadFont()

        val tabStrip = this.getChildAt(0) as ViewGroup
        val tabView = tabStrip.getChildAt(tab.position) as ViewGroup
        val tabsChildCount = tabView.childCount
        for (j in 0 until tabsChildCount) {
            val tabViewChild = tabView.getChildAt(j)

            if (tabViewChild is TextView) {
                tabViewChild.typeface = typeface
                tabViewChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.txt_8).toFloat())
                tabViewChild.setTransformationMethod(null)
            }
        }
    }
}
