/*
 * Gson maps the alert payload onto this class: one AlertMaster and a list of SavedLstchild items.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class GetStockAlertResultData(
    @SerializedName("alertMaster") val alertMaster: AlertMaster,
    @SerializedName("lstchild") val lstchild: List<SavedLstchild>
)
