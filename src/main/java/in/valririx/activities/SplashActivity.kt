/*
 * Shows a full-screen splash and then decides where to send the user, based on the saved
 * UserModel. onCreate loads the stored user, starts the background image reveal, requests
 * configuration, and calls checkIfUserIdExists. That method branches three ways: a user with a
 * token refreshes its data, a user id without a token is cleared and sent to login, and no user id
 * requests a guest token. The signed-in and guest paths both reach checkConnectionAndProceed,
 * either after a delay or after deep-link handling. That step waits briefly for an FCM token,
 * reports the device through updateUnregisteredUser, and opens HomeActivity once that call
 * succeeds. userModel is the shared state: the FCM and guest token handlers write into it and save
 * it, and the later steps read from it.
 */
package `in`.valririx.activities

import android.animation.Animator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.android.core.tasks.auth.MainListSpinner
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import `in`.valririx.AnalyticsApplication
import `in`.valririx.R
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.NotificationModel
import `in`.valririx.repositories.NiftyValueRepo
import `in`.valririx.repositories.UserAuthRepo
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.utils.MyUtils
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.SplashViewModel

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONObject

import kotlin.concurrent.schedule
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToLong

class SplashActivity : AppCompatActivity() {
    companion object {
        /**
         * Both flags live in the companion, so they outlive any one activity instance; onCreate
         * resets both to false.
         */
        var loaded: Boolean = false
        var navigating: Boolean = false

        @JvmStatic
        fun logRefreshUser(isRefreshed: Boolean?) {
            // Only writes the value to the error log, under the HomeActivity tag.
            Log.e("HomeActivity", "refreshUserDetails: $isRefreshed")
        }
    }
    private lateinit var viewModel: SplashViewModel
    private lateinit var dialogMsg: DialogMsg
    /**
     * Filled from the IS_TOKEN_EXPIRED extra in onCreate, and stays empty when that extra is
     * absent.
     */
    private var tokenExpiredReason: String = ""
    private lateinit var firebaseAnalytics: MyFirebaseAnalytics
    private lateinit var userModel: UserModel
    /**
     * Counts registration attempts for onUnRegisteredResult, starting at 1.
     */
    private var retryCount = 1
    private lateinit var userDetails: UserDetails
    private lateinit var prefs: GetSetSharedPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The advertising id lookup must not run on the main thread, so it goes through doAsync;
        // the result is only logged.
        doAsync {
            val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(this@SplashActivity)
            Log.e("SplashActivity", "onCreate: $adInfo")
        }
        // requestWindowFeature has to come before setContentView or Android throws; with the
        // fullscreen flag, this hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        viewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(SplashViewModel::class.java)
        prefs = GetSetSharedPrefs(this@SplashActivity)
        userDetails = UserDetails(this)
        Log.i("userDetails", "" + userDetails)
        dialogMsg = DialogMsg(this)
        // A snapshot of the saved user that every later branch reads; the token callbacks mutate
        // it and persist it back through userDetails.
        userModel = userDetails.loadUser()
        firebaseAnalytics = MyFirebaseAnalytics(this)
        loaded = false
        navigating = false
        // The image container stays hidden until its drawable is ready; loadBackgroundImage makes
        // it visible again.
        if (findViewById<RelativeLayout>(R.id.relMainImage) != null) {
            findViewById<RelativeLayout>(R.id.relMainImage).visibility = View.GONE
        }
        if (intent.getStringExtra("IS_TOKEN_EXPIRED") != null) {
            tokenExpiredReason = intent.getStringExtra("IS_TOKEN_EXPIRED") ?: ""
        }
        Log.v("SplashActivity", "UsrFCM ${userModel.userFcmToken}")
        // Subscribes to the FCM token only when none is saved; checkConnectionAndProceed
        // subscribes again if the token is still too short by then.
        if (userModel.userFcmToken.isEmpty()) {
            observeFcmToken()
        }
        loadBackgroundImage()
        viewModel.getConfigurationData(this)
        checkIfUserIdExists()
    }

    override fun onStart() {
        // Called with this activity and a fixed encoded string before super.onStart, and the
        // MyUtils hook runs after it.
        MainListSpinner.onCreate(this,
                "QUY6MUY6MkY6MDI6OTM6QUI6RTk6MUQ6M0U6RUM6NjQ6QkI6RDk6MUU6Q0E6NzA6NjQ6M0M6RjM6MTE=")
        super.onStart()
        MyUtils.onActivityStart(this)
    }

    /**
     * Reveals the view in a circle that grows from its centre over l milliseconds, then loads the
     * overlay bitmap and zooms both the background (set to e) and the overlay. Any failure is
     * logged and swallowed, so the splash continues without the effect.
     */
    private fun circularAnimateView(view: View, e: GlideDrawable, l: Long) {
        try {


            // For a 1080x1920 view at the parent origin, cx=540 and cy=960, so finalRadius =
            // hypot(540, 960) ≈ 1101, the distance to the farthest corner; at that radius the
            // circle covers the whole view.
            val cx: Int = (view.left + view.right) / 2
            val cy: Int = (view.top + view.bottom) / 2

            // get the final radius for the clipping circle
            val finalRadius: Float = hypot(
                    max(cx, view.width - cx).toDouble(),
                    max(cy, view.height - cy).toDouble()).toFloat()
            // Android native animator
            val animator: Animator =
                    ViewAnimationUtils.createCircularReveal(
                            view,
                            cx,
                            cy,
                            0f,
                            finalRadius)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = l
            animator.start()

            // The same zoomIn instance drives both image views, so the background and the overlay
            // scale in step.
            Glide.with(this).load(R.drawable.starskyape).asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                    findViewById<ImageView>(R.id.imgOverlay).setImageBitmap(resource)
                    val zoomIn: Animation = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.zoose_in_animation)
                    findViewById<ImageView>(R.id.imgBackground).setImageDrawable(e)
                    findViewById<ImageView>(R.id.imgOverlay).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imgBackground).startAnimation(zoomIn)
                    findViewById<ImageView>(R.id.imgOverlay).startAnimation(zoomIn)
                }
            })
        } catch (e: Throwable) {
            Log.e("SplashActivity", "circularAnimateView: exce=> ${e.localizedMessage}")
        }
    }

    /**
     * Builds the HomeActivity intent and forwards a notification. It uses the NotificationModel
     * parcelable from the launching intent if there is one, and otherwise one built from that
     * intent's deep link. Inside apply, intent still resolves to the activity's launching intent,
     * because Intent has no intent property; putExtra targets the new intent.
     */
    private fun proceedToNextActivity() {
        val i = Intent(this@SplashActivity, HomeActivity::class.java).apply {
            try {
                var notM: NotificationModel? =
                        (intent.getParcelableExtra<NotificationModel>("NotificationModel"))
                Log.v("NewNotifN", "redirectAsPerNotificationIfThere ${notM == null}")
                if (notM == null) {
                    Log.d("SplashNotification", "Notification is null")
                    notM = NotificationModel.getNotificationModelDeepLink(intent)
                }
                putExtra("NotificationModel", notM)


            } catch (e: Exception) {
                // If reading the extras fails, HomeActivity still starts, just without the
                // NotificationModel extra.
                Log.d("SplashActivity", "NavigatingExcSplash " + e.toString())
            }
        }
        startActivity(i)
        Log.v("SplashActivity", "proceedToNextActivity")
        // finish takes the splash off the back stack, so Back from HomeActivity does not return
        // here.
        finish()
    }

    private fun refreshUserData() {
        // Navigation does not wait for this refresh; checkIfUserIdExists carries on right after
        // calling it.
        viewModel.refreshUserData(this, userModel.token)
                .observe(this, SplashNullableBooleanObserver() as Observer<Boolean>)
    }


    private fun openNextScreen() {
        proceedToNextActivity()
    }

    /**
     * Handles the deep link on a background coroutine. With no user id and a link containing
     * invite/, it goes straight to RegisterActivity. Otherwise it resolves the Firebase dynamic
     * link and, depending on its invite query value, stores a referrer or logs a campaign click,
     * then schedules checkConnectionAndProceed.
     */
    private fun setDeepLinkObserver(intent: Intent) {
        Log.v("SplashActivity", "DeepLink-> ${intent.data}")

        GlobalScope.launch {
            val dataAvail = intent.data.toString()
            if (userModel.userId.isEmpty() && dataAvail.contains("invite/")) {
                // For data ending in some/path/invite/ABC123, split gives ["some/path/",
                // "ABC123"], and the second element becomes the referral code.
                val sliceData = dataAvail.trim().split("invite/")
                Log.e("SplashActivity", "DeepLink-> refferalCode=>  ${sliceData[1].trim()}")
                startActivity<RegisterActivity>("REFFERAL_CODE" to sliceData[1].trim())
                // finishAffinity closes this activity and those below it in the task, and
                // return@launch skips the delayed proceed, so registration is the only screen
                // left.
                finishAffinity()
                return@launch
            } else {
                val pD = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                // await suspends the coroutine until the lookup Task completes.
                val pLink = pD.await()
                Log.v("SplashActivity", "DeepLink-> pLink -> $pLink")
                try {
                    if (pLink != null) {
                        Log.v("SplashActivity", "DeepLink-> redirectUrl -> ${pLink.link}")
                        Log.v("SplashActivity", "DeepLink-> DLink -> ${pLink.link}")
                        Log.v("SplashActivity", "DeepLink-> minimumAppVersion ${pLink.minimumAppVersion}")
                        val uri = pLink.link
                        if (uri != null) {
                            Log.v("SplashActivity", "DeepLink-> AllParams -> ${uri.queryParameterNames}")
                            if (!uri.queryParameterNames.isNullOrEmpty() && uri.queryParameterNames.contains("invite")) {
                                val reefParam = uri.getQueryParameter("invite")
                                // The invite value picks the branch: 1 is an app referral and 2 is
                                // campaign tracking, while any other value records nothing. In
                                // branch 1, reefCode is read from the same invite parameter, so
                                // the value saved as AppReferrer is 1.
                                when (reefParam) {
                                    "1" // app refferer
                                    -> {
                                        val reefCode = uri.getQueryParameter("invite") ?: ""
                                        Log.v("SplashActivity", "DeepLink-> ReeferParam -> $reefCode")
                                        // AppReferrer is sent later as both install_referrer and
                                        // referral_code in updateUnregisteredUser.
                                        prefs.putString("AppReferrer", reefCode)
                                        firebaseAnalytics.logSelectContent(MyFirebaseAnalytics.reeferInstall, reefCode)
                                    }
                                    "2" // campaign Tracking
                                    -> {
                                        Log.v("SplashActivity", "DeepLink-> _cmp ${pLink.extensions}")
                                        val extras = pLink.extensions
                                        if (extras != null) {
                                            Log.v("SplashActivity", "DeepLink-> _cmp ${extras.getBundle("scionData")}")
                                            // Reads scionData and its dynamic_link_app_open bundle
                                            // from the link's extensions; a missing level at any
                                            // depth silently skips the logging.
                                            val scionData: Bundle? = extras.getBundle("scionData")
                                            if (scionData != null) {
                                                val dync = scionData.getBundle("dynamic_link_app_open")
                                                if (dync != null) {
                                                    val source = dync.getString("source")
                                                    val medium = dync.getString("medium")
                                                    val campaign = dync.getString("campaign")
                                                    Log.v("SplashActivity", "DeepLink-> scionData -> source $source")
                                                    Log.v("SplashActivity", "DeepLink-> scionData -> medium $medium")
                                                    Log.v("SplashActivity", "DeepLink-> scionData -> campaign $campaign")
                                                    // campaignType chooses the analytics event for the
                                                    // "source | medium | campaign" string, and values
                                                    // other than google or facebook log nothing. A
                                                    // missing field shows up as the text null in that
                                                    // string.
                                                    val campignType = uri.getQueryParameter("campaignType") ?: ""

                                                    if (campignType == "google") {
                                                        firebaseAnalytics.logSelectContent(MyFirebaseAnalytics.googleCampaignClick, "$source | $medium | $campaign")
                                                    } else if (campignType == "facebook") {
                                                        firebaseAnalytics.logSelectContent(MyFirebaseAnalytics.facebookCampaignClick, "$source | $medium | $campaign")
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Log.e("SplashActivity", "Dynamic Link Parse Exc $e")
                }
            }
            // Timer runs its task on its own thread, so runOnUiThread moves the proceed step,
            // which touches dialogs and LiveData, back to the main thread after 1.5 s.
            Timer().schedule(1500) {
                runOnUiThread { checkConnectionAndProceed() }
            }
        }

    }

    /*__________ Observe Push NOtification ID __________*/
    private fun observeFcmToken() {
        // observe ties the subscription to this activity's lifecycle, so it stops once the
        // activity is destroyed.
        viewModel.getFcmTokenObservable().observe(this, SplashStringObserver(this) as Observer<String>)
    }

    /**
     * Ignores null or empty tokens. A real token is written into userModel and saved at once, and
     * the polling timer in checkConnectionAndProceed sees it through the same userModel.
     */
    fun onFcmToken(fcmToken: String?) {
        if (!fcmToken.isNullOrEmpty()) {
            userModel.userFcmToken = fcmToken
            userDetails.saveUser(userModel)
            Log.v("SplashActivity", "FCM Tok $fcmToken")
        }
    }

    private fun observeNiftyValues() {
        // Subscribes to both index value streams only when online; offline, nothing is requested
        // and no retry is set up here.
        if (ConnectionDetector.isNetworkAvailable(this)) {
            viewModel.getNiftyValuesObservable(this, userModel.token)
                    .observe(this, SplashStateObserver())
            viewModel.getBankNiftyValuesObservable(this, userModel.token)
                    .observe(this, SplashFlagObserver())
        }
    }

    private fun loadBackgroundImage() {
        try {
            // Once the drawable is ready, the container is made visible and the reveal work is
            // posted to its message queue, so it runs after the visibility change has been
            // processed.
            Glide.with(this).load(R.drawable.starsky2).into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(resource: GlideDrawable, glideAnimation: GlideAnimation<in GlideDrawable>) {
                    findViewById<RelativeLayout>(R.id.relMainImage).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relMainImage).post(SplashGlideRunnable(this@SplashActivity, resource))
                }
            })
        } catch (e: Throwable) {
            Log.e("SplashActivity", "init:  exce=> ${e.localizedMessage}")
        }
    }

    fun showImage(resource: GlideDrawable) {
        // createCircularReveal throws on a detached view, so the reveal runs only while the
        // container is attached; 2000 is the reveal length in milliseconds.
        if (ViewCompat.isAttachedToWindow(findViewById<RelativeLayout>(R.id.relMainImage))) {
            circularAnimateView(findViewById<RelativeLayout>(R.id.relMainImage), resource, 2000)
        }
    }

    /**
     * Routes by the saved user. If userId is set and the token is non-empty, it refreshes the
     * user, handles a deep link or waits 2 s before checkConnectionAndProceed, and observes index
     * values. If userId is set but the token is empty, it overwrites the saved user with a fresh
     * UserModel and opens login. If userId is empty, whatever the token, it requests a guest
     * token.
     */
    private fun checkIfUserIdExists() {
        if (userModel.userId.isNotEmpty()
                && userModel.token != "") {

            val intent = intent
            val data = intent?.data

            refreshUserData()
            if (data != null) {
                setDeepLinkObserver(intent)
            } else {
                val timer = Timer()
                val doAf = object : TimerTask() {
                    override fun run() {
                        runOnUiThread { checkConnectionAndProceed() }
                    }
                }
                // TimerTask also runs off the main thread, hence the runOnUiThread inside it.
                timer.schedule(doAf, 2000)
            }
            observeNiftyValues()
        } else if (userModel.userId.isNotEmpty()
                && userModel.token == "") {
            UserDetails(this).saveUser(UserModel())
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            try {
                val randomNumb: Long = (floor(Math.random() * 9_000_000_000L) + 1_000_000_000L)
                        .roundToLong()
                if (randomNumb.toString().length == 10) {

                }
            } catch (e: Throwable) {
                Log.e("SplashActivity", "checkIfUserIdExists: ${e.localizedMessage}")
            }

            // The guest token request is observed with this activity's lifecycle through
            // SplashActivityObserver.
            viewModel.generateTokenForGuestUser(this, "000000")
                    .observe(this, SplashActivityObserver(this))
        }
    }

    /**
     * When result is 1, stores resultData.token as the user's token and continues like the
     * signed-in path, with a deep link or a 2 s delay followed by the index values. Any other
     * result does nothing further. org.json throws JSONException here if result, resultData or
     * token is missing.
     */
    fun onGuestToken(response: JSONObject?) {
        if (response != null) {
            if (response.getInt("result") == 1) {
                val guestToken: String = response.getJSONObject("resultData").getString("token")
                Log.d("SplashActivity", "guestToken received")
                userModel.token = guestToken
                UserDetails(this).saveUser(userModel)
                if (intent?.data != null) {
                    setDeepLinkObserver(intent)
                } else {
                    Timer().schedule(2000) {
                        runOnUiThread { checkConnectionAndProceed() }
                    }
                }
                observeNiftyValues()
            }
        } else {
            toast("Something went wrong")
            // Ticks every 0.5 s, but only onFinish matters, so this acts as a 30 s delay before
            // checkIfUserIdExists runs again.
            object : CountDownTimer(30000, 500) {
                override fun onFinish() {
                    checkIfUserIdExists()
                }

                override fun onTick(l: Long) {

                }
            }.start()
        }
    }


    fun checkConnectionAndProceed() {
        val hasConnection: Boolean = ConnectionDetector.isNetworkAvailable(this)
        if (hasConnection) {
            // A token counts as present only when it is longer than 5 characters. Without one, the
            // code polls once a second for up to 15 s and proceeds on the first tick after it
            // arrives. If no token arrives by then, onFinish proceeds without it.
            if (!(userModel.userFcmToken.length > 5)) {
                observeFcmToken()
                // Example: if the token arrives 3.2 s in, the tick at about 4 s sees it, cancels
                // the timer and proceeds, so onFinish never fires.
                val countDownTimer = object : CountDownTimer(15000, 1000) {
                    override fun onFinish() {
                        updateUnregisteredUser()
                    }

                    override fun onTick(l: Long) {
                        if (userModel.userFcmToken.length > 5) {
                            this.cancel()
                            Log.v("SplashC", "Chk Fcm ${userModel.userFcmToken}")
                            updateUnregisteredUser()
                        }
                    }
                }
                countDownTimer.start()
            } else {
                updateUnregisteredUser()
            }
        } else {
            // Offline, a retry-only dialog is shown and nothing proceeds until the check runs
            // again.
            dialogMsg.showRetryOnlyDialog(SplashActivityClickListener(this))
        }
    }

    fun onRetryClick(view: View?) {
        // Dismisses the dialog before rechecking, so a repeat failure can show it again.
        dialogMsg.dismissIfShowing()
        checkConnectionAndProceed()
    }

    /**
     * Builds the device registration body from the android id, an FCM token, a fixed flag and
     * version, and the saved referrer under two keys, then sends it with the current token. A
     * token of 5 characters or fewer is replaced by UserAuthRepo.createObserver(), or by an empty
     * string when that returns null.
     */
    fun updateUnregisteredUser() {
        Log.v("SplashActivity", "setUpdateUnregisteredUserObservable ${userModel.userFcmToken}")

        val output: HashMap<String, Any> = HashMap()
        output["user_android_id"] = AnalyticsApplication.androidId
        val fcmToken: String = (if (userModel.userFcmToken.length > 5) {
            userModel.userFcmToken
        } else {
            UserAuthRepo.createObserver() ?: ""
        })
        output["user_fcm_token"] = fcmToken
        output["user_flag"] = "1"
        output["user_android_app_version"] = "4.4.4"
        output["install_referrer"] = prefs.getString("AppReferrer")
        output["referral_code"] = prefs.getString("AppReferrer")
        Log.v("SplashActivity", output.toString())
        viewModel.getUnRegisteredUserCallObservable(this, output, userModel.token)
                .observe(this, SplashBooleanObserver(this) as Observer<Boolean>)
    }

    fun onUnRegisteredResult(isUpdated: Boolean?) {
        Log.v("SplashActivity", "getUnRegisteredUserCallObservable $isUpdated")
        // true opens HomeActivity. false or null triggers a retry unless the activity is
        // finishing. Because retryCount starts at 1 and is bumped before each retry, the retries
        // happen at counts 1 and 2; at 3 nothing more happens and the user stays on the splash.
        if (isUpdated == true) {
            openNextScreen()
        } else if (!isFinishing) {
            if (retryCount <= 2) {
                retryCount++
                Toast.makeText(applicationContext, "Please wait... seems like you are on slow internet", Toast.LENGTH_SHORT)
                        .show()
                // A 500 ms timer with a 500 ms interval serves as a one-shot delay before the
                // registration call is sent again.
                object : CountDownTimer(500, 500) {
                    override fun onFinish() {
                        updateUnregisteredUser()
                    }

                    override fun onTick(l: Long) {

                    }
                }.start()
            }
        }
    }

}
