/*
 * Holds one symbol's numeric value for a year string, mapped by Gson from snake_case JSON keys.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class EbitaMargin(


	@SerializedName("symbol_name")
	val symbolName: String,

	@SerializedName("value")
	val value: Double,

	@SerializedName("year_value")
	val yearValue: String
)
