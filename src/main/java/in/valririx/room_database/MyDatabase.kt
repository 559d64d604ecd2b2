/*
 * Room database that holds only the stock target table; Date columns go through DateConverter and
 * all access goes through stockDao.
 */
package `in`.valririx.room_database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [MyStockTargetModel::class], version = 5, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class MyDatabase : RoomDatabase() {

    abstract fun stockDao(): MyStockDao

}
