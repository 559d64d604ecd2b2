package `in`.valririx.model

/**
 * To present the values for the Nifty 50 Stocks
 * @param stockTitle The title of the stock
 * @param stockPoints The points that stock contributes to the Index
 * @param stockWeight The weight this stock has on the Index
 * @param stockClosingPrice The stock's closing price
 * @param niftyValue Nifty's current value
 */
data class Nifty50StockModel(
        var stockTitle: String = "",
        var stockPoints: String = "0",
        var stockWeight: Double = 0.0,
        var stockClosingPrice: Double = 0.0,
        var niftyValue: Double = 0.0
)
