/*
 * Wraps a stock list response: status code, entries and message.
 */
package `in`.valririx.model

data class StockEntityModel(
    val result: Int,
    val resultData: List<StockListResult>,
    val resultMessage: String
)
