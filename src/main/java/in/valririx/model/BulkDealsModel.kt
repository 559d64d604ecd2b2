/*
 * Holds one bulk-deal row as mutable strings that default to empty; setDateFormated fills the date
 * from year-month-day text, rewritten as day-abbreviated-month-two-digit-year.
 */
package `in`.valririx.model

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class BulkDealsModel(
    var date: String = "",

    var symbol: String = "",

    var securityName: String = "",

    var clientName: String = "",

    var buySell: String = "",

    var qty: String = "",

    var price: String = "",
) {
    /**
     * Always overwrites date, so an unparseable input replaces any earlier date with an empty
     * string.
     */
    fun setDateFormated(date: String){
        this.date = formattedDate(date)
    }

    // Converts a "yyyy-MM-dd" date to "dd-MMM-yy"; returns an empty string if it can't be parsed
    private fun formattedDate(input: String): String {
        // Locale.ENGLISH keeps month abbreviations in English whatever the device locale.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return try {
            val date = format.parse(input)
            val format2 = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)
            return format2.format(date!!)
        } catch (e: ParseException) {
            Log.v("DateParse", "$e")
            ""
        }
    }
}
