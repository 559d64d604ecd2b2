/*
 * Handles crashes for a whole thread. It logs the stack trace, schedules SplashActivity through
 * AlarmManager so the app starts again, and then ends the process. The companion object also
 * supplies a coroutine exception handler, which only logs.
 */
package `in`.valririx

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import `in`.valririx.activities.SplashActivity

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineExceptionHandler

class MyExceptionHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    companion object{

        /**
         * The handler logs the exception at verbose level and does not rethrow it, so coroutines
         * that install this handler end quietly.
         */
        val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler{
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.v("MyExceptionHandler","$exception handled !")
            }
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {

        val logs = Log.getStackTraceString(e)
        Log.v("MyExceptionHandler","PrintStackTrace "+logs)

        val intent = Intent(
            context, SplashActivity::class.java
        )
        // NEW_TASK is needed because the launch comes from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            context,
            1001,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
            else PendingIntent.FLAG_ONE_SHOT
        )
        try {
            // schedule SplashActivity so the app starts again
            val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This indexed assignment calls AlarmManager.set with the type, a trigger time in
            // milliseconds of elapsed time since boot, and the pending intent.
            mgr[AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000L] =
                pendingIntent
        } catch (ex: Exception) {
        }
        // Any failure to schedule the alarm is swallowed above, so the process still exits with
        // status 2.
        exitProcess(2)

    }
}
