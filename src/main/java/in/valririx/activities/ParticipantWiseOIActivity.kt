/*
 * Hosts a two-page swipeable pager of participant-wise OI screens: a date-wise list and a chart,
 * each with a titled tab. onCreate sets the layout and then calls setupViews, which builds the
 * pager, loads the user and wires the toolbar back icon. Leaving the screen by back also clears
 * the shared search through Constants.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import `in`.valririx.R
import `in`.valririx.adapter.ViewPagerFragmentAdapterNew
import `in`.valririx.fragments.ParticipantWiseOiChartFragment
import `in`.valririx.fragments.ParticipantWiseOiChildFragment
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.Constants
import `in`.valririx.analytics.MyFirebaseAnalytics
import kotlinx.android.synthetic.main.activity_participant_wise_oi.*

class ParticipantWiseOIActivity : AppCompatActivity() {

    private val tag = "ParticipantWiseOIAc"
    lateinit var chartFragment: ParticipantWiseOiChartFragment
    lateinit var userModel: UserModel

    private fun setupViews() {
        chartFragment = ParticipantWiseOiChartFragment()

        setupViewPager()

        userModel = UserDetails(this).loadUser()
        ivBackToolbar.setOnClickListener {
            onBackClicked(it)
        }
    }

    fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun setupViewPager() {


        val viewPagerFragmentAdapter =
            ViewPagerFragmentAdapterNew(
                supportFragmentManager
            )

        // Pages are added in display order, so "Date wise" is the first tab and "Chart" the
        // second. setupWithViewPager, called after the adapter is set, takes these titles for the
        // tabs.
        viewPagerFragmentAdapter.addFragment(
            ParticipantWiseOiChildFragment.newInstance(), "Date wise"
        )
        viewPagerFragmentAdapter.addFragment(
            ParticipantWiseOiChartFragment.newInstance(), "Chart"
        )

        vpPartWiseOi.adapter = viewPagerFragmentAdapter
        tabsPartWiseOi.setupWithViewPager(vpPartWiseOi)
        vpPartWiseOi.setPagingEnabled(true)

    }

    // The search is cleared after the superclass handles back, so it runs even though the activity
    // is already finishing.
    override fun onBackPressed() {
        super.onBackPressed()
        Constants.clearSearch("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participant_wise_oi)

        setupViews()

    }

    // Logged in onStart, so the screen view is tracked every time the activity becomes visible
    // again, not only when it is first created.
    override fun onStart() {
        super.onStart()
        MyFirebaseAnalytics(this@ParticipantWiseOIActivity).trackScreen("Participant Wise OI", ParticipantWiseOIActivity::class.java)
    }
}
