/*
 * Holds one analytics row as display strings and color resource ids; setStrDateFun stores a
 * yyyy-MM-dd date and derives the parsed Date and a dd-MMM-yy display string.
 */
package `in`.valririx.model

import android.util.Log
import `in`.valririx.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fields are mutable with empty or white defaults, so a row can be filled after construction.
 */
data class LiveAnalyticsModel(
    var strDate: String = "",
    var high: String = "",
    var low: String = "",
    var formattedDate: String = "",
    var intClose: String = "",
    var intEma: String = "",
    var int5Hema: String = "",
    var int5Lema: String = "",
    var intJnsar: String = "",
    var intJ10sar: String = "",
    var pivot: String = "",
    var date: Date? = null,
    var highColorRes: Int = R.color.white,
    var lowColorRes: Int = R.color.white,
    var openColorRes: Int = R.color.white,
    var closeColorRes: Int = R.color.white,
    var hemaColorRes: Int = R.color.white,
    var lemaColorRes: Int = R.color.white,
    var jnsarColorRes: Int = R.color.white,
    var j10sarColorRes: Int = R.color.white,
    var pivotColorRes: Int = R.color.white,
    var highColor: Int = R.color.white,
    var lowColor: Int = R.color.white
) {

    private fun setFormattedDateFun(strDate: String) {


        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)


        try {
            // If parsing throws, date and formattedDate keep their earlier values.
            date = dateFormat.parse(strDate)
            // The English locale fixes the month abbreviation, so "2024-03-05" becomes
            // "05-Mar-24".
            val format = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)
            val strformattedDate = format.format(date!!)
            formattedDate = strformattedDate
        } catch (e: ParseException) {
            Log.v("DateParse", "$e")
        }

    }


    /**
     * Only this path refreshes date and formattedDate; assigning strDate directly leaves them
     * stale.
     */
    fun setStrDateFun(strDate: String) {
        this.strDate = strDate
        setFormattedDateFun(strDate)
    }
}
