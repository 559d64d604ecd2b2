/*
 * Room queries on the target table: symbols that still have active targets, every target of one
 * symbol, and saving a changed target.
 */
package `in`.valririx.room_database

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface MyStockDao {

    @Query("SELECT * FROM MyStockTargetModel WHERE stockSymbol = :symbol")
    fun getTargetsBySymbol(symbol: String): List<MyStockTargetModel>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTarget(target: MyStockTargetModel)

    /**
     * Status 0 marks an active target, so a symbol drops out of the price check once all its
     * targets are reached.
     */
    @Query("SELECT DISTINCT stockSymbol FROM MyStockTargetModel WHERE status = 0")
    fun getAllSymbols(): List<String>

}
