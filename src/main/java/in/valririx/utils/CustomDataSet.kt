package `in`.valririx.utils

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class CustomDataSet(values: List<BarEntry>?, label: String?) : BarDataSet(values, label) {
    /* Positive values use the first colour, all others the second */
    override fun getColor(index: Int): Int {
        // Zero and negative values both take mColors[1], so at least two colours must be set.
        return if (getEntryForXIndex(index).`val` > 0) {
            mColors[0]
        } else {
            mColors[1]
        }
    }


}
