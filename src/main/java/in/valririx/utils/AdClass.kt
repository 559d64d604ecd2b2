/*
 * Shows an adaptive banner and full-screen interstitial ads through the Google Mobile Ads SDK, but
 * only when the saved user has an empty trimmed id or has showAds set. Each constructor loads that
 * user, creates an AdView and attaches it to the fl_adplaceholder container, found in the activity
 * or in a given view. initAds reloads the user and builds the shared AdRequest.
 * displayInterstitial reads that request, so initAds must run first. showAd sizes and loads the
 * banner, and pauseAd, resumeAd and destroyAd pass lifecycle calls on to it.
 */
package `in`.valririx.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel

class AdClass {
    val activity: Activity
    private var adContainer: FrameLayout? = null
    private var adView: AdView? = null
    /**
     * Only initAds assigns this, and only when ads apply; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adRequest: AdRequest
    private var userModel:UserModel
    private var handler: Handler?=null
    private var runnable: Runnable?=null
    var interstitialAd: InterstitialAd?=null
    /**
     * initAds resets this to false, and it becomes true once an interstitial has loaded and been
     * shown.
     */
    var refreshing:Boolean=false
    constructor(act:Activity){
        activity= act
        val context = activity.applicationContext
        userModel = UserDetails(context).loadUser()
        adView= AdView(act)
        // If the layout has no fl_adplaceholder, adContainer stays null and the AdView is created
        // but never attached.
        adContainer= act.findViewById(R.id.fl_adplaceholder)
        adContainer?.addView(adView)
    }

    constructor(act: Activity, v: View){
        activity= act
        val context = activity.applicationContext
        userModel = UserDetails(context).loadUser()
        adView= AdView(act)
        // Works like the first constructor, but looks for the placeholder inside v instead of the
        // activity's content.
        adContainer= v.findViewById(R.id.fl_adplaceholder)
        adContainer?.addView(adView)
    }

    private fun buildAdSize(): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        // Converts the screen width from pixels to dp, as the adaptive size needs; for example,
        // 1080 px at density 2.75 gives 392.7, truncated to 392.
        val adWidth = (outMetrics.widthPixels / outMetrics.density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Each lifecycle method does nothing when there is no banner, and logs any exception instead
     * of rethrowing it.
     */
    fun destroyAd(){
        try {
            if (adView != null) {
                adView!!.destroy()
            }
        }catch (e:Exception){
            Log.d("AdDestroyExc",""+e)
        }

    }


    fun resumeAd(){
        try {
            if (adView != null) {
                adView!!.resume()
            }
        }catch (e: java.lang.Exception){
            Log.d("AdResumeExc",""+e)
        }

    }

    fun pauseAd(){
        try {
            if (adView != null) {
                adView!!.pause()
            }
        }catch (e:Exception){
            Log.d("AdPauseExc",""+e)
        }

    }

    fun initAds(){
        val context = activity.applicationContext
        // Reloading the user here lets a setting saved after construction decide whether the
        // request and handler are created.
        userModel = UserDetails(context).loadUser()
        // The predicate strips leading and trailing spaces and control characters, so an id made
        // only of whitespace counts as empty.
        val userId = userModel.userId.trim { it <= ' ' }
        // Ads only for users without an id or with ads enabled
        if (userId.isEmpty() || userModel.showAds) {
            refreshing = false
            adRequest = AdRequest.Builder().build()
            handler= Handler(Looper.getMainLooper())
        }
    }
    fun showAd(){
        Log.d("MyAdClass","sho ad")
        try {
            val userId = userModel.userId.trim { it <= ' ' }
            if (userId.isEmpty() || userModel.showAds) {

                // Size and unit id must be set before loadAd. The SDK lets each be set only once
                // per AdView, so a repeat call throws and the catch below logs it.
                val adSize = buildAdSize()
                adView?.setAdSize(adSize)
                adView!!.setAdUnitId(activity.getString(R.string.AdUnit_LiveMarket))
                adView?.loadAd(AdRequest.Builder().build())
                // These callbacks only log; a failed load leaves the banner empty with no retry.
                adView!!.setAdListener(object : AdListener(){
                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)
                        Log.v("MyAdClass","onAdFailedToLoad $p0")
                    }
                    override fun onAdImpression() {
                        super.onAdImpression()
                        Log.e("MyAdClass","onAdImpression")
                    }
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.d("MyAdClass","onAdLoaded")
                    }

                })
            }
        }catch (e: java.lang.Exception){
            Log.d("ExceptionShowAd","Adaptive Anchor Ad "+e.localizedMessage)
        }

    }

    fun displayInterstitial(){
        Log.e("MyAdClass", "displayInterstitial")
        val userId = userModel.userId.trim { it <= ' ' }
        if (userId.isEmpty() || userModel.showAds) {
            // Loading is asynchronous, so this method returns before either callback runs.
            InterstitialAd.load(activity,activity.getString(R.string.AdUnit_InterStrial_Id) , adRequest,
            object : InterstitialAdLoadCallback(){
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    Log.e("InterstrialAd","onAdFailedToLoad: $p0")
                }

                override fun onAdLoaded(p0: InterstitialAd) {
                    Log.e("InterstrialAd","onAdLoaded")
                    // The loaded ad is kept in interstitialAd and shown at once, so the
                    // full-screen callback is attached just after show is called.
                    interstitialAd=p0
                    interstitialAd?.show(activity)
                    try {
                        refreshing=true
                        interstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback(){
                            override fun onAdClicked() {
                                Log.d("InterstrialAd", "Ad was clicked.")
                            }

                            override fun onAdDismissedFullScreenContent() {
                                Log.d("InterstrialAd", "Ad dismissed fullscreen content.")
                            }

                            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                Log.e("InterstrialAd","Ad failed")
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                                Log.e("InterstrialAd","onAdImpression")
                            }

                        })
                    }catch (e:Exception){
                        Log.d("Exception_Interstitial",""+e)
                    }

                }

            })

            // This runs right after the load is queued, before the asynchronous onAdLoaded can set
            // refreshing, and it only logs.
            if (handler!=null && runnable!=null && !refreshing){
                Log.e("MyAdClass",  "showAd: appId=> "+AnalyticsApplication.getOrCreateTracker())
            }
        }

    }
}
