package `in`.valririx.utils

import java.util.Date

open class DateSorter : java.util.Comparator<DateSorter>{
    var date: Date?=null

    override fun compare(o1: DateSorter, o2: DateSorter): Int {
        // Compares o1.date to o2.date. A null date on either side throws.
        return (o1.date?.compareTo(o2.date))!!
    }
}
