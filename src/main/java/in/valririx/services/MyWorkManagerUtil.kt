/*
 * Replaces all scheduled work with one periodic target check.
 */
package `in`.valririx.services

import android.util.Log

import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import `in`.valririx.activities.HomeActivity

import java.util.concurrent.TimeUnit

object MyWorkManagerUtil {

    fun scheduleTargetCheck(homeActivity: HomeActivity) {
        val wm = WorkManager.getInstance(homeActivity)
        // This cancels every job of the app, not only earlier target checks, so repeated calls
        // never stack requests.
        wm.cancelAllWork()
        // WorkManager raises periodic intervals below 15 minutes to 15, so this 1-minute request
        // runs about every 15 minutes.
        val request = PeriodicWorkRequest.Builder(
            MyWorkManagerTargetCheck::class.java, 1, TimeUnit.MINUTES
        ).build()
        wm.enqueue(request)
        Log.d("WorkId", "" + request.id)
    }

}
