/*
 * Holds one stock record: creation strings, high and low counts, type.
 */
package `in`.valririx.model

data class StockListResult(
    val created_at: String,
    val created_at_time: String,
    val high_Stock: Int,
    val low_Stock: Int,
    val stock_type: Int
)
