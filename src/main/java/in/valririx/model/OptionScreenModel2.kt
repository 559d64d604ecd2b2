/*
 * Response with a status code and message whose payload is a single OptionScreeResultData.
 */
package `in`.valririx.model

data class OptionScreenModel2(
    val result: Int,
    val resultData: OptionScreeResultData,
    val resultMessage: String
)
