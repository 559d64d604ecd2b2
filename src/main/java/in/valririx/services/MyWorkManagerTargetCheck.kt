/*
 * WorkManager job that starts one target check per run and reports success at once, while the
 * check goes on in its own coroutine after doWork returns.
 */
package `in`.valririx.services

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import io.reactivex.disposables.CompositeDisposable

class MyWorkManagerTargetCheck(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun doWork(): Result {
        val context = applicationContext

        //Check Targets
        CheckTargets(context).checkStocksAndUpdate(compositeDisposable)

        //Always return success
        return Result.success()
    }

    /**
     * Disposing ends any network subscription still held when WorkManager stops this worker.
     */
    override fun onStopped() {
        compositeDisposable.dispose()
        super.onStopped()
    }

}
