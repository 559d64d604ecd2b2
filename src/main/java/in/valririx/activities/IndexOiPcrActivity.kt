/*
 * Shows four lists of chart and analytics entries, one per index (Nifty, Bank Nifty, Fin Nifty and
 * Nifty MidCap Select), and routes a chosen entry to the screen that displays it. onCreate builds
 * each list's OptionIndexOiAdapter from a fixed set of titles and then starts the ad. openOiChart
 * takes the chosen title plus an isNifty/isFinNifty pair, where both true means MidCap.
 * Live-analytics titles go to openLiveAnalytics. Every other title starts
 * NiftyBankNiftyChartTabActivity with a display title and a numeric position. The Bank Nifty, Fin
 * Nifty and MidCap live-analytics paths first need a stored user id and then pass the plans check.
 */
package `in`.valririx.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import `in`.valririx.R
import `in`.valririx.adapter.OptionIndexOiAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.user_details.UserDetails
import `in`.valririx.user_details.UserModel
import `in`.valririx.utils.AdClass
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.SetUpToolbar
import kotlinx.android.synthetic.main.activity_index_oi_pcr.*

class IndexOiPcrActivity : AppCompatActivity() {

    // One adapter per index, each built once by its setup method during onCreate.
    private lateinit var niftyAdapter: OptionIndexOiAdapter
    private lateinit var bankNiftyAdapter: OptionIndexOiAdapter
    private lateinit var finNiftyAdapter: OptionIndexOiAdapter
    private lateinit var midCapAdapter: OptionIndexOiAdapter

    // Created in onCreate and then used by onPause, onResume and onDestroy; because it is
    // lateinit, those callbacks rely on onCreate having run first.
    private lateinit var adClass: AdClass

    // Overwritten with the freshly loaded user on every isUserNameFilled call.
    private lateinit var userModel: UserModel

    private var isFirstLaunch = true

    companion object

    // Each list gets its own LinearLayoutManager instance, since one layout manager cannot be
    // attached to two RecyclerViews at once.
    private fun setupLayoutManagers() {
        rg.layoutManager = LinearLayoutManager(this)
        sg.layoutManager = LinearLayoutManager(this)
        tg.layoutManager = LinearLayoutManager(this)
        ug.layoutManager = LinearLayoutManager(this)
    }


    private fun setupMidCapAdapter() {
        // Every title here must match a label in openOiChart's when exactly, or the tap falls
        // through to the Nifty open interest chart. The first entry takes the live-analytics path,
        // and the other seven become chart-tab requests.
        val items = ArrayList<String>()
        items.add("Nifty MidCap Select Live Analytics")
        items.add("Open Interest Chart")
        items.add("Change in Open Interest")
        items.add("Put Call Ratio: Intraday MIDCPNIFTY PCR")
        items.add("Put Call Ratio: MIDCPNIFTY PCR Volume")
        items.add("Options Max Pain")
        items.add("Candlestick")
        items.add("Interactive Chart")

        // The last two flags, true and true, are the same pair openOiChart treats as MidCap.
        midCapAdapter = OptionIndexOiAdapter(this, items, true, true, true)
        ug.adapter = midCapAdapter
    }


    private fun setupNiftyAdapter() {
        val items = ArrayList<String>()
        items.add("Nifty Live Analytics")
        items.add("Open Interest Chart")
        items.add("Change in Open Interest")
        items.add("Put Call Ratio: Intraday Nifty PCR")
        items.add("Put Call Ratio: Nifty PCR Volume")
        items.add("Options Max Pain")
        items.add("Candlestick")
        items.add("Interactive Chart")

        // The flags end in true, false, the pair openOiChart reads as plain Nifty. Its first entry
        // is the one live-analytics title that openLiveAnalytics starts without a login check.
        niftyAdapter = OptionIndexOiAdapter(this, items, true, true, false)
        rg.adapter = niftyAdapter
    }

    private fun setupBankNiftyAdapter() {
        val items = ArrayList<String>()
        items.add("Bank Nifty Live Analytics")
        items.add("Open Interest Chart")
        items.add("Change in Open Interest")
        items.add("Put Call Ratio: Intraday Bank Nifty PCR")
        items.add("Put Call Ratio: Bank Nifty PCR Volume")
        items.add("Options Max Pain")
        items.add("Candlestick")
        items.add("Interactive Chart")

        // The flags end in false, false, which openOiChart's else branches read as Bank Nifty.
        bankNiftyAdapter = OptionIndexOiAdapter(this, items, true, false, false)
        sg.adapter = bankNiftyAdapter
    }

    private fun setupFinNiftyAdapter() {
        val items = ArrayList<String>()
        items.add("Fin Nifty Live Analytics")
        items.add("Open Interest Chart")
        items.add("Change in Open Interest")
        items.add("Put Call Ratio: Intraday Fin Nifty PCR")
        items.add("Put Call Ratio: Fin Nifty PCR Volume")
        items.add("Options Max Pain")
        items.add("Candlestick")
        items.add("Interactive Chart")


        // The flags end in false, true, which openOiChart reads as Fin Nifty.
        finNiftyAdapter = OptionIndexOiAdapter(this, items, true, false, true)
        tg.adapter = finNiftyAdapter
    }


    // Reloads the stored user on every check
    private fun isUserNameFilled(): Boolean {
        // trim() makes an id made only of spaces count as missing, and that sends the caller to
        // login.
        userModel = UserDetails(this).loadUser()
        userModel.run {
            return userId.trim().isNotEmpty()
        }
    }

    private fun startLogin() {
        Intent(this, LoginActivity::class.java).run {
            putExtra("from_screen", LoginActivity.indexOiPcrCode)
            startActivity(this)
        }
    }

    // The intent parameter is used only on the final path; the Bank, Fin and MidCap paths build
    // their own intent and return. Each of those three needs a non-blank user id, or LoginActivity
    // opens instead and nothing else runs.
    private fun openLiveAnalytics(intent: Intent, item: String) {

        if (item == "Bank Nifty Live Analytics" || item == "Fin Nifty Live Analytics") {
            if (!isUserNameFilled()) {
                startLogin()
                return
            }
            // setNiftyFlag(false) runs before showPlansDialog, so the flag is already set
            // whichever way the check goes. When showPlansDialog returns true, no activity is
            // started here.
            LiveAnalyticsActivity.setNiftyFlag(false)
            if (LiveAnalyticsActivity.showPlansDialog(this)) {
                // do nothing
            } else {
                Intent(this, LiveAnalyticsActivity::class.java).run {
                    putExtra("IsNifty", false)
                    // The match is case-sensitive, so this is false for the Bank Nifty title and
                    // true for Fin Nifty, while IsNifty is false in both.
                    putExtra("IsFinNifty", item.contains("Fin Nifty Live Analytics", false))
                    startActivity(this)
                }
            }
            return
        }

        if (item == "Nifty MidCap Select Live Analytics"){

            if (!isUserNameFilled()) {
                startLogin()
                return
            }
            LiveAnalyticsActivity.setNiftyFlag(false)
            if (LiveAnalyticsActivity.showPlansDialog(this)) {
                // do nothing
            } else {
                Intent(this, LiveAnalyticsActivity::class.java).run {
                    // MidCap is sent as IsNifty true plus IsFinNifty true, the same both-true pair
                    // that openOiChart uses for MidCap.
                    putExtra("IsNifty", true)
                    putExtra("IsFinNifty", true)
                    startActivity(this)
                }
            }
            return

        }

        // Reached only for "Nifty Live Analytics", because the other three titles return above.
        // The intent that openOiChart built for the chart tab screen is retargeted with setClass.
        // Example: that title gives IsNifty true, since it contains the phrase ignoring case, and
        // IsFinNifty false.
        intent.run {
            setClass(this@IndexOiPcrActivity, LiveAnalyticsActivity::class.java)
            putExtra("IsNifty", item.contains("Nifty Live Analytics", true))
            putExtra("IsFinNifty", item.contains("Fin Nifty Live Analytics", true))
            startActivity(this)
        }
    }


    // openChart

    fun openOiChart(isNifty: Boolean, title: String, isFinNifty: Boolean) {


        // Maps a list title to a display title (OiTitle) and a position for
        // NiftyBankNiftyChartTabActivity. The flags pick the index: both true is MidCap, only
        // isNifty is Nifty, only isFinNifty is Fin Nifty, and neither is Bank Nifty. The positions
        // used are Nifty 0–6, Bank Nifty 7–13, Fin Nifty 14–20 and MidCap 22–28.
        Intent(this, NiftyBankNiftyChartTabActivity::class.java).run {

            var position = 0

            when (title) {

                "Nifty Live Analytics" -> {
                    // Live-analytics titles return right after openLiveAnalytics, so the
                    // startActivity at the end never also opens the chart tab screen.
                    openLiveAnalytics(this, title)
                    return
                }
                "Bank Nifty Live Analytics" -> {
                    openLiveAnalytics(this, title)
                    return
                }

                "Fin Nifty Live Analytics" -> {
                    openLiveAnalytics(this, title)
                    return
                }
                "Nifty MidCap Select Live Analytics" -> {
                    openLiveAnalytics(this, title)
                    return
                }

                "Open Interest Chart" -> {
                    // Both-true is tested first because MidCap also has isNifty true and would
                    // otherwise take the Nifty branch. Example: MidCap gives position 22, and Bank
                    // Nifty falls to else and gets 7.
                    when {
                        isNifty && isFinNifty -> {
                            putExtra("OiTitle", "${getString(R.string.text_midcap)} ?? Open Interest Chart")
                            position = 22
                        }

                        isNifty -> {
                            putExtra("OiTitle", "${getString(R.string.text_nifty)} ?? Open Interest Chart")
                            position = 0
                        }

                        isFinNifty -> {
                            putExtra("OiTitle", "${getString(R.string.text_fin_nifty)} ?? Open Interest Chart")
                            position = 14
                        }

                        else -> {
                            putExtra("OiTitle", "${getString(R.string.text_bank_nifty)} ?? Open Interest Chart")
                            position = 7
                        }
                    }

                }

                "Change in Open Interest" -> {
                    when {
                        isNifty && isFinNifty -> {
                            putExtra("OiTitle", "${getString(R.string.text_midcap)} ?? Change in Open Interest")
                            position = 23
                        }
                        isNifty -> {
                            putExtra("OiTitle", "${getString(R.string.text_nifty)} ?? Change in Open Interest")
                            position = 1
                        }

                        isFinNifty -> {
                            putExtra("OiTitle", "${getString(R.string.text_fin_nifty)} ?? Change in Open Interest")
                            position = 15
                        }

                        else -> {
                            putExtra("OiTitle", "${getString(R.string.text_bank_nifty)} ?? Change in Open Interest")
                            position = 8
                        }
                    }

                }

                "Put Call Ratio: Intraday Nifty PCR" -> {
                    // PCR titles name their index in the text, so the flags are ignored. Each
                    // index's two PCR entries take the two positions after its change-in-OI slot,
                    // for example Nifty 2 and 3 and Bank Nifty 9 and 10.
                    putExtra("OiTitle", "${getString(R.string.text_nifty)} ?? Put Call Ratio: Intraday Nifty PCR")
                    position = 2

                }

                "Put Call Ratio: Nifty PCR Volume" -> {
                    putExtra("OiTitle", "${getString(R.string.text_nifty)} ?? Put Call Ratio: Nifty PCR Volume")
                    position = 3

                }

                "Put Call Ratio: MIDCPNIFTY PCR Volume" -> {
                    putExtra("OiTitle", "${getString(R.string.text_midcap)} ?? Put Call Ratio: MIDCPNIFTY PCR Volume")
                    position = 25
                }

                "Put Call Ratio: Intraday MIDCPNIFTY PCR"->{
                    putExtra("OiTitle", "${getString(R.string.text_midcap)} ?? Put Call Ratio: Intraday MIDCPNIFTY PCR")
                    position = 24

                }

                "Options Max Pain" -> {

                    // For Max Pain, Candlestick and Interactive Chart, the Fin Nifty title comes
                    // from text_fin_nifty_title, while the OI, change and PCR titles use
                    // text_fin_nifty.
                    val mTitle = when {
                        isNifty && isFinNifty -> {
                            getString(R.string.text_midcap)
                        }
                        isNifty -> {
                            getString(R.string.text_nifty)
                        }
                        else -> getString(if (isFinNifty) R.string.text_fin_nifty_title else R.string.text_bank_nifty)
                    }

                    putExtra("OiTitle", mTitle + " ?? Options Max Pain")

                    // The flags are checked in the same order as for the title, so Fin Nifty gets
                    // 18 and Bank Nifty 11.
                    position = when {
                        isNifty && isFinNifty -> {
                            26
                        }
                        isNifty -> {
                            4
                        }

                        isFinNifty -> {
                            18
                        }

                        else -> {
                            11
                        }
                    }

                }


                "Interactive Chart" -> {

                    val mTitle = when {
                        isNifty && isFinNifty -> {
                            getString(R.string.text_midcap)
                        }
                        isNifty -> {
                            getString(R.string.text_nifty)
                        }
                        else -> getString(if (isFinNifty) R.string.text_fin_nifty_title else R.string.text_bank_nifty)
                    }

                    putExtra("OiTitle", mTitle + " ?? Interactive Chart")

                    // Interactive Chart takes the last slot of each index's range: 28, 6, 20 and
                    // 13.
                    position = when {
                        isNifty && isFinNifty -> {
                            28
                        }
                        isNifty -> {
                            6

                        }

                        isFinNifty -> {
                            20
                        }

                        else -> {
                            13
                        }
                    }

                }


                "Candlestick" -> {

                    val mTitle = when {
                        isNifty && isFinNifty -> {
                            getString(R.string.text_midcap)
                        }
                        isNifty -> {
                            getString(R.string.text_nifty)
                        }
                        else -> getString(if (isFinNifty) R.string.text_fin_nifty_title else R.string.text_bank_nifty)
                    }

                    putExtra("OiTitle", mTitle + " ?? Candlestick")


                    // Candlestick sits one slot before Interactive Chart in each range.
                    position = when {
                        isNifty && isFinNifty -> {
                            27
                        }
                        isNifty -> {
                            5

                        }

                        isFinNifty -> {
                            19
                        }

                        else -> {
                            12
                        }
                    }
                }

                "Put Call Ratio: Bank Nifty PCR Volume" -> {
                    putExtra("OiTitle", "${getString(R.string.text_bank_nifty)} ?? Put Call Ratio: Bank Nifty PCR Volume")
                    position = 10
                }

                "Put Call Ratio: Intraday Bank Nifty PCR" -> {
                    putExtra("OiTitle", "${getString(R.string.text_bank_nifty)} ?? Put Call Ratio: Intraday Bank Nifty PCR")
                    position = 9
                }

                "Put Call Ratio: Fin Nifty PCR Volume" -> {
                    putExtra("OiTitle", "${getString(R.string.text_fin_nifty)} ?? Put Call Ratio: Fin Nifty PCR Volume")
                    position = 17
                }

                "Put Call Ratio: Intraday Fin Nifty PCR" -> {
                    putExtra("OiTitle", "${getString(R.string.text_fin_nifty)} ?? Put Call Ratio: Intraday Fin Nifty PCR")
                    position = 16
                }


                else -> {
                    // Any title not listed, including one that differs only by case or spacing,
                    // opens the Nifty open interest chart at position 0.
                    putExtra("OiTitle", "${getString(R.string.text_nifty)} ?? Open Interest Chart")
                    position = 0
                }
            }



            // Every chart title reaches this point, and the position travels with OiTitle to the
            // chart tab screen.
            putExtra("position", position)
            startActivity(this)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_oi_pcr)

        SetUpToolbar.setUpToolbarWithTitle(
            this,
            getString(R.string.title_index_oi_tcr),
            true
        )


        // Layout managers are assigned before the four adapters are attached.
        setupLayoutManagers()
        setupNiftyAdapter()
        setupBankNiftyAdapter()
        setupFinNiftyAdapter()
        setupMidCapAdapter()

        // The ad is created at the end of onCreate, so adClass exists before onPause, onResume or
        // onDestroy can run.
        adClass = AdClass(this)
        adClass.showAd()
    }

    override fun onDestroy() {
        // The ad is released before the activity's own teardown.
        adClass.destroyAd()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow behaves like back, but the result still comes from super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adClass.pauseAd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The ad resumes and the screen is logged as "Index OI" on every resume, not only the
        // first.
        adClass.resumeAd()
        MyFirebaseAnalytics(this).trackScreen("Index OI", IndexOiPcrActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        MyUtils.onActivityStarted(this)
    }


}
