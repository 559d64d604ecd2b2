package `in`.valririx.activities

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import `in`.valririx.utils.Constants
import org.json.JSONObject

internal object PremiumSubscriptionStatusCallback : (JSONObject?) -> Unit {

    override fun invoke(jsonObject: JSONObject?) {
        Log.d("HomeActivity", "getPremiumSubscriptionStatus: $jsonObject")
        jsonObject?.let {
            // A missing or non-numeric "result" makes getInt throw JSONException. Nothing here
            // catches it.
            if (it.getInt("result") == 1) {
                val resultData = it.getJSONObject("resultData")
                val notificationSettings = resultData.getString("notification_settings")
                
                // This is a substring test, so any value containing "true" counts, such as
                // {"release":true}. The elvis never fires, because getString does not return null.
                if ((notificationSettings ?: "").contains("true")) {
                    Constants.setPremiumNotificationEnabled(true)
                    Log.d("HomeActivity", "is_premium_user_release_notification: true")
                    // Each branch calls c on one release topic and d on the other. The two
                    // branches use opposite pairings.
                    FirebaseMessaging.getInstance().c("premium_user_release")
                        .addOnCompleteListener(PremiumSubscriptionStatusListener())
                    FirebaseMessaging.getInstance().d("non_premium_user_release")
                        .addOnCompleteListener(HomeFourthCompleteListener())
                    // gift_nifty_morning_alert gets the same c call in both branches, so it does
                    // not depend on notification_settings.
                    FirebaseMessaging.getInstance().c("gift_nifty_morning_alert")
                        .addOnCompleteListener(HomePremiumStatusSecondCompleteListener())
                } else {
                    Constants.setPremiumNotificationEnabled(false)
                    Log.d("HomeActivity", "is_premium_user_release_notification: false")
                    FirebaseMessaging.getInstance().d("premium_user_release")
                        .addOnCompleteListener(HomePremiumStatusThirdCompleteListener())
                    FirebaseMessaging.getInstance().c("non_premium_user_release")
                        .addOnCompleteListener(HomePremiumStatusCompleteListener())
                    FirebaseMessaging.getInstance().c("gift_nifty_morning_alert")
                        .addOnCompleteListener(HomePremiumStatusCompleteListener2())
                }
            }
        }
    }
}

// Listeners that log the outcome of each topic subscription change
private class PremiumSubscriptionStatusListener : OnCompleteListener<Void> {
    /**
     * The log line includes q() for the premium_user_release call made with c.
     */
    override fun onComplete(task: Task<Void>) {
        Log.d("TopicSubscribed_", "subscribed premium_user_release - ${task.q()}")
    }
}

private class HomePremiumStatusCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("TopicSubscribed_", "subscribed non_premium_user_release - ${task.q()}")
    }
}

private class HomePremiumStatusSecondCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // When q() is false, l() is logged as the throwable.
        if (task.q()) {
            Log.d("FCM", "Subscribed to gift_nifty_morning_alert")
        } else {
            Log.e("FCM", "Subscription failed", task.l())
        }
    }
}

/**
 * This duplicates the listener above, so the non-premium branch gets its own instance.
 */
private class HomePremiumStatusCompleteListener2 : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.q()) {
            Log.d("FCM", "Subscribed to gift_nifty_morning_alert")
        } else {
            Log.e("FCM", "Subscription failed", task.l())
        }
    }
}

private class HomePremiumStatusThirdCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("TopicUnSubscribed_", "unsubscribed premium_user_release - ${task.q()}")
    }
}

private class HomeFourthCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("TopicUnSubscribed_", "unsubscribed non non_premium_user_release - ${task.q()}")
    }
}
