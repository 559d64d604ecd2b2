/*
 * Holds a dated row of four title/value string pairs. setStrDateFun stores the raw yyyy-MM-dd
 * text, then fills the parsed Date and a display string from it. This keeps strDate, date and
 * formattedDate derived from one input.
 */
package `in`.valririx.model

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class FiiFuturesOptionsModel(var strDate:String="",
                             var formattedDate:String="",
                             var date:Date?=null,
                             var title1:String="",
                             var title2:String="",
                             var title3:String="",
                             var title4:String="",
                             var value1:String="",
                             var value2:String="",
                             var value3:String="",
                             var value4:String="")
{


    /**
     * On ParseException, date and formattedDate keep their earlier values and the error is only
     * logged. strDate has already been replaced by the caller at that point.
     */
    private fun setFormattedDateFun(getDate:String){
        var format= SimpleDateFormat("yyyy-MM-dd"
            , Locale.ENGLISH)
        try {
            this.date=format.parse(getDate)
            // MMMM gives the full English month name, so the display reads like
            // day-month-four-digit-year with words.
            val formatDate= SimpleDateFormat("dd-MMMM-yyyy",Locale.ENGLISH)
            this.formattedDate=formatDate.format(this.date!!)
        } catch (e: ParseException) {
            Log.v("DateParse",""+e)
        }
    }

    fun setStrDateFun(strDate:String){
        this.strDate=strDate
        setFormattedDateFun(strDate)
    }


}
