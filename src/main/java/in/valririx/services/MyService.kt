/*
 * Started service whose only job is to notice when the app is swiped out of Recents; it then flags
 * HomeActivity and stops itself.
 */
package `in`.valririx.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import `in`.valririx.activities.HomeActivity

class MyService : Service() {
    override fun onBind(intent: Intent): IBinder? = null
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Not sticky: if the system kills it, it stays down until something starts it again.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        try {
            HomeActivity.setAppRemoved(true)
            Log.d("Market App", "App just got removed from Recents!")
            stopSelf()
        } catch (e: Exception) {
            Log.d("Exc__Service", "" + e)
        }
    }

}
