/*
 * One index quote, with prices, changes and timestamps all kept as strings; market_status defaults
 * to false.
 */
package `in`.valririx.model

data class GlobalIndeces(
    val  change_per: String,
    val  change_value: String,
    val  country: String,
    val  created_at: String,
    val  current_price: String,
    val  symbol: String,
    val  market_status: Boolean = false,
    val  timestamp: String
)
