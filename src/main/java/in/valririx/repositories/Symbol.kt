/*
 * Label and value pair mapped by Gson from JSON keys of the same names.
 */
package `in`.valririx.repositories

import com.google.gson.annotations.SerializedName

data class Symbol(
    @SerializedName("label")
    val label: String?,
    @SerializedName("value")
    val value: String?
)
