/*
 * Gson-mapped record of one numeric value tagged with a symbol name and a year string.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class OperatingActivite(
    @SerializedName("symbol_name")
    val symbolName: String,
    @SerializedName("value")
    val value: Double,
    @SerializedName("year_value")
    val yearValue: String
) {
    /**
     * Folds all three fields with multiplier 31, so it agrees with the generated equals.
     */
    override fun hashCode(): Int {
        var result = symbolName.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + yearValue.hashCode()
        return result
    }
}
