package `in`.valririx.room_database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The version must be raised whenever MyStockTargetModel's columns change.
 */
@Database(entities = [MyStockTargetModel::class], version = 5, exportSchema = false)
abstract class MyDatabase : RoomDatabase() {

    abstract fun stockDao(): MyStockDao

}
