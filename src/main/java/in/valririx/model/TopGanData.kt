package `in`.valririx.model

/**
 * One gainer or loser row of the top gainers/losers answer; the names are the JSON keys.
 */
data class TopGanData(
    var symbol_name: String = "",
    var today_close: Double = 0.0,
    var change_percent: Double = 0.0,
    var change_value: Double = 0.0,
    var today_high: Double = 0.0,
    var today_low: Double = 0.0,
    var today_volume: Int = 0,
    var prev_high: Double = 0.0,
    var prev_low: Double = 0.0,
    var prev_close: Double = 0.0
)
