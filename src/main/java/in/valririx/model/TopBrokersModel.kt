/*
 * Wraps a broker list response: an integer result, a message, an untyped remark and the broker
 * entries.
 */
package `in`.valririx.model

data class TopBrokersModel(
    val remark: Any,
    val result: Int,
    val resultData: List<TopBrokersData>,
    val resultMessage: String
)
