/*
 * Holds a result code, a list of string entries and a message.
 */
package `in`.valririx.model

data class ExpiryDateModel(

	val result: Int,
	val resultData: List<String>,
	val resultMessage: String
)
