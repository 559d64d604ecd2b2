package `in`.valririx.activities

import android.util.Log
import android.widget.Toast
import org.json.JSONObject

internal class UpdateDefaultWatchlistCallback(
    private val activity: HomeActivity
) : (JSONObject?) -> Unit {

    override fun invoke(jsonObject: JSONObject?) {
        Log.d("HomeActivity", "update default watchlist=> $jsonObject")

        // The match is exact and case-sensitive. A missing "resultMessage" reads as empty and is ignored.
        if (jsonObject != null && jsonObject.optString("resultMessage") == "Success") {
            val toast = Toast.makeText(activity, "Your Default Watchlist has been updated", Toast.LENGTH_SHORT)
            toast.show()
            // Cleared first, so the refresh rebuilds the list from empty instead of appending.
            activity.watchLists.clear()
            activity.refreshWatchListData()
        }
    }
}
