/*
 * Turns Firebase Cloud Messaging data payloads into system notifications and stores refreshed FCM
 * tokens. onMessageReceived copies known payload keys into a NotificationModel. sendNotification
 * picks the tap target and channel and prepares a builder. GenBitmap then downloads an optional
 * image in the background and posts the notification on the main thread. The three channels are
 * created just before each post, so on Android O and later the builder's channel id exists by the
 * time notify runs.
 */
package `in`.valririx.fcm_package

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.activities.HomeActivity
import `in`.valririx.activities.SplashActivity
import `in`.valririx.model.NotificationModel
import `in`.valririx.repositories.UserAuthRepo
import `in`.valririx.utils.GetSetSharedPrefs
import java.net.MalformedURLException
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Small status-bar icon used for every notification this service posts.
         */
        fun getNotificationIcon(): Int {
            return R.drawable.ic_notification
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.v("RemoteMsg", "Msg " + remoteMessage)

        try {
            Log.v("FCMMessagingResponse","------------------------------------------")
            val data = remoteMessage.data
            Log.v("RemoteMsg", "ContentData $data")
            Log.d("FCMMessagingResponse","------------------------------------------")

            val data1 = remoteMessage.data
            for ((key, value) in data1) {
                Log.v("RemoteMsg", "Key_value Key: " + key + " = " + "Value: " + value)
            }

            // Only the data payload is read, using the keys channel_id, title, text, image,
            // notification_flag and stock_symbol. A payload missing any of them still goes on to
            // sendNotification.
            val modelNotification = buildNotificationModel(data1["channel_id"]
                , data1["title"], data1["text"], data1["image"], data1["notification_flag"],data1["stock_symbol"])

            sendNotification(modelNotification)

        } catch (e: Exception) {
          // Any failure while reading the payload or preparing the notification is logged, and
          // that message produces no notification.
          Log.d("RemoteMsg", "Fcm_Msg_Exc $e")
        }
    }

    private fun buildNotificationModel(
        channelId: String?, title: String?, text: String?,
        image: String?, flag: String?,stockSymbol: String?): NotificationModel {
        // Each field is set only when its key was present, so absent keys keep whatever default
        // NotificationModel gives.
        val modelNotification = NotificationModel()
        title?.let { modelNotification.notifyTitle = title }
        text?.let { modelNotification.notifyText = text }
        image?.let { modelNotification.notifyImage = image }
        flag?.let {  modelNotification.notifyFlag = flag }
        stockSymbol?.let { modelNotification.stockSymbol = stockSymbol  }
        channelId?.let { modelNotification.channelId = channelId  }
        return modelNotification
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FCM_token", "" + token)

        // The token is kept twice: under "FCM_TOKEN" in shared preferences, and on the current
        // user record together with the device's Android id, which saveCurrentUser then persists.
        GetSetSharedPrefs(this).putString("FCM_TOKEN", token)

        val currentUserModel = UserAuthRepo.getCurrentUser(this)
        currentUserModel.userFcmToken = token
        currentUserModel.userAndroidId = AnalyticsApplication.androidId

        UserAuthRepo.saveCurrentUser(currentUserModel,this)
    }

    private fun sendNotification(modelNotification: NotificationModel) {
        Log.v("sendNotification",""+modelNotification)

        // Flag "35" sends the tap to this app's store listing; every other flag value opens the
        // app itself.
        val intent: Intent = if(modelNotification.notifyFlag == "35"){
            //for redirecting to play store

            val appPackage = applicationContext.packageName
            val intentPlayStore = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage"))

            if (intentPlayStore.resolveActivity(applicationContext.packageManager) == null) {
                Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackage"))
            }else{
                intentPlayStore
            }
        }else{
            val companion = HomeActivity.Companion
            Log.v("sendNotification", companion.isSignalRRunning().toString())
            // When isSignalRRunning() is true the tap goes to SplashActivity, otherwise straight
            // to HomeActivity. Either one receives the model as the "NotificationModel" extra.
            val intentHome = Intent(this, if (companion.isSignalRRunning()) SplashActivity::class.java else HomeActivity::class.java)

            intentHome.putExtra("NotificationModel", modelNotification)

            // NEW_TASK lets the activity start from a service context, and CLEAR_TASK together
            // with it replaces the app's existing task with the target activity.
            intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intentHome
        }


        // Android 12 and later require an explicit mutability flag on every PendingIntent. A request
        // code of its own and UPDATE_CURRENT keep each notification's tap on its own extras.
        val pendingIntentFlags: Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

        // The request code is the millisecond clock truncated to Int; it only needs to differ
        // between posts.
        val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, pendingIntentFlags)

        // Only the two known ids pass through; null or any other value falls back to the live
        // analytics channel. For example, "ch2_stk_alert" stays as it is, while "promo" becomes
        // "ch3_live_analytics_alert". These ids must match the channels created in
        // GenBitmap.onPostExecute.
        val channelId: String = when(modelNotification.channelId){
            "ch1_adv_stk_scr_eod_alert"-> "ch1_adv_stk_scr_eod_alert"
            "ch2_stk_alert" -> "ch2_stk_alert"
            else -> "ch3_live_analytics_alert"
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Priority and sound take effect on devices before Android O; from O on, the channel's
        // IMPORTANCE_DEFAULT governs them.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(getNotificationIcon())
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.ic_launcher))
            .setContentTitle(modelNotification.notifyTitle)
            .setContentText(modelNotification.notifyText)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(defaultSoundUri)
            .setChannelId(channelId)
            .setContentIntent(pendingIntent)

        notificationBuilder.setColor(ContextCompat.getColor(baseContext, R.color.teal_700))
        // The builder is finished and posted by GenBitmap, so nothing appears until its background
        // download ends.
        val bpm = GenBitmap(modelNotification, notificationBuilder)
        bpm.execute()
    }



    /**
     * Inner class, so it can reach the service's applicationContext and downloadBitmap; it holds
     * the model and builder until the download ends.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GenBitmap(
        private var model: NotificationModel, private var builder: NotificationCompat.Builder // Notification
    ) : AsyncTask<Void, Void, Void>() {

        private var bitmap: Bitmap? = null

        /**
         * Runs off the main thread; any failure leaves bitmap null, so the post falls back to the
         * text style.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            // Download image.
            try {
                // An image value of 4 characters or fewer after trimming is treated as no image.
                if (model.notifyImage.trim().length > 4) {
                    bitmap = downloadBitmap(model.notifyImage)
                }
            } catch (ex: Exception) {
                Log.v("bmpDoInBck", "" + ex)
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // Set image into the notification.
            if (aVoid != null) {
                try {
                    super.onPostExecute(aVoid)
                } catch (ignored: Exception) {
                }
            }

            // A clock-derived ID makes each message post as a new notification instead of
            // replacing the previous one.
            val notifyID = System.currentTimeMillis().toInt()
            val notificationManager = NotificationManagerCompat.from(applicationContext) // Notification Manager
            try {
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel3 = NotificationChannel("ch3_live_analytics_alert",
                        "Live analytics", NotificationManager.IMPORTANCE_DEFAULT)
                    val channel1 = NotificationChannel("ch1_adv_stk_scr_eod_alert",
                        "Advanced Stock Screener", NotificationManager.IMPORTANCE_DEFAULT)
                    val channel2 = NotificationChannel("ch2_stk_alert",
                        "Stock Alerts", NotificationManager.IMPORTANCE_DEFAULT)

                    notificationManager.createNotificationChannel(channel3)
                    notificationManager.createNotificationChannel(channel1)
                    notificationManager.createNotificationChannel(channel2)
                }
                // With an image, the expanded view shows the picture with the trimmed text as its
                // summary; without one, it shows the full text under the title.
                if (bitmap != null) {
                    builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(model.notifyText.trim()))
                } else {
                    val bigText = NotificationCompat.BigTextStyle()
                    bigText.bigText(model.notifyText.trim())
                    bigText.setBigContentTitle(model.notifyTitle)//heading on expand
                    builder.setStyle(bigText)
                }
            } catch (ex: Exception) {
                // Styling errors are only logged, and the notification is still posted below with
                // its plain title and text.
                Log.v("NotifyingException", "" + ex)
            }

            notificationManager.notify(notifyID, builder.build())
        }
    }

     /**
      * Returns null when the URL cannot be opened or the stream fails to decode; use closes the
      * stream after decoding.
      */
     fun downloadBitmap(url: String): Bitmap? {

        var bitmap: Bitmap? = null
        var mUrl: URL? = null

        try {
            mUrl = URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        try {
            bitmap = mUrl!!.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }

            // Scaled to exactly 500x220 whatever the source's aspect ratio, so wider or taller
            // images are stretched to fit.
            if (bitmap != null) {
                // Convert it to 500x220
                bitmap = Bitmap.createScaledBitmap(bitmap, 500, 220, true)
            }

            return bitmap

        } catch (e: Exception) {
            Log.v("BitmapException", "" + e)
            return null
        }
    }
}
