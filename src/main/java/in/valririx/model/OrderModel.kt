/*
 * Holds one order's display fields and converts its date text. setOrderDateFun reads a GMT
 * timestamp with milliseconds and stores it in orderDate, reformatted for the device's time zone.
 * hasPlanExpired parses orderPlanEndDate as day-month-year and compares it with the current time.
 * Parse errors are logged, not thrown.
 */
package `in`.valririx.model

import android.util.Log
import `in`.valririx.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class OrderModel(

    var orderId:String = "",
    var orderDate:String = "",
    var orderPaymentStatus:String = "",
    var orderPaymentId:String = "",
    var orderPlanTitle:String = "",
    var orderPlanAmount:String = "",
    var orderPlanStartDate:String = "",
    var orderPlanEndDate:String = "",
    var planStartTitle:String = "",
    var planEndTitle:String = "",
    var colorPaymentStatus:Int = 0,
    // drawable resource id
    var iconPaymentStatus: Int = R.drawable.ic_error_rv
){

  private fun getFormattedDate(textDate: String):Date?{

    var dateInFormat: Date? = null

    // Locale.ENGLISH keeps English month abbreviations parsing the same on any device language.
    val inputDateFormat = SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH)

    try {
      dateInFormat = inputDateFormat.parse(textDate)
    } catch (e: ParseException) {
      Log.v("DateParse", "$e")
    }

    return dateInFormat

  }

  fun hasPlanExpired():Boolean{

    val currentDate = Calendar.getInstance().time

    // The end date parses to midnight, so the plan counts as expired for all of its end day.
    return currentDate.after(getFormattedDate(orderPlanEndDate))

  }

  fun setOrderDateFun(orderDate:String){

    val dateException = "DateExc"

    val inputDateFormat = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss.SSS", Locale.ENGLISH)

    // Because the input is read as GMT, 14:30:00.000 prints as 08:00 PM on a device at GMT+05:30.
    inputDateFormat.timeZone = TimeZone.getTimeZone("GMT")

    try {

      val inputDate = inputDateFormat.parse(orderDate)

      val date = inputDateFormat.parse(orderDate)

      val outputFormatDateTime = SimpleDateFormat("E, dd MMM yyyy hh:mm a", Locale.ENGLISH)

      outputFormatDateTime.timeZone = TimeZone.getDefault()

      val formattedDate = outputFormatDateTime.format(date)

      // This line runs only when parsing succeeds; otherwise orderDate keeps its earlier value.
      this.orderDate = formattedDate


    } catch (ex:Exception) {
      Log.d(dateException, "$ex")
    }

  }


}
