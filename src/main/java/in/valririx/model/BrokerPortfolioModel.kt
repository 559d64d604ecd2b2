/*
 * Bundles a result code, its message, a remark and broker entries.
 */
package `in`.valririx.model

data class BrokerPortfolioModel(
    val remark: String,
    val result: Int,
    val resultData: List<BrokerData>,
    val resultMessage: String
)
