/*
 * Wraps country groups of index quotes with an integer result code and a message.
 */
package `in`.valririx.model

data class GlobalIndecesModel(
    val result: Int,
    val resultData: List<GlobalIndecesData>,
    val resultMessage: String,

)
