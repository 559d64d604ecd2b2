/*
 * An Application subclass that sets up process-wide services at startup: it stores the app
 * context, gets the Google Analytics instance, reads the device's ANDROID_ID, and then initializes
 * Firebase, the AndroidNetworking client, the RxJava error handler and the Facebook SDK. The
 * companion object holds shared state that lives as long as the process, including an analytics
 * tracker and a Room database, both built lazily on first request. getOrCreateTracker depends on
 * onCreate having already set the analytics instance.
 */
package `in`.valririx

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.util.Log

import androidx.room.Room

import com.androidnetworking.AndroidNetworking
import com.facebook.FacebookSdk
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp

import `in`.valririx.room_database.MyDatabase

import io.reactivex.plugins.RxJavaPlugins

import okhttp3.OkHttpClient

class AnalyticsApplication : Application() {

    companion object{
        private var analytics : GoogleAnalytics? = null
        private var tracker : Tracker? = null
        private var database: MyDatabase? = null
        var androidId : String = ""
            private set

        lateinit var appContext: Context

        @Synchronized
        fun getOrCreateTracker(): Tracker {
            if (tracker == null) {
                // If this runs before onCreate has set analytics, the !! throws a
                // NullPointerException. Because the method is @Synchronized, only one tracker is
                // ever built.
                tracker = analytics!!.newTracker(R.xml.global_tracker)
            }
            return tracker!!
        }

        /**
         * The first call builds the "my_stocks_db" database and later calls return that same
         * instance, ignoring the context passed in. allowMainThreadQueries stops Room from
         * throwing when a query runs on the UI thread.
         */
        fun getOrCreateDatabase(context: Context): MyDatabase {
            if (database == null) {
                database = Room.databaseBuilder(
                        context,
                        MyDatabase ::class.java,
                        "my_stocks_db"
                ).allowMainThreadQueries().build()
            }
            return database!!
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        analytics = GoogleAnalytics.getInstance(this)


        // The application context's resolver is tried first, then the Application's own. If both
        // throw, a fixed literal is stored instead.
        try {
            androidId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            try {
                androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e2: Exception) {
                androidId = "1234567890"
            }
        }


        // All four setups share one try block, so an exception in an early step skips the later
        // ones and is only logged.
        try {
            FirebaseApp.initializeApp(this);
            val client = OkHttpClient().newBuilder()
                    .addNetworkInterceptor(StethoInterceptor())
                    .build()
            AndroidNetworking.initialize(applicationContext, client)
            // RxJava errors that reach the global handler are printed rather than rethrown.
            RxJavaPlugins.setErrorHandler(Throwable::printStackTrace)
            FacebookSdk.sdkInitialize(applicationContext)
        } catch (e: Exception) {
            Log.d("Facebook_exc","$e")
        }

    }
}
