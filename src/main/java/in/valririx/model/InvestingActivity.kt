/*
 * Gson maps snake_case JSON keys onto these read-only fields, parsing value as a number and
 * keeping yearValue as text.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class InvestingActivity(

	@field:SerializedName("symbol_name")
	val symbolName: String,

	@field:SerializedName("value")
	val value: Double,

	@field:SerializedName("year_value")
	val yearValue: String
)
