/*
 * Fills the top-brokers strip on HomeActivity from a JSON reply. The reply is parsed with Gson
 * into TopBrokersModel and copied into an ArrayList. The copy is ordered by broker_sequence and
 * shown through TopBrokersAdapter in a horizontal RecyclerView. A null reply or an empty list
 * hides the whole layout.
 */
package `in`.valririx.activities

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.TopBrokersAdapter
import `in`.valririx.model.TopBrokersModel
import org.json.JSONObject

internal class TopBrokersCallback(private val activity: HomeActivity) : (JSONObject?) -> Unit {
    override fun invoke(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            val topBrokersModel = Gson().fromJson(jsonObject.toString(), TopBrokersModel::class.java)
            Log.e("HomeActivity", "callApiTopBrokers: $topBrokersModel")
            // The copy lets the sort reorder entries without changing the parsed model's list.
            val tempList = ArrayList(topBrokersModel.resultData)
            if (tempList.isNotEmpty()) {
                activity.findViewById<LinearLayout>(R.id.topBrokersLayout).visibility = View.VISIBLE
                // A new horizontal layout manager is set on every reply that has data, before the
                // adapter is attached.
                activity.findViewById<RecyclerView>(R.id.topBrokersRecyclerView).layoutManager =
                    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                // sortBy orders by ascending broker_sequence, so sequences 3, 1, 2 become 1, 2, 3;
                // a single entry skips the sort.
                if (tempList.size > 1)
                    tempList.sortBy { topBroker ->
                        topBroker.broker_sequence
                    }
                Log.e(
                    "LiveMarketAnalysis",
                    "callApiTopBrokersTemp size: ${tempList.size}"
                )
                activity.findViewById<RecyclerView>(R.id.topBrokersRecyclerView).adapter =
                    TopBrokersAdapter(activity, tempList)
            } else
                activity.findViewById<LinearLayout>(R.id.topBrokersLayout).visibility = View.GONE
        } else
            activity.findViewById<LinearLayout>(R.id.topBrokersLayout).visibility = View.GONE
    }
}
