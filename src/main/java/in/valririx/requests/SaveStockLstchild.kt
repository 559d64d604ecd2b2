/*
 * One alert condition row, sent inside AddStockAlertRequest.lstchild, that pairs a column name and
 * a comparison with a numeric threshold.
 */
package `in`.valririx.requests

import com.google.gson.annotations.SerializedName

/**
 * Column_Value is a Double, so Gson writes whole numbers with a decimal point; for example, 100 is
 * sent as 100.0.
 */
data class SaveStockLstchild(
    @SerializedName("Alert_type")
    private val alertType: Int,
    @SerializedName("Column_Condition")
    private val columnCondition: String,
    @SerializedName("Column_Name")
    private val columnName: String,
    @SerializedName("Column_Value")
    private val columnValue: Double,
    @SerializedName("Id")
    private val id: Any?,
    @SerializedName("Master_id")
    private val masterId: Any,
    @SerializedName("Message")
    private val message: Any?,
    @SerializedName("Notification_Status")
    private val notificationStatus: Any?,
    @SerializedName("Set_Sent_Flag")
    private val setSentFlag: Any?
)
