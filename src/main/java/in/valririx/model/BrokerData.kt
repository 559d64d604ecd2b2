/*
 * Immutable record of one symbol's invested amount, net worth and profit-or-loss; every field is
 * non-null.
 */
package `in`.valririx.model

data class BrokerData(
        val created_at: String,
        val invested_amount: Double,
        val net_worth: Double,
        val pnl: Double,
        val portfolio_type: String,
        val symbol: String,
        val symbol_data: String
)
