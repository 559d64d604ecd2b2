package `in`.valririx.utils

import com.github.mikephil.charting3.components.AxisBase
import com.github.mikephil.charting3.formatter.IAxisValueFormatter

class MyXAxisValueFormatter(private val labels: List<String>): IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return try {
            // The x value is truncated to a label index. An out-of-range index yields an empty
            // label.
            labels[value.toInt()]
        }catch (e:Exception){
            ""
        }
    }


}
