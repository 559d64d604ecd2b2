/*
 * Gson-mapped record for one saved alert condition: column name, comparison condition, numeric
 * threshold, days string and ids. Message, notification status and sent flag are typed Any, so
 * Gson fills them with whatever JSON type arrives.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName fixes the JSON key's mixed casing, so renaming a Kotlin property leaves the
 * wire format unchanged.
 */
data class SavedLstchild(
    @SerializedName("alert_type")
    val alertType: Int,
    @SerializedName("column_Condition")
    val columnCondition: String,
    @SerializedName("column_Name")
    val columnName: String,
    @SerializedName("column_Value")
    val columnValue: Double,
    @SerializedName("id")
    val id: Int,
    @SerializedName("master_id")
    val masterId: Int,
    @SerializedName("message")
    val message: Any,
    @SerializedName("notification_Status")
    val notificationStatus: Any,
    @SerializedName("set_Sent_Flag")
    val setSentFlag: Any,
    @SerializedName("column_days")
    val columnDays: String
)
