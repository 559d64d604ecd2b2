/*
 * Pairs a chart's display name and image with an integer code; the companion holds the three codes
 * and builds the list of choices.
 */
package `in`.valririx.model

data class ChartTypeModel(
    var name: String,
    var image: String?,
    var chartType: Int
) {
    companion object {
        const val CANDLE_STICK_CHART = 0
        const val HEIKIN_AASHI_CHART = 1
        const val LINE_CHART = 2
        /**
         * Each call returns a new list whose index matches chartType.
         */
        fun getChartList(): List<ChartTypeModel> {
            val chartList: MutableList<ChartTypeModel> = mutableListOf()
            chartList.add(ChartTypeModel("Candle Stick", "", CANDLE_STICK_CHART))
            chartList.add(ChartTypeModel("Heikin Ashi", "", HEIKIN_AASHI_CHART))
            chartList.add(ChartTypeModel("Line", "", LINE_CHART))
            return chartList
        }
    }

}
