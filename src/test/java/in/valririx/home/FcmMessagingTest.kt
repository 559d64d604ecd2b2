package `in`.valririx.home

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.SplashActivity
import `in`.valririx.fcm_package.MyFirebaseMessagingService
import `in`.valririx.model.NotificationModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.GetSetSharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import `in`.valririx.foundation.ScreensClosed
import `in`.valririx.foundation.waitFor

@RunWith(RobolectricTestRunner::class)
class FcmMessagingTest {
    @get:Rule val screens = ScreensClosed()
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("1@fcm.googleapis.com").setData(mapOf(*data)).build())
        waitFor(5000) { shadowOf(manager).allNotifications.isNotEmpty() }
    }

    @Test
    fun aPushShowsANotificationThatOpensItsScreen() {
        HomeActivity.setAppRemoved(true)
        push("title" to "Pivot levels", "text" to "Today's pivots are out", "notification_flag" to "7", "channel_id" to "ch2_stk_alert")
        val n = shadowOf(manager).allNotifications.single()
        assertEquals("Pivot levels", n.extras.getString("android.title"))
        assertEquals("ch2_stk_alert", n.channelId)
        val tap = shadowOf(n.contentIntent).savedIntent
        // The app was swiped away, so the tap goes through the splash with the model.
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("7", tap.getParcelableExtra<NotificationModel>("NotificationModel")!!.notifyFlag)
    }

    @Test
    fun eachOfTwoNotificationsOpensItsOwnPush() {
        push("title" to "Pivot levels", "notification_flag" to "7")
        push("title" to "Camarilla levels", "notification_flag" to "8")
        waitFor(5000) { shadowOf(manager).allNotifications.size == 2 }
        val flags = shadowOf(manager).allNotifications.associate { it.extras.getString("android.title") to
            shadowOf(it.contentIntent).savedIntent.getParcelableExtra<NotificationModel>("NotificationModel")!!.notifyFlag }
        assertEquals(mapOf("Pivot levels" to "7", "Camarilla levels" to "8"), flags)
    }

    @Test
    fun anUnknownChannelFallsBackToLiveAnalytics() {
        push("title" to "x", "channel_id" to "nope")
        assertEquals("ch3_live_analytics_alert", shadowOf(manager).allNotifications.single().channelId)
    }

    @Test
    fun flag35OpensTheStoreListing() {
        push("title" to "Update", "notification_flag" to "35")
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals(null, tap.component)
        assertEquals(true, tap.data.toString().contains("details?id=" + app.packageName))
    }

    @Test
    fun aNewTokenIsStoredForTheUser() {
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("tok-42")
        assertEquals("tok-42", UserDetails(app).loadUser().userFcmToken)
        assertEquals("tok-42", GetSetSharedPrefs(app).getString("FCM_TOKEN"))
    }
}
