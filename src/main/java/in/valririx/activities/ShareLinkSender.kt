package `in`.valririx.activities

import android.content.Intent
import `in`.valririx.utils.DynamicLinkRedirections
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a dynamic link for the share text, then starts the share intent with it.
 */
internal class ShareLinkSender(
    private val activity: HomeActivity,
    private val map: HashMap<String, String>,
    private val intent: Intent,
) {
    /** Suspends until the link is ready, then fires the share Intent. */
    suspend fun send(scope: CoroutineScope) {
        // The link is built in the caller's coroutine context, so sending waits until it is ready.
        val link = DynamicLinkRedirections
            .getLocalDynamicLink(activity, map, scope.coroutineContext, intent)
        val finalMessage = "Get useful insights to all the stock market feeds Download the app now:\n" +
            link
        // Text and type are set on the same intent that is then started.
        intent.putExtra(Intent.EXTRA_TEXT, finalMessage)
        intent.type = "text/plain"
        activity.startActivity(intent)
    }
}
