/*
 * A Gson request body for adding a stock alert: a symbol, a user id, a delivery method, and a list
 * of SaveStockLstchild condition rows.
 */
package `in`.valririx.requests

import com.google.gson.annotations.SerializedName

data class AddStockAlertRequest(
    @SerializedName("Bindmodel")
    private val bindmodel: Any,
    @SerializedName("chang")
    private val chang: Any,
    @SerializedName("company_name")
    private val companyName: Any,
    @SerializedName("Deliver_method")
    private val deliverMethod: Int,
    @SerializedName("Is_Used")
    private val isUsed: Boolean,
    @SerializedName("last_trade_price")
    private val lastTradePrice: Any,
    @SerializedName("lstchild")
    private val lstchild: List<SaveStockLstchild>,
    @SerializedName("Master_id")
    private val masterId: Any,
    @SerializedName("pers")
    private val pers: Any,
    @SerializedName("result")
    private val result: Any,
    @SerializedName("Symbol")
    private val symbol: String,
    @SerializedName("User_Id")
    private val userId: Int
)
