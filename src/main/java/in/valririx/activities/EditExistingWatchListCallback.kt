/*
 * Handles the server reply to a watch-list edit. When "result" is 1, oldModel is swapped for
 * newModel in the stored lists. The lists are then saved to offlineResponse, the activity's lists
 * are refreshed and a success toast is built. Any other reply, including null, builds a failure
 * toast instead. Whichever toast was built is shown once, after the when.
 */
package `in`.valririx.activities

import android.widget.Toast
import `in`.valririx.model.WatchListModel
import org.json.JSONException
import org.json.JSONObject

internal class EditExistingWatchListCallback(
    private val activity: HomeActivity,
    private val oldModel: WatchListModel,
    private val newModel: WatchListModel
) : (JSONObject?) -> Unit {

    override fun invoke(jsonObject: JSONObject?) {
        try {
            val result = when {
                jsonObject != null && jsonObject.has("result") && jsonObject.getInt("result") == 1 -> {
                    // The list is reloaded from offlineResponse before oldModel is removed, so what
                    // gets saved is that stored copy less oldModel, plus newModel.
                    activity.watchLists = WatchListModel.getOfflineWatchLists(activity.offlineResponse)
                    activity.watchLists.remove(oldModel)
                    activity.watchLists.add(newModel)
                    WatchListModel.saveWatchLists(activity.offlineResponse, activity.watchLists)
                    activity.refreshWatchLists()
                    Toast.makeText(activity, "Watch List Saved.", Toast.LENGTH_SHORT)
                }
                else -> Toast.makeText(activity, "Failed to Save Watch List!", Toast.LENGTH_SHORT)
            }
            result.show()
        } catch (e: JSONException) {
            // Reached when getInt cannot read "result" as an int, so the user sees the same
            // failure message.
            Toast.makeText(activity, "Failed to Save Watch List!", Toast.LENGTH_SHORT).show()
        }
    }
}
