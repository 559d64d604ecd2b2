/*
 * Reports whether the device has an active network. On API 23 and later, any non-null capabilities
 * count as connected. Earlier versions accept only Wi-Fi or mobile networks. Any exception gives
 * false.
 */
package `in`.valririx.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log

object ConnectionDetector {

    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val connectivityManager: ConnectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val activeNetwork: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
                // The Wi-Fi and cellular branches return the same value as else, so an Ethernet or
                // VPN network also gives true; only null capabilities give false.
                when {
                    (activeNetwork==null)-> false
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)-> {
                        true
                    }
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)->{
                        true
                    }else-> true
                }
            } else {
                val activeNetwork = connectivityManager.activeNetworkInfo
                (activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE))
            }
        }catch (e:Exception){
            Log.v("ConnectionDetector",""+e)
            false
        }
    }
}
