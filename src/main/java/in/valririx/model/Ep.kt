/*
 * Carries one symbol's numeric value for a year string, read by Gson from snake_case keys.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class Ep(


	@SerializedName("symbol_name")
	val symbolName: String,

	@SerializedName("value")
	val value: Double,

	@SerializedName("year_value")
	val yearValue: String
)
