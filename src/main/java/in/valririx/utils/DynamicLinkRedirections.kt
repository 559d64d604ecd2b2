package `in`.valririx.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

object DynamicLinkRedirections {
    private var lastLink=""
    suspend fun getLocalDynamicLink(context: Context, map: HashMap<*, *>, dispatcherIO: CoroutineContext, intent1: Intent):String = withContext(dispatcherIO){
        var uri="https://app.example/dlink?"
        // Each entry appends its encoded key/value, after "&" from the second on, so {a=1} gives
        // dlink?a/1. A non-String key or value throws ClassCastException.
        for (map in map){
            if (!uri.endsWith("?")) uri += "&"
            uri += Uri.encode(map.key as String) + "/" + Uri.encode(map.value as String)
        }
        Log.v("DeepLink created", "Link $uri")
        uri
    }
}
