package `in`.valririx.utils

import java.util.Date

open class DateSorter : java.util.Comparator<DateSorter>{
    var date: Date?=null
        private set

    override fun compare(o1: DateSorter, o2: DateSorter): Int {
        // Compares this.date to o2.date. A null this.date throws.
        return (this.date?.compareTo(o2.date))!!
    }
}
