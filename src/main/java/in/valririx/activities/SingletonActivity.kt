/*
 * Shows a screen that closes itself when a local broadcast with the action
 * "close-when-internet-connected" arrives. onCreate creates the receiver, gives it this activity
 * and registers it with LocalBroadcastManager, and onDestroy unregisters it. The receiver logs any
 * "message" extra and finishes the activity.
 */
package `in`.valririx.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import `in`.valririx.R

class SingletonActivity : AppCompatActivity() {

     private lateinit var messageReceiver: MessageReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_singleton)

        // activity is set before registering, since onReceive uses this lateinit field.
        messageReceiver = MessageReceiver().apply {
            activity = this@SingletonActivity
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(
            messageReceiver,
            IntentFilter("close-when-internet-connected")
        )

    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        super.onDestroy()
    }


    private class MessageReceiver: BroadcastReceiver() {

        lateinit var activity: SingletonActivity

        override fun onReceive(context: Context?, intent: Intent) {
            // A missing extra is logged as an empty string.
            val message = intent.getStringExtra("message")
            Log.e("SingletonActivity", "onReceive: ${message ?: ""}")
            activity.finish()
        }

    }
}
