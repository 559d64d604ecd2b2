// Stand-in for Anko (org.jetbrains.anko, not on Maven Central): doAsync and AnkoAsyncContext, as the
// app uses them (repositories and activities run blocking hub/IO work off the main thread; ConnectHubTask
// and DisconnectHubTask are written as AnkoAsyncContext<T>.() -> Unit functions). The task runs on a
// shared pool of daemon threads; an exception it throws is logged and dropped.
package org.jetbrains.anko

import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** What a doAsync task runs in: a weak reference to the object doAsync was called on. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs [task] on a background thread and returns its Future. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return AsyncPool.executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            Log.e("AnkoAsync", "doAsync task failed", t)
        }
    }
}

internal object AsyncPool {
    private val count = AtomicInteger()
    val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "anko-async-${count.incrementAndGet()}").apply { isDaemon = true }
    }
}
