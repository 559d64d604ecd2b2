/*
 * Resolves the Firebase Dynamic Link carried by a launch Intent for the splash screen. It suspends
 * on the IO dispatcher until the Firebase task finishes and returns its PendingDynamicLinkData,
 * which may be null.
 */
package `in`.valririx.repositories

import android.content.Intent
import android.util.Log
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import `in`.valririx.MyExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class FirebaseDeepLinkRepo {
    suspend fun getSplashScreenDeepLinks(intent: Intent): PendingDynamicLinkData? {

        return withContext(Dispatchers.IO + MyExceptionHandler.exceptionHandler) {
            Log.e("DeepLinkRepo", "getSplashScreenDeepLinks: $intent", )
            Log.e("DeepLinkRepo", "getSplashScreenDeepLinks: ${intent.dataString}", )
            Log.e("DeepLinkRepo", "getSplashScreenDeepLinks: ${intent.data}", )
            // await suspends until the Task completes, and it rethrows the task's exception if the
            // task fails.
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent).await()
        }
    }

    companion object
}
