/*
 * Builds a plain-text share message ending with the link returned by getLocalDynamicLink, then
 * starts an ACTION_SEND intent carrying it. The link lookup receives the activity's current
 * intent, which is afterwards replaced by the share intent.
 */
package `in`.valririx.activities

import android.content.Intent
import `in`.valririx.utils.DynamicLinkRedirections
import kotlinx.coroutines.CoroutineScope

suspend fun HomeActivity.shareAppLink(activity: HomeActivity, mMap: HashMap<*, *>, scope: CoroutineScope) {
    val dynamicLinkResponse = DynamicLinkRedirections.getLocalDynamicLink(
            activity, mMap, scope.coroutineContext, intent)

    val shareBody = "Stay up to date with the latest stock market figures and statistics.\n" +
            "Download the app now:\n" + dynamicLinkResponse

    intent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_TEXT, shareBody)
        type = "text/plain"
    }
    startActivity(intent)
}
