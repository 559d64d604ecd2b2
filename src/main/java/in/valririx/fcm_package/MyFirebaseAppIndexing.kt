/*
 * Registers an app screen with Firebase App Indexing under a URL built from a path suffix.
 * indexPage delegates to indexPageNow. indexPageNow builds one Indexable from the title, the
 * suffix and fixed stock-market keywords. It removes any existing entry for that URL, then submits
 * an update whose success and failure are only logged. The activity is kept only to read the app
 * name string, and the companion holds static helpers that invoke a success callback and log an
 * index failure.
 */
package `in`.valririx.fcm_package

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import `in`.valririx.R

// To add the local url to the google index
class MyFirebaseAppIndexing (act: Activity){
    private var activity = act
      private val tag: String = MyFirebaseAppIndexing::class.java.simpleName

   fun indexPageNow(title: String, urlSuffix: String){
        try {
            val screenTitle = title
            val urlPart = urlSuffix
            val baseUrl = "https://www.sitehost.example/"
            val url = "$baseUrl" +""+urlPart+"/"
            val urlArray = arrayOf("")
            // The one-element array carries the URL into the vararg remove call below.
            urlArray[0] = url

            Log.d("Url_Firebase",url)

            val appIndex = Indexable.Builder()
                .setName("$screenTitle - ${activity.getString(R.string.app_name)}")
                .setUrl(url)
                .setKeywords("nifty","nifty50","nifty 50",
                    "bank nifty","fii","dii","fii/dii",
                    "stocks","stock","futures","sgx nifty",screenTitle, urlPart)
                .setDescription("Get all the latest stock figures, nifty & bank nifty indices insights and news")
                .build()

            // Clearing the old entry for this URL first means the update below stores the new
            // name, keywords and description in its place.
            FirebaseAppIndex.getInstance().remove(*urlArray)

            val task = FirebaseAppIndex.getInstance().update(appIndex)

            task.addOnSuccessListener(
                MyFirebaseAppIndexingSuccessListener {
                    Log.d(tag,"$screenTitle: Successfully added note to index")

                } as OnSuccessListener<Void>
            )

            // Failures of the asynchronous task arrive through this listener, not through the
            // catch below. The catch only covers errors thrown while building and submitting the
            // request.
            task.addOnFailureListener(MyFirebaseAppIndexingFailureListener(this, screenTitle))

        }catch (exception: Exception){
            Log.d("ExcFirebaseAppIndexing","$exception")
        }
    }

    fun indexPage(title: String, urlSuffix: String) {
        indexPageNow(title, urlSuffix)
    }

    companion object {
        @JvmStatic
        fun invokeOnSuccess(function: Function1<Any?, Unit>, result: Any?) {
            function.invoke(result)
        }

        @JvmStatic
        fun onIndexFailure(indexing: MyFirebaseAppIndexing, screenTitle: String, exception: Exception) {
            // Logs at error level with the instance's tag, which the companion can read even
            // though it is private.
            Log.e(indexing.tag, screenTitle + ": Failed to add note to index. " + exception.message)
        }
    }
}
