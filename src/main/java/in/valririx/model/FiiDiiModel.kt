/*
 * Holds one row of buy, sell and net figures for a category, all kept as strings. setFormatDate
 * takes an input date and rewrites date, monthName and year together from it.
 */
package `in`.valririx.model

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class FiiDiiModel(var id:String="",var date:String="",var category:String="",var buyAmt:String="",var sellAmt:String="",var netAmt:String="",var monthName:String="",var year:String=""){


    /**
     * Expects yyyy-MM-dd input. On ParseException, date, monthName and year keep their earlier
     * values and the error is only logged.
     */
    fun setFormatDate(date:String){
        var format= SimpleDateFormat("yyyy-MM-dd"
            , Locale.ENGLISH)
        try {
            val parsedDate=format.parse(date)
            val formatDate= SimpleDateFormat("dd-MMM-yy",Locale.ENGLISH)
            this.date=formatDate.format(parsedDate!!)

            val monthYearParse=SimpleDateFormat("MMM yyyy",Locale.ENGLISH)
            // The "MMM yyyy" text has one space, so index 0 is the English month abbreviation and
            // index 1 the four-digit year.
            this.monthName=monthYearParse.format(parsedDate).split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            this.year=monthYearParse.format(parsedDate).split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        } catch (e: ParseException) {
            Log.v("DateParse",""+e)
        }
    }

}
