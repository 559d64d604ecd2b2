/*
 * Holds data for one overview chart: two typed series of bar entries, a single list of x-axis
 * labels, and two Boolean flags that default to false.
 */
package `in`.valririx.model

import com.github.mikephil.charting.data.BarEntry

data class FinancialOverviewModelTemp(
        var overviewType: String,
        var arrayOfBarChart: java.util.ArrayList<BarEntry>,

        var secondType: String,
        var arrayOfBarChartSecond: java.util.ArrayList<BarEntry>,
        var arrayOfxAxis: java.util.ArrayList<String>,
        var isDetailsOpen: Boolean = false,
        var isShowAnnual: Boolean = false
)
