/*
 * Lets Room store Date fields as epoch-millisecond Long columns and read them back, with null
 * mapped to null in both directions.
 */
package `in`.valririx.room_database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return if (date != null) date.time else null
    }

}
