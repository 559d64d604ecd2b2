/*
 * Room entity for one price alert: a symbol, a target price, whether it fires above or below that
 * price, a buy or sell tag, a note, and creation and notification times.
 */
package `in`.valririx.room_database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
class MyStockTargetModel {

    @PrimaryKey
    var id = 0

    var stockSymbol: String? = null

    var createdAt: Date? = null
    var notifiedAt: Date? = null

    var target = 0.0

    var status = 0 //0 - Active, 1 - Reached

    var aboveBelow = 0 //0 - Above, 1 - Below

    var buySell = 0 //0 - Buy, 1 - Sell

    var desc: String? = null

    override fun toString(): String {
        return "TargetId: $id - Stock: $stockSymbol" +
                " - Target: $target" +
                " - TargetStatus: ${if (status == 0) "Active" else "Reached"}" +
                " - AboveBelow: ${if (aboveBelow == 0) "Above" else "Below"}" +
                " - BuySell: $buySell" +
                " CreatedAt: $createdAt - Desc: $desc"
    }

}
