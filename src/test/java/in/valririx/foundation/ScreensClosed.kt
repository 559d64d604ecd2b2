package `in`.valririx.foundation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.WindowManagerGlobal
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity

/**
 * Closes what a test opened as it ends: every activity created during the test is destroyed, newest first, then any
 * window left (a dialog, a popup) is removed and the main looper runs what they left and the answers still coming.
 * No screen of one test then lays out, draws or takes answers while the next test is set up.
 */
class ScreensClosed : ExternalResource() {
    private val opened = mutableListOf<Activity>()
    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { opened += activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun before() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)

    override fun after() {
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker)
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
        for (activity in opened.asReversed()) (controller.get(Shadow.extract(activity)) as ActivityController<*>?)?.close()
        WindowManagerGlobal.getInstance().closeAll(null, null, null)
        // answers still on their way land now, while this test's application is alive: until none has come for 150 ms
        val looper = shadowOf(Looper.getMainLooper())
        var last = System.currentTimeMillis()
        val end = last + 3000
        while (System.currentTimeMillis() - last < 150 && System.currentTimeMillis() < end) {
            if (!looper.isIdle) { looper.idle(); last = System.currentTimeMillis() }
            Thread.sleep(10)
        }
    }
}
