/*
 * Applies a prime and broker-status reply to HomeActivity. It reads nifty_prime and
 * is_broker_connect from resultData and sets the page index and a stored pref. It saves a user
 * copy whose ad_free follows nifty_prime, then picks the prime menu icon, hides the trading item
 * for prime users and rebuilds the home tile adapter. When a broker is connected it observes the
 * broker name from the splash view model. It updates the selected title, the broker menu title and
 * the stored broker_user_id from that name. A null reply does nothing.
 */
package `in`.valririx.activities

import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.HomeTileAdapter
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.model.BrokerNameModel
import `in`.valririx.user_details.UserDetails
import org.json.JSONObject

internal class PrimeUserCallback(private val activity: HomeActivity) : (JSONObject?) -> Unit {
    override fun invoke(jsonObject: JSONObject?) {
        jsonObject?.let {
            Log.i("borkerDetails", it.toString())
            // getJSONObject and getBoolean throw a JSONException when a key is missing or has the
            // wrong type; nothing here catches it.
            jsonObject.getJSONObject("resultData").apply {
                val niftyPrime = getBoolean("nifty_prime")
                val isBrokerConnected = getBoolean("is_broker_connect")
                HomeActivity.setPageIndex(
                    if (isBrokerConnected) 1 else 0
                )
                // Stores getMaxWatchlistCount() under CONNECTED_TO_BROKER, the key the token and
                // disconnect callbacks set to 0.
                HomeActivity.getPrefs(activity).putInt(
                    "CONNECTED_TO_BROKER",
                    HomeActivity.getMaxWatchlistCount()
                )
                UserDetails(activity).apply {
                    // Saves a copy of the current user in which ad_free follows nifty_prime.
                    saveUser(HomeActivity.getUserModel(activity).copy(ad_free = niftyPrime))
                }

                // The prime icon appears only when isAdsVisible is true and showAds is false; for
                // example, isAdsVisible true with showAds true, or isAdsVisible false, gives
                // ic_friends_menu.
                HomeActivity.getPrimeMenuItem(activity)?.icon =
                    ContextCompat.getDrawable(
                        activity,
                        if (HomeActivity.isAdsVisible(activity)) {
                            if (!HomeActivity.getUserModel(activity).showAds)
                                R.drawable.ic_prime_menu
                            else
                                R.drawable.ic_friends_menu
                        } else R.drawable.ic_friends_menu
                    )
                // The !! throws a NullPointerException if the trading menu item is null.
                HomeActivity.getTradingMenuItem(activity)!!.isVisible = !niftyPrime
                // The adapter is stored first and then read back through getHomeTileAdapter to
                // attach it; !niftyPrime is passed as its third argument.
                HomeActivity.setHomeTileAdapter(activity, HomeTileAdapter(
                    activity,
                    HomeActivity.getHomeTiles(activity),
                    !niftyPrime
                )
                )
                activity.findViewById<ScrollDisabledRecyclerView>(
                    R.id.homeTilesRecyclerView
                ).adapter = HomeActivity.getHomeTileAdapter(activity)
                if (isBrokerConnected) {

                    // observe ties the observer to the activity's lifecycle, and each connected
                    // reply adds another observer to the returned LiveData.
                    HomeActivity.getSplashViewModel(activity).getBrokerName(
                        activity, HomeActivity.getUserModel(activity)
                            .token
                    ).observe(activity, Observer {
                        // The emitted value is turned back into text and parsed, so broker_details
                        // must be present in resultData.
                        val brokerModel = Gson().fromJson(
                            it.toString(),
                            BrokerNameModel::class.java
                        )

                        HomeActivity.setSelectedTitle(brokerModel.resultData.broker_details.broker_name)


                        // A count of 1 shows the session key in the broker menu title and saves
                        // broker_user_id; any other count resets the title instead.
                        if (HomeActivity.getMaxWatchlistCount() == 1) {
                            HomeActivity.getBrokerMenuItem(activity)?.title =
                                "Connected with ${HomeActivity.getSessionKey()}"
                            HomeActivity.getPrefs(activity).putString(
                                "broker_user_id",
                                brokerModel.resultData.broker_details.broker_user_id
                            )
                        } else
                            HomeActivity.getBrokerMenuItem(activity)?.title =
                                "Connect with Brokers"
                        Log.i("brokerDetails", brokerModel.resultData.broker_details.broker_name)
                    })
                }

            }
        }
    }
}
