/*
 * Holds a top-level market-hours check, reached from Java through the NiftyBankNiftyFragmentKt
 * class, that uses the device's default time zone and calendar.
 */
@file:JvmName("NiftyBankNiftyFragmentKt")

package `in`.valririx.fragments

import java.util.Calendar

// True on weekdays between 09:15 and 15:30.
fun isMarketOpen():Boolean {
    val cal: Calendar = Calendar.getInstance()
    cal.timeInMillis = System.currentTimeMillis()

    val day: Int = cal.get(Calendar.DAY_OF_WEEK)

    return when (day) {
        Calendar.SATURDAY, Calendar.SUNDAY -> {
            false
        }
        else -> {
            // from and to are fresh instances with today's date and their own current seconds and
            // milliseconds; only the hour and minute are replaced.
            val from: Calendar = Calendar.getInstance()
            from.set(Calendar.HOUR_OF_DAY, 9)
            from.set(Calendar.MINUTE, 15)

            val to: Calendar = Calendar.getInstance()
            to.set(Calendar.HOUR_OF_DAY, 15)
            to.set(Calendar.MINUTE, 30)

            // Calendar is Comparable, so this is an inclusive range check on both ends.
            cal in from..to
        }
    }

}
