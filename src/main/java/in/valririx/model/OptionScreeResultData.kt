/*
 * Wraps a list of OptionData rows as a response payload.
 */
package `in`.valririx.model

data class OptionScreeResultData(
    val data: List<OptionData>
)
