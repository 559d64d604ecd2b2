/*
 * Drives the fragment's auto-refresh cycle. A 120 s countdown ticks once per second, and when it
 * ends it shows the progress bar and requests fresh data for the page chosen by the fragment's
 * title and, on open-interest pages, its subtitle. The request callbacks hide the progress bar and
 * call fragment.timerCounter.start() when auto refresh is on, which begins the next round. Most
 * branches also redraw the bar chart from the fragment's current data.
 */
package `in`.valririx.fragments

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import `in`.valririx.R

// Reloads the chart of the currently selected page when the countdown ends.
class NiftyBankNiftyAutoRefreshTimer(private val fragment: NiftyBankNiftyFragment) :
    CountDownTimer(120000, 1000) {


    /**
     * Runs once, after the full 120 000 ms. It does not restart the countdown itself; another
     * round follows only if a callback starts fragment.timerCounter.
     */
    override fun onFinish() {

        // Shown before any request is made, and hidden again only by the callbacks. If the title
        // matches no branch below, nothing is requested and the bar stays visible.
        fragment.rootView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        // Titles and subtitles are compared as exact strings, so a page whose text differs by one
        // character gets no request.
        when (fragment.getTitle()) {
            "Open Interest Chart" -> when (fragment.getSubTitle()) {
                "BANKNIFTY" -> {
                    // Each branch passes its own index: 1 to 8, 14 to 17 and 22 to 25, with no
                    // repeats.
                    fragment.fetchNiftyChartFor("https://api.marketdata.example/api/NiftyAppAPI/m_bankniftyoi/", 5, "")
                    // Draws whatever strikePrices, callEntries and putEntries hold at this moment.
                    // The last argument is 0 on open-interest pages and 1 on PCR pages.
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
                "FINNIFTY"->{
                    // FINNIFTY and MIDCPNIFTY share this endpoint and differ only in index and
                    // list key (finniftyoilist, midcpniftyoilist). Both set the view labels before
                    // requesting.
                    fragment.switchChartViewFor(true,"Calls OI","Puts OI")
                    fragment.requestChartData(
                        "https://api.marketdata.example/mobileapi/chain/getOiData",
                        14,
                        "finniftyoilist",
                        ""
                    )
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
                "MIDCPNIFTY"->{
                    fragment.switchChartViewFor(true,"Calls OI","Puts OI")
                    fragment.requestChartData(
                        "https://api.marketdata.example/mobileapi/chain/getOiData",
                        22,
                        "midcpniftyoilist",
                        ""
                    )
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
                else -> {
                    fragment.fetchNiftyChartFor("https://api.marketdata.example/api/NiftyAppAPI/m_niftyoilist/", 1, "")
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
            }
            "Change in Open Interest" -> when (fragment.getSubTitle()) {
                "BANKNIFTY" -> {
                    // Unlike the other open-interest branches, this one redraws the bar chart
                    // before requesting.
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                    fragment.fetchNiftyChartFor(
                        "https://api.marketdata.example/api/NiftyAppAPI/m_bankniftyoichange/",
                        6,
                        ""
                    )
                }
                "FINNIFTY"->{
                    // Follows the FINNIFTY open-interest pattern, using the change endpoint,
                    // change labels and index 15.
                    fragment.switchChartViewFor(true,"Calls OI Change","Puts OI Change")
                    fragment.requestChartData(
                        "https://api.marketdata.example/mobileapi/chain/getOiChangeData",
                        15,
                        "finniftyoichange",
                        ""
                    )
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
                "MIDCPNIFTY"->{
                    fragment.switchChartViewFor(true,"Calls OI Change","Puts OI Change")
                    fragment.requestChartData(
                        "https://api.marketdata.example/mobileapi/chain/getOiChangeData",
                        23,
                        "midcpniftyoichange",
                        ""
                    )
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
                else -> {
                    fragment.fetchNiftyChartFor(
                        "https://api.marketdata.example/api/NiftyAppAPI/m_niftyoichange/",
                        2,
                        ""
                    )
                    fragment.showBarChart(
                        fragment.strikePrices,
                        fragment.callEntries,
                        fragment.putEntries,
                        0
                    )
                }
            }
            "Put Call Ratio: Intraday Nifty PCR" -> {
                // Passes selectedDate, so the intraday request follows the date chosen in the
                // fragment. This Nifty branch still redraws the bar chart, while the other
                // intraday PCR branches switch the view instead.
                fragment.requestChartData(
                    "https://api.marketdata.example/mobileapi/chain/getOiPcrListData",
                    3,
                    "niftypcr",
                    fragment.selectedDate
                )
                fragment.showBarChart(
                    fragment.strikePrices,
                    fragment.callEntries,
                    fragment.putEntries,
                    1
                )
            }
            "Put Call Ratio: Nifty PCR Volume" -> {
                // The third argument is empty here. The Bank Nifty volume branch passes
                // selectedDate, and the Fin Nifty and MIDCPNIFTY volume branches pass a list key.
                fragment.fetchNiftyChartFor(
                    "https://api.marketdata.example/api/NiftyAppAPI/m_niftyvolumepcr/",
                    4,
                    ""
                )
                fragment.showBarChart(
                    fragment.strikePrices,
                    fragment.callEntries,
                    fragment.putEntries,
                    1
                )
            }
            "Put Call Ratio: Intraday Bank Nifty PCR" -> {
                // Switches to the non-bar view (first argument false) labelled PCR and skips
                // showBarChart.
                fragment.switchChartViewFor(false,"PCR","Bank Nifty")
                fragment.requestChartData(
                    "https://api.marketdata.example/mobileapi/chain/getOiPcrListData",
                    7,
                    "bankniftypcr",
                    fragment.selectedDate
                )
            }
            "Put Call Ratio: Bank Nifty PCR Volume" -> {
                fragment.fetchNiftyChartFor(
                    "https://api.marketdata.example/api/NiftyAppAPI/m_bankniftyvolumepcr/",
                    8,
                    fragment.selectedDate
                )
                fragment.showBarChart(
                    fragment.strikePrices,
                    fragment.callEntries,
                    fragment.putEntries,
                    1
                )
            }
            "Put Call Ratio: Intraday Fin Nifty PCR"->{
                fragment.switchChartViewFor(false,"PCR","Fin Nifty")
                fragment.requestChartData(
                    "https://api.marketdata.example/mobileapi/chain/getOiPcrListData",
                    16,
                    "finniftypcr",
                    fragment.selectedDate
                )
            }
            "Put Call Ratio: Fin Nifty PCR Volume"->{
                // Both Fin Nifty PCR branches set the same view. This one then goes through
                // fetchNiftyChartFor with finniftyvolumepcr and index 17.
                fragment.switchChartViewFor(false,"PCR","Fin Nifty")
                fragment.fetchNiftyChartFor(
                    "https://api.marketdata.example/mobileapi/chain/getOiPcrValumeData?",
                    17,
                    "finniftyvolumepcr"
                )
            }
            "Put Call Ratio: Intraday MIDCPNIFTY PCR"->{
                fragment.switchChartViewFor(false,"PCR","MIDCPNIFTY")
                fragment.requestChartData(
                    "https://api.marketdata.example/mobileapi/chain/getOiPcrListData",
                    24,
                    "midcpniftypcr",
                    fragment.selectedDate
                )
            }
            "Put Call Ratio: MIDCPNIFTY PCR Volume"->{
                fragment.switchChartViewFor(false,"PCR","MIDCPNIFTY")
                fragment.fetchNiftyChartFor(
                    "https://api.marketdata.example/mobileapi/chain/getOiPcrValumeData?",
                    25,
                    "midcpniftyvolumepcr"
                )
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the remainder; for example, 119 400 ms left is logged as 119.
        val timeLeft = (millisUntilFinished / 1000).toString()
        Log.e(fragment.logTag, "onTick: $timeLeft")
    }
}
