/*
 * Holds one alert rule parsed by Gson: a column name, a comparison condition and a numeric
 * threshold value, linked to another record through masterId.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * The three Any fields take whatever JSON type arrives, so callers must check the type before use.
 */
data class Alertchild(
    @SerializedName("alert_type")
    var alertType: Int,
    @SerializedName("column_Condition")
    var columnCondition: String,
    @SerializedName("column_Name")
    var columnName: String,
    @SerializedName("column_Value")
    var columnValue: Double,
    @SerializedName("id")
    var id: Int,
    @SerializedName("master_id")
    var masterId: Int,
    @SerializedName("message")
    var message: Any,
    @SerializedName("notification_Status")
    var notificationStatus: Any,
    @SerializedName("set_Sent_Flag")
    var setSentFlag: Any
)
