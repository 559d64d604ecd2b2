/*
 * The alert payload holds two lists, read by Gson from the keys "alertMaster" and "alertchild".
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class MyAlertResultData(
    @SerializedName("alertMaster")
    var alertMaster: List<AlertMaster>,
    @SerializedName("alertchild")
    var alertchild: List<Alertchild>
)
