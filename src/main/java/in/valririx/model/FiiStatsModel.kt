/*
 * Holds one row of FII statistics as display-ready strings, plus a Date that setFormattedDateFun
 * fills from a year-month-day string.
 */
package `in`.valririx.model

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class FiiStatsModel(
    var title: String = "",
    var buyNo: String = "",
    var buyAmt: String = "",
    var sellNo: String = "",
    var sellAmt: String = "",
    var oiNo: String = "",
    var oiAmt: String = "",
    var difference: String = "",
    var strDate: String = "",
    var formattedDate: String = "",
    var date: Date? = null
){

    /**
     * Parses the argument, not the strDate property, which stays unchanged; if parsing throws a
     * ParseException, date and formattedDate keep their earlier values and the error is only
     * logged.
     */
    fun setFormattedDateFun(strDate: String){

        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        try {
            date = format.parse(strDate)
            val ft = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
            formattedDate = ft.format(date!!)
        } catch (e: java.text.ParseException) {
            Log.v("DateParse", "$e")
        }

    }
}
