package `in`.valririx.model

/**
 * The top gainers/losers answer: result 1 with the rows in resultData.
 */
data class TopGanLoserModel(
    var result: Int = 0,
    var resultData: List<TopGanData> = emptyList(),
    var resultMessage: String = ""
)
