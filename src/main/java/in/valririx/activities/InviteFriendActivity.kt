/*
 * Shows the user's referral code, a reward message and share buttons, then lists the friends the
 * user has referred. setupViews loads prefs and the stored user first, because the friends request
 * needs userModel.token. It then observes the SplashViewModel result and parses it with Gson into
 * ReferredFriendsModel. When result is 1, it appends resultData to referredFriends and builds the
 * list. Any other result, or a parse failure, hides tv_myreferal.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import `in`.valririx.R
import `in`.valririx.adapter.referredFriendsAdapter
import `in`.valririx.model.ReferredFriendsModel
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.utils.GetSetSharedPrefs
import `in`.valririx.viewmodels.MyViewModelFactory
import `in`.valririx.viewmodels.SplashViewModel
import kotlinx.android.synthetic.main.activity_invite_friend.*

class InviteFriendActivity : AppCompatActivity() {

    lateinit var userModel: UserModel
    private lateinit var prefs: GetSetSharedPrefs
    private var rewardAmount = ""
    private var referralUrl = ""
    lateinit var splashViewModel: SplashViewModel
    lateinit var adapter: referredFriendsAdapter
    private val logTag = "InviteFriendActivity"
    // Items from each successful response are appended, and nothing here clears the list.
    private var referredFriends = arrayListOf<Any>()

    private fun callapiReferredFriends() {
        splashViewModel.getReferredFriends(this, userModel.token)
            .observe(this, androidx.lifecycle.Observer {
                // A null emission is skipped. Gson parses the value's toString(), so that text
                // must be JSON for a ReferredFriendsModel.
                it?.run {
                    try {
                        val referredFriendsModel = Gson().fromJson<ReferredFriendsModel>(this.toString(),
                            ReferredFriendsModel::class.java)
                        Log.e(logTag,"callapiReferredFriends: response=>  " + referredFriendsModel)
                        if (referredFriendsModel.result==1){
                            referredFriends.addAll(referredFriendsModel.resultData)
                            setupReferredFriendsList()
                        }else{
                            tv_myreferal.visibility = View.GONE
                        }

                    } catch (e: Throwable) {
                        // Any Throwable from parsing or appending lands here and hides the header
                        // instead of propagating.
                        Log.e(logTag,"callapiReferredFriends: " + e.localizedMessage)
                        tv_myreferal.visibility = View.GONE

                    }
                }
            })
    }


    // tv_myreferal is visible only when at least one friend is present, and a new adapter is built
    // on every call.
    private fun setupReferredFriendsList() {
        try {
            if (referredFriends.isEmpty()) {
                tv_myreferal.visibility = View.GONE
            } else {
                tv_myreferal.visibility = View.VISIBLE
            }
            adapter = referredFriendsAdapter(this, referredFriends)
            rv_referredfriend.also {
                it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                it.adapter = adapter
            }
        } catch (e: Throwable) {
            Log.e(logTag, "setAdapter: exc=> " + e.localizedMessage)
        }
    }

    private fun setupViews() {

        prefs = GetSetSharedPrefs(this)
        userModel = UserDetails(applicationContext).loadUser()

        // Scoped to this activity through ViewModelProvider, so the same SplashViewModel instance
        // is returned across configuration changes.
        splashViewModel = ViewModelProvider(this, MyViewModelFactory(null)).get(SplashViewModel::class.java)

        // Both values are read from shared prefs by key, and rewardAmount goes straight into the
        // message text below.
        rewardAmount = prefs.getString(Constants.referAmountKey)
        referralUrl = prefs.getString(Constants.referralAmountKey)

        // A null referral code shows as an empty string, and the copy button uses the same
        // fallback.
        tv_code.text = userModel.myReferralCode ?: ""
        referral_text.text = "Share the referral URL with your friends and after they become a prime member, both of you will get Rs.$rewardAmount cash rewards.\nT&C Apply."
        iv_back.setOnClickListener {
            onBackPressed()
        }

        iv_whatsapp.setOnClickListener {
            Constants.shareReferral(this,"wtsp")
        }

        iv_facebook.setOnClickListener {
            Constants.shareReferral(this,"fb")
        }

        iv_twitter.setOnClickListener {
            Constants.shareReferral(this,"twitter")
        }

        tv_copy_code.setOnClickListener {
            Constants.copyToClipboard(
                this,
                userModel.myReferralCode ?: "",
                "Referral code copied!"
            )
        }

        // Runs last, after userModel and splashViewModel have been set.
        callapiReferredFriends()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friend)

        setupViews()
    }


}
