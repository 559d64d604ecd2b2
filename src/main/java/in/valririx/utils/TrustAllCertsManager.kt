/*
 * Implements X509TrustManager by delegating server-chain checks to the platform's default trust
 * manager. That manager is built lazily on the first checkServerTrusted call, and
 * getAcceptedIssuers returns an empty array.
 */
package `in`.valririx.utils

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllCertsManager : X509TrustManager {

   // Server certificates are validated against the platform's default trust store.
   private val defaultTrustManager: X509TrustManager by lazy {
       // init with a null KeyStore loads the system default trust store. first() throws if the
       // factory returns no X509TrustManager.
       val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
       factory.init(null as KeyStore?)
       factory.trustManagers.filterIsInstance<X509TrustManager>().first()
   }

   override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
   }

   override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
       defaultTrustManager.checkServerTrusted(chain, authType)
   }

   override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()

}
