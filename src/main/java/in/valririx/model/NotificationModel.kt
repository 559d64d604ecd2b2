/*
 * Turns an incoming deep-link intent or a notification payload into the screen to open.
 * getNotificationModelDeepLink reads the intent's URI path, tests it against a chain of substring
 * matches and returns a NotificationModel. Its notifyFlag names the target, and for some screens
 * indexOiNiftyBankNifty, stockSymbol or refferalCode adds a tab index or path segment.
 * notificationRedirects then switches on notifyFlag and builds an Intent with the activity class
 * and extras for that screen; a few flags open a page or start an activity directly instead. The
 * two methods share no state beyond the model passed between them, so every flag string written by
 * the first has to match a case read by the second.
 */
package `in`.valririx.model

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import `in`.valririx.R
import `in`.valririx.activities.AdvScreenerListActivity
import `in`.valririx.activities.BlackScholesCalculatorActivity
import `in`.valririx.activities.BrokersListActivity
import `in`.valririx.activities.BseOptionChainActivity
import `in`.valririx.activities.BulkDealsActivity
import `in`.valririx.activities.CalculatorListActivity
import `in`.valririx.activities.CompaniesGridActivity
import `in`.valririx.activities.CoveringWindingBuildUpActivity
import `in`.valririx.activities.FibonacciCalculatorActivity
import `in`.valririx.activities.FiiDiiActivity
import `in`.valririx.activities.FinNiftyTrendingOiActivity
import `in`.valririx.activities.HeatMapGridActivity
import `in`.valririx.activities.IndexOiPcrActivity
import `in`.valririx.activities.IpoActivity
import `in`.valririx.activities.LiveAnalyticsActivity
import `in`.valririx.activities.LoginActivity
import `in`.valririx.activities.NewAdvanceScreenerListActivity
import `in`.valririx.activities.NewsActivity
import `in`.valririx.activities.Nifty50FreeFloatActivity
import `in`.valririx.activities.NiftyBankNiftyChartTabActivity
import `in`.valririx.activities.NseFnoLotActivity
import `in`.valririx.activities.NseIntradayActivity
import `in`.valririx.activities.OpeningPriceCluesTabActivity
import `in`.valririx.activities.OptionChainActivity
import `in`.valririx.activities.OptionStrategyActivity
import `in`.valririx.activities.OptionsMaxListActivity
import `in`.valririx.activities.OptionsScreenerActivity
import `in`.valririx.activities.PivotCalculatorActivity
import `in`.valririx.activities.PlansPagerActivity
import `in`.valririx.activities.StatisticsListActivity
import `in`.valririx.activities.StocksMwplActivity
import `in`.valririx.activities.TermsListActivity
import `in`.valririx.activities.VideoListActivity
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.MyUtils
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable carrier for one notification or deep link, so it can be put in an Intent extra or
 * Bundle. Every field defaults to an empty string, zero or false, so a bare NotificationModel() is
 * valid. notifyFlag is the routing key, a numeric string such as "5" or "46".
 * indexOiNiftyBankNifty is a tab or index position whose meaning depends on the flag. stockSymbol
 * and refferalCode hold the third path segment for links that carry one. isDeepLinkRedirect makes
 * flag "4" take its chart tab from indexOiNiftyBankNifty instead of a fixed default.
 */
@Parcelize
data class NotificationModel(
        var notifyTitle: String = "",
        var notifyText: String = "",
        var notifyImage: String = "",
        var notifyFlag: String = "",
        var stockSymbol: String = "",
        var indexOiNiftyBankNifty: Int = 0,
        var isDeepLinkRedirect: Boolean = false,
        var isPrivacyPolicy: Boolean = false,
        var sentDate: String = "",
        var refferalCode: String = "",
    var channelId: String =""
) : Parcelable {

    /**
     * Helpers that need no instance, so callers can route straight from a raw intent.
     */
    companion object {

        var symbolOfStock: String = ""
        /**
         * Starts LoginActivity with LoginActivity.homeCode under the "from_screen" extra. The
         * login-gated flags "31", "44" and "51" call this when the stored user id is blank, and
         * afterwards still return an intent with no component.
         */
        private fun goToLogin(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("from_screen", LoginActivity.homeCode)
            activity.startActivity(intent)
        }


        // Maps a deep link path to the notification flag (and tab index) of the screen it opens.
        fun getNotificationModelDeepLink(intent: Intent): NotificationModel? {

            // Everything runs inside one try, so a missing action, missing data URI or any other
            // exception ends in a logged error and a null result instead of a crash. Callers must
            // treat null as an unrecognised link.
            try {
                val data = intent.data
                // The not-null assertion throws when the intent has no action. The catch below
                // turns that into a null return, so such an intent is never mapped.
                val action = intent.action!!

                Log.d("DeepLinkAction", "$action")
                // Same for a missing data URI. Only the path is matched; the host is logged but
                // never compared, so this method routes a path the same way whatever host it came
                // with.
                val links = data!!.path
                Log.d("DeepLinkData", "${data.host}\n$links")

                // The trim predicate drops leading and trailing characters up to and including a
                // space, so control characters and blanks don't count. Paths of two characters or
                // fewer after that, such as "/" or "/a", skip every branch and return null.
                if (links != null && links.trim { it <= ' ' }.isNotEmpty() && links.trim { it <= ' ' }.length > 2) {


                    // Every matched branch edits and returns this model, which starts as flag "1"
                    // with isDeepLinkRedirect set. A path that matches no branch does not return
                    // it; control falls through to null instead.
                    val model = NotificationModel().apply {
                        this.notifyFlag = "1"
                        isDeepLinkRedirect = true
                    }

                    // Branches are tested top to bottom with contains, and the first match wins.
                    // "/live-finnifty-open-interest" does not contain "live-nifty-open-interest",
                    // because "fin" sits between "live-" and "nifty", so it reaches the FinNifty
                    // branch further down.
                    if (links.contains("live-nifty-open-interest")) {
                        model.notifyFlag = "4"
                        model.indexOiNiftyBankNifty = 0
                        return model
                    } else if (links.contains("nifty-live-change-in-oi")) {
                        // Any path containing the text lands in this branch, and exact equality
                        // then picks the result. "/nifty-live-change-in-oi" gives flag "4" with
                        // tab 1. "/finnifty-live-change-in-oi" gives flag "5" with index 15. Any
                        // other match, such as "/midcpnifty-live-change-in-oi", gives flag "5"
                        // with index 23.
                        if (links == "/nifty-live-change-in-oi") {
                            model.notifyFlag = "4"
                            model.indexOiNiftyBankNifty = 1
                        } else if (links == "/finnifty-live-change-in-oi") {
                            model.notifyFlag = "5"
                            model.indexOiNiftyBankNifty = 15
                        } else {
                            model.notifyFlag = "5"
                            model.indexOiNiftyBankNifty = 23
                        }
                        return model
                    } else if (links.contains("nifty-put-call-ratio")) {
                        // Exact paths pick the screen. Any other path containing
                        // "nifty-put-call-ratio", such as "/banknifty-put-call-ratio" or
                        // "/nifty-put-call-ratio-volume", takes the else branch and gets flag "4"
                        // with tab 3.
                        when(links){
                            "/midcpnifty-put-call-ratio" -> {
                                model.notifyFlag = "5"
                                model.indexOiNiftyBankNifty = 24
                            }
                            "/midcpnifty-put-call-ratio-volume" -> {
                                model.notifyFlag = "5"
                                model.indexOiNiftyBankNifty = 25
                            }
                            "/nifty-put-call-ratio" -> {
                                model.notifyFlag = "4"
                                model.indexOiNiftyBankNifty = 2
                                Log.i("nifty-put", "$links")
                            }
                            "/finnifty-put-call-ratio" -> {
                                model.notifyFlag = "5"
                                model.indexOiNiftyBankNifty = 16
                                Log.i("nifty-put", "$links")
                            }
                            "/finnifty-put-call-ratio-volume" -> {
                                model.notifyFlag = "5"
                                model.indexOiNiftyBankNifty = 17
                            }

                            else -> {
                                model.notifyFlag = "4"
                                model.indexOiNiftyBankNifty = 3
                            }
                        }

                        return model
                    } else if (links.contains("banknifty-live-oi-tracker")) {
                        // For flag "5", notificationRedirects passes indexOiNiftyBankNifty
                        // unchanged as the "position" extra of the chart tab screen. Each index
                        // set here is therefore read as a tab position there.
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 7
                        return model
                    } else if (links.contains("bank-nifty-live-oi-change")) {
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 8
                        return model
                    } else if (links.contains("banknifty-intra-pcr-trend")) {
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 9
                        return model
                    } else if (links.contains("banknifty-intra-volume-pcr-trend")) {
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 10
                        return model
                    } else if (links.contains("live-finnifty-open-interest")) {
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 14
                        return model
                    } else if (links.contains("live-finnifty-open-interest")) {
                        model.notifyFlag = "5" //finnifty
                        model.indexOiNiftyBankNifty = 14
                        return model
                    }else if (links.contains("live-midcpnifty-open-interest")) {
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 22
                        return model
                    } else if (links.contains("fii-stats")) {
                        // "fii-stats" and "fii-dii-activity" become flags "13" and "14".
                        // notificationRedirects opens the same FII/DII screen for both and only
                        // changes the title.
                        model.notifyFlag = "13"
                        return model

                    } else if (links.contains("fii-dii-activity")) {
                        model.notifyFlag = "14"
                        return model
                    } else if (links.contains("opening-price-clues")) {
                        model.notifyFlag = "21"
                        return model
                    } else if (links.contains("gap-ups-gap-downs")) {
                        model.notifyFlag = "22"
                        return model
                    } else if (links.contains("bulk-deals-data")) {
                        model.notifyFlag = "23"
                        return model
                    } else if (links.contains("nse-stocks-price")) {
                        model.notifyFlag = "24"
                        return model
                    } else if (links.contains("technical-school/nse-fo-lot-size")) {
                        model.notifyFlag = "15"
                        return model
                    } else if (links.contains("stocks-analysis")) {
                        // The symbol is the third path segment. Splitting "/stocks-analysis/ABC"
                        // on "/" yields ["", "stocks-analysis", "ABC"] because of the leading
                        // slash. Trailing empty pieces are dropped, so "/stocks-analysis/ABC/"
                        // gives the same result.
                        model.notifyFlag = "2"
                        try {
                            val split: Array<String> =
                                    links.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                            // For "/stocks-analysis" alone, index 2 is out of range. The inner
                            // catch keeps the flag "2" model with an empty symbol, which
                            // notificationRedirects sends to the heat map screen.
                            val stockName = split[2]
                            Log.d("StockName", stockName)
                            // A segment made only of blanks is not stored, so stockSymbol stays
                            // "".
                            if (stockName.trim { it <= ' ' }.isNotEmpty()) {
                                model.stockSymbol = stockName
                            }
                        } catch (ex: Exception) {
                            Log.d("DeepLink", "No Specific stock")
                        }
                        return model
                    } else if (links.contains("live-analytics")) {
                        model.notifyFlag = "19"
                        return model
                    } else if (links.contains("options-max-pain-chart-live")) {
                        model.notifyFlag = "5"
                        model.indexOiNiftyBankNifty = 4
                        return model
                    } else if (links.contains("broker-directory")) {
                        model.notifyFlag = "11"
                        return model
                    } else if (links.contains("nifty-option-strategy")) {
                        model.notifyFlag = "17"
                        return model
                    } else if (links.contains("tools/pivot-calculator")) {
                        // "tools/pivot-calculator" is tested before the plain "pivot-calculator"
                        // branch further down. Paths with the prefix get flag "7" and others get
                        // "37". notificationRedirects opens the same pivot screen with ComingFrom
                        // 1 for both.
                        model.notifyFlag = "7"
                        return model
                    } else if (links.contains("developing-pivots")) {
                        model.notifyFlag = "8"
                        return model
                    } else if (links.contains("tools/fibonacci-calculator")) {
                        // Paths with "tools/fibonacci-calculator" get flag "9". A path with only
                        // "fibonacci-calculator-2" gets "36". "/tools/fibonacci-calculator-2"
                        // contains the first text, so it gets "9". Both flags open the Fibonacci
                        // calculator.
                        model.notifyFlag = "9"
                        return model
                    } else if (links.contains("option-pricing-calculator")) {
                        model.notifyFlag = "10"
                        return model
                    } else if (links.contains("stocks-mwpl")) {
                        model.notifyFlag = "20"
                        return model
                    } else if (links.contains("privacy-policy")) {
                        // The privacy policy is marked by isPrivacyPolicy, not by its flag.
                        // notificationRedirects checks that field before looking at any flag.
                        model.isPrivacyPolicy = true
                        model.notifyFlag = "0"
                        return model
                    } else if (links.contains("news-list-activity")) {
                        model.notifyFlag = "28"
                        return model
                    } else if (links.contains("terms")) {
                        model.notifyFlag = "30"
                        return model
                    } else if (links.contains("trading-video-tutorials")) {
                        model.notifyFlag = "29"
                        return model
                    } else if (links.contains("advanced-stock-screener")) {
                        // "advanced-stock-screener" (flag "31") and "advance-stock-screener" (flag
                        // "41") are different texts, so neither matches the other. Both open
                        // NewAdvanceScreenerListActivity, but "31" first requires a logged-in
                        // user.
                        model.notifyFlag = "31"
                        return model
                    } else if (links.contains("ipo-listing")) {
                        model.notifyFlag = "32"
                        return model
                    } else if (links.contains("fibonacci-calculator-2")) {
                        model.notifyFlag = "36"
                        return model
                    } else if (links.contains("pivot-calculator")) {
                        // Only reached by pivot-calculator paths without the "tools/" prefix.
                        model.notifyFlag = "37"
                        return model
                    } else if (links.contains("developing-pivots")) {

                        model.notifyFlag = "38"
                        return model
                    } else if (links.contains("options-trading")) {
                        model.notifyFlag = "39"
                        return model
                    } else if (links.contains("stock-analysis/")) {
                        // Extracts the same third segment as the "stocks-analysis" branch. Here
                        // the flag is set after the try, so "/stock-analysis/" still gets flag
                        // "40" with an empty symbol once the index error is caught.
                        try {
                            val split: Array<String> =
                                    links.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                            val stockName = split[2]
                            Log.d("StockName", stockName)
                            if (stockName.trim { it <= ' ' }.isNotEmpty()) {
                                model.stockSymbol = stockName
                            }
                        } catch (ex: Exception) {
                            Log.d("DeepLink", "No Specific stock")
                        }
                        // notificationRedirects sends flag "40" straight to the stock detail page,
                        // whether or not a symbol was found.
                        model.notifyFlag = "40"
                        return model
                    } else if (links.contains("advance-stock-screener")) {
                        model.notifyFlag = "41"
                        return model
                    } else if (links.contains("plans-screen")) {

                        // Flag "42" opens the plans screen without a login check. The "primeplans"
                        // flag "51" further down adds one.
                        model.notifyFlag = "42"
                        return model
                    } else if (links.contains("plans-screen")) {

                        model.notifyFlag = "42"
                        return model
                    } else if (links.contains("option-strategy")) {
                        model.notifyFlag = "43"
                        return model
                    } else if (links.contains("stock-screener")) {
                        // Only paths that contain neither screener text above get here, such as
                        // "/stock-screener". Flag "44" is login-gated in notificationRedirects.
                        model.notifyFlag = "44"
                        return model
                    } else if (links.contains("options-screener")) {
                        model.notifyFlag = "45"
                        return model
                    } else if (links.contains("nifty-live-analysis")) {
                        // Exact equality selects the index. Any other match, such as
                        // "/nifty-live-analysis", gets index 2. notificationRedirects maps 2 to
                        // IsNifty false and 3 to IsFinNifty true. Anything else, including the 4
                        // set for "/midcpnifty-live-analysis", sets both extras true.
                        if (links == "/midcpnifty-live-analysis") {
                            model.notifyFlag = "46"
                            model.indexOiNiftyBankNifty = 4
                        } else if (links == "/finnifty-live-analysis") {
                            model.notifyFlag = "46"
                            model.indexOiNiftyBankNifty = 3
                        } else {
                            model.notifyFlag = "46"
                            model.indexOiNiftyBankNifty = 2
                        }
                        return model
                    } else if (links.contains("watchlist")) {
                        model.notifyFlag = "47"
                        return model
                    } else if (links.contains("nse-option-chain")) {
                        Log.i("optionChainDeep", "Working")
                        // The third segment becomes the option-chain symbol. When it is missing
                        // the catch leaves stockSymbol empty, and the "TITLE" extra later carries
                        // "".
                        try {
                            val split: Array<String> =
                                    links.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                            val stockName = split[2]
                            Log.d("StockName", stockName)
                            if (stockName.trim { it <= ' ' }.isNotEmpty()) {
                                model.stockSymbol = stockName
                            }
                        } catch (ex: Exception) {
                            Log.d("DeepLink", "No Specific stock")
                        }
                        // notificationRedirects handles flag "48" before its switch by starting
                        // OptionChainActivity itself.
                        model.notifyFlag = "48"
                        return model
                    }else if (links.contains("invitedby")) {

                        model.notifyFlag = "49"
                        // The same third-segment split reads a referral code here.
                        // "/invitedby/XYZ" stores "XYZ" in refferalCode, and the stockSymbol field
                        // is left untouched.
                        try {
                            val split: Array<String> =
                                links.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            val stockName = split[2]
                            Log.d("StockName", stockName)
                            if (stockName.trim { it <= ' ' }.isNotEmpty()) {
                                model.refferalCode = stockName
                            }
                        } catch (ex: Exception) {
                            Log.d("DeepLink", "No Specific stock")
                        }
                        return model
                    }else if (links.contains("/nifty-trending-oi")) {
                        // The leading slash in "/nifty-trending-oi" keeps the BankNifty, FinNifty
                        // and MidcpNifty paths out of this branch, because in those the text is
                        // preceded by a letter. They fall through to flags "53", "54" and "55".
                        Log.i("symbol","50")
                        model.notifyFlag = "50"
                        return model
                    }else if (links.contains("banknifty-trending-oi")) {
                        Log.i("symbol","53")
                        model.notifyFlag = "53"
                        return model
                    }else if (links.contains("finnifty-trending-oi")) {
                        model.notifyFlag = "54"
                        return model
                    }
                    else if (links.contains("midcpnifty-trending-oi")) {
                        model.notifyFlag = "55"
                        return model
                    }
                    else if (links.contains("primeplans")) {
                        // "primeplans" becomes flag "51", which opens the plans screen only for a
                        // logged-in user.
                        model.notifyFlag = "51"
                        return model
                    }
                    else if (links.contains("bse-option-chain")) {

                        // "bse-option-chain" does not contain "nse-option-chain", so it reaches
                        // this branch and opens BseOptionChainActivity.
                        model.notifyFlag = "52"
                        return model
                    }
                    else if (links.contains("fii-dii-data")) {

                        // Flag "56" opens the same FII/DII screen as "13" and "14", but with a
                        // fixed title.
                        model.notifyFlag = "56"

                        return model
                    }
                    else if (links.contains("nifty50-contributors")) {
                        // The contributors paths map to flags "18" and "57" to "60". All of them
                        // open Nifty50FreeFloatActivity with a different "type" extra.
                        model.notifyFlag = "18"
                        return model
                    } else if (links.contains("nifty-next50-contributors")) {
                        model.notifyFlag = "57"
                        return model
                    } else if (links.contains("nifty-bank-contributors")) {
                        model.notifyFlag = "58"
                        return model
                    } else if (links.contains("nifty-fin-contributors")) {
                        model.notifyFlag = "59"
                        return model
                    }else if (links.contains("midcap-nifty-contributors")) {
                        model.notifyFlag = "60"
                        return model
                    }
                }
            }
            catch (ex: Exception) {
                // The not-null assertions above also end here, so every failure becomes a null
                // return.
                Log.e("DeepLinkNotiExc", "$ex")
            }
            // Reached when the path is too short or matches no branch.
            return null
        }

        /**
         * Builds the launch intent for a model's notifyFlag. Most flags set the target class and
         * extras on one Intent and return it. Some flags act directly instead. The privacy flag
         * opens a page. Flags "40" and "48", and "2", "16", "26" and "33" with a symbol, start
         * activities here. Login-gated flags open the login screen when no user is stored. Apart
         * from "48", those paths and unknown flags return an Intent with no component.
         */
        fun notificationRedirects(
                notificationModel: NotificationModel,
                context: Activity
        ): Intent {
            // The user is loaded on every call, though only flags "31", "44" and "51" read userId.
            val userDetails = UserDetails(context).loadUser()


            // One Intent is shared by every branch. Extras put on it inside the when, for "46",
            // "50" to "55" and "56", stay on it when the outer setClass later fills in the
            // component.
            val intent = Intent()
            Log.v("NotifiRedirect", "NType $notificationModel")
            // isPrivacyPolicy is checked before any flag. The page goes through
            // MyUtils.openWebUrl, and the intent is returned with no component.
            if (notificationModel.isPrivacyPolicy) {
                MyUtils.openWebUrl(
                        context,
                        "https://www.marketapp.example/app/privacy-policy"
                )
            }
            else if (notificationModel.notifyFlag == "48"){
                // Flag "48" is handled before the switch. It starts OptionChainActivity here with
                // the symbol as "TITLE" and returns that same intent.
                Log.e("deep working", "notificationRedirects: optionchain=> ${notificationModel.stockSymbol}" )
                intent.setClass(context, OptionChainActivity::class.java)
                intent.putExtra("TITLE",notificationModel.stockSymbol)
                context.startActivity(intent)
            }

            else {
                // The when expression yields the activity class for this outer setClass. Branches
                // that need extras or a side effect return early, so the outer setClass and the
                // final return run only for branches that yield a class. For example, flag "23"
                // yields BulkDealsActivity, which is set as the component and returned at the end.
                intent.setClass(
                        context, when (notificationModel.notifyFlag) {
                    "4", "5" -> {
                        intent.setClass(
                                context,
                                NiftyBankNiftyChartTabActivity::class.java
                        )
                        // Flag "4" sends its chart tab as "position". It uses
                        // indexOiNiftyBankNifty for a deep link and 0 otherwise, so
                        // "/nifty-put-call-ratio" opens tab 2.
                        if (notificationModel.notifyFlag != "5") {
                            intent.putExtra(
                                    "position",
                                    if (notificationModel.isDeepLinkRedirect) notificationModel.indexOiNiftyBankNifty else {
                                        if (notificationModel.notifyFlag.equals("4", true))
                                            0
                                        else
                                            7
                                    }
                            )
                            return intent
                        } else {
                            // Flag "5" always gets the same "OiTitle", built from a string
                            // resource, whatever the index. The index itself goes through
                            // unchanged; "/finnifty-put-call-ratio" arrives as position 16.
                            intent.putExtra(
                                    "OiTitle",
                                    "${context.getString(R.string.live_option_chain_and_oi_data)} ?? Put Call Ratio: Bank Nifty PCR Volume"
                            )
                            intent.putExtra(
                                    "position",
                                    notificationModel.indexOiNiftyBankNifty
                            )
                            return intent
                        }
                    }

                    "3" -> IndexOiPcrActivity::class.java

                    "2", "16", "26","33" -> {
                        // Symbols longer than one character after trimming go straight to the
                        // stock detail page, with two booleans chosen by flag. "16" passes (true,
                        // false), "26" passes (false, true), and "2" and "33" pass (false, false).
                        // The returned intent then has no component.
                        if (notificationModel.stockSymbol.trim { it <= ' ' }.length > 1) {
                            when (notificationModel.notifyFlag) {
                                "16" -> MyUtils.goToStockDetailPage(
                                        context,
                                        notificationModel.stockSymbol,
                                        true, false
                                )
                                "26" -> MyUtils.goToStockDetailPage(
                                    context,
                                    notificationModel.stockSymbol,
                                    false, true
                                )
                                else -> MyUtils.goToStockDetailPage(
                                        context,
                                        notificationModel.stockSymbol,
                                        false,
                                        false
                                )
                            }
                            return intent
                        } else {
                            // Otherwise an empty symbol opens the heat map. A symbol of one
                            // character, or only blanks, opens the companies grid for "2" and "26"
                            // and the options max list for "16" and "33". For example, "A" with
                            // flag "16" yields OptionsMaxListActivity.
                            if (notificationModel.stockSymbol == "") HeatMapGridActivity::class.java else {
                                if (notificationModel.notifyFlag == "2"||notificationModel.notifyFlag == "26")
                                    CompaniesGridActivity::class.java
                                else
                                    OptionsMaxListActivity::class.java
                            }
                        }
                    }
                    "7", "8" -> {
                        // Flags "7" and "8" share the pivot screen, with ComingFrom 1 for "7" and
                        // 2 for "8". Deep links give "7" for "tools/pivot-calculator" and "8" for
                        // "developing-pivots".
                        intent.setClass(context, PivotCalculatorActivity::class.java)
                        intent.putExtra(
                                "ComingFrom",
                                if (notificationModel.notifyFlag.equals("7", true)) 1 else 2
                        )
                        return intent
                    }
                    "37", "38" -> {
                        Log.v("NotifiRedirect", "Redirect to FibonacciCalculatorActivity")
                        // Flags "37" and "38" open the same pivot screen with the same ComingFrom
                        // values: 1 for "37" and 2 for "38".
                        intent.setClass(context, PivotCalculatorActivity::class.java)
                        intent.putExtra(
                                "ComingFrom",
                                if (notificationModel.notifyFlag == "37") 1 else 2
                        )
                        return intent
                    }
                    "17", "27" -> {
                        // SelectedHeader is 1 for "17" and 2 for "27". Flag "43" further down
                        // opens the same screen with 1.
                        intent.setClass(
                                context, OptionStrategyActivity::class.java
                        )
                        intent.putExtra(
                                "SelectedHeader",
                                if (notificationModel.notifyFlag.equals("17", true)) 1 else 2
                        )
                        return intent
                    }
                    "13", "14" -> {
                        // "13" takes its title from getFiiCashFnoTitle and "14" from
                        // getFiiDiiMonthTitle, both on StatisticsListActivity.
                        intent.setClass(context, FiiDiiActivity::class.java)
                        intent.putExtra(
                                "Title",
                                if (notificationModel.notifyFlag.equals(
                                                "13",
                                                ignoreCase = true
                                        )
                                ) StatisticsListActivity.getFiiCashFnoTitle() else StatisticsListActivity.getFiiDiiMonthTitle()
                        )
                        return intent
                    }
                    "19" -> {
                        // Flags "19" and "34" open the same analytics screen and differ only in
                        // IsNifty, which is true for "19" and false for "34".
                        intent.setClass(context, LiveAnalyticsActivity::class.java)
                        intent.putExtra("IsNifty", true)
                        return intent
                    }
                    "34" -> {
                        Log.v("NotifiRedirect", "Redirect to LiveAnalyticsActivity")
                        intent.setClass(context, LiveAnalyticsActivity::class.java)
                        intent.putExtra("IsNifty", false)
                        return intent
                    }
                    "21", "22" -> {
                        // The key here is "comingFrom" with a lower-case c, unlike the pivot
                        // screen's "ComingFrom", and extra keys are case-sensitive. It is 1 for
                        // opening-price clues ("21") and 2 for gap ups and gap downs ("22").
                        intent.setClass(
                                context,
                                OpeningPriceCluesTabActivity::class.java
                        )
                        intent.putExtra(
                                "comingFrom",
                                if (notificationModel.notifyFlag.equals(
                                                "21",
                                                ignoreCase = true
                                        )
                                ) 1 else 2
                        )
                        return intent
                    }
                    "28" -> NewsActivity::class.java
                    "30" -> {
                        TermsListActivity::class.java
                    }
                    "29" -> {
                        // The video list opens with the "youtubeVideos" extra set to false.
                        intent.setClass(context, VideoListActivity::class.java)
                        intent.putExtra("youtubeVideos", false)
                        return intent
                    }
                    "32" -> {
                        // The IPO listing opens with FlagPage 1 and IndexPos 0.
                        intent.setClass(context, IpoActivity::class.java)
                        intent.putExtra("FlagPage", 1)
                        intent.putExtra("IndexPos", 0)
                        return intent
                    }
                    "23" -> BulkDealsActivity::class.java
                    "24" -> NseIntradayActivity::class.java
                    "25" -> CoveringWindingBuildUpActivity::class.java
                    "18" -> {
                        // The contributors flags share this screen and differ only in "type". "18"
                        // gives 0, "57" gives 2, "58" gives 3, "59" gives 4 and "60" gives 5.
                        intent.setClass(context, Nifty50FreeFloatActivity::class.java)
                        intent.putExtra("type", 0)
                        return intent
                    }
                    "57" -> {
                        intent.setClass(context, Nifty50FreeFloatActivity::class.java)
                        intent.putExtra("type", 2)
                        return intent
                    }
                    "58" -> {
                        intent.setClass(context, Nifty50FreeFloatActivity::class.java)
                        intent.putExtra("type", 3)
                        return intent
                    }
                    "59" -> {
                        intent.setClass(context, Nifty50FreeFloatActivity::class.java)
                        intent.putExtra("type", 4)
                        return intent
                    }
                    "60" -> {
                        intent.setClass(context, Nifty50FreeFloatActivity::class.java)
                        intent.putExtra("type", 5)
                        return intent
                    }
                    "9", "36" -> {
                        // Flags "9" and "36" yield the same class; "36" only adds a log line.
                        if (notificationModel.notifyFlag == "36")
                            Log.v("NotifiRedirect", "Redirect to FibonacciCalculatorActivity")
                        FibonacciCalculatorActivity::class.java
                    }
                    "10" -> BlackScholesCalculatorActivity::class.java
                    "11" -> BrokersListActivity::class.java
                    "12" -> StatisticsListActivity::class.java
                    "15" -> NseFnoLotActivity::class.java
                    "20" -> StocksMwplActivity::class.java
                    "41" -> {
                        // The symbol is only logged; flag "41" opens the screener list without
                        // passing it on.
                        Log.v(
                                "NotifiRedirect",
                                "Redirect to Advance Stock Screener ${notificationModel.stockSymbol}"
                        )
                        NewAdvanceScreenerListActivity::class.java
                    }
                    "42" -> {
                        Log.v("NotifiRedirect", "Redirect to Plans Screen")
                        PlansPagerActivity::class.java
                    }
                    "43" -> {
                        Log.v("NotifiRedirect", "Redirect to Option Strategy")
                        intent.setClass(context, OptionStrategyActivity::class.java)
                        intent.putExtra("SelectedHeader", 1)
                        return intent
                    }
                    "44" -> {
                        // This is the login gate. A blank user id, after trimming, starts the
                        // login screen, shows a toast and returns an intent with no component. A
                        // non-blank id yields AdvScreenerListActivity. Flags "51" and "31" use the
                        // same gate.
                        if (!userDetails.userId.trim { it <= ' ' }.isEmpty())
                            AdvScreenerListActivity::class.java else {
                            goToLogin(context)
                            Toast.makeText(
                                    context,
                                    "Please log in to continue",
                                    Toast.LENGTH_SHORT
                            ).show()
                            return intent
                        }
                    }
                    "46" -> {
                        // When LiveAnalyticsActivity.isAccessRestricted returns true, the intent
                        // is returned with no component. Otherwise the extras are put here and the
                        // class is set by the outer setClass.
                        if (LiveAnalyticsActivity.isAccessRestricted(context)) {
                            return intent
                        } else {
                            when (notificationModel.indexOiNiftyBankNifty) {
                                2 -> {
                                    intent.putExtra("IsNifty", false)
                                }
                                3 -> {
                                    intent.putExtra("IsFinNifty", true)
                                }
                                else -> {
                                    intent.putExtra("IsNifty", true)
                                    intent.putExtra("IsFinNifty", true)
                                }
                            }
                            LiveAnalyticsActivity::class.java
                        }
                    }
                    "45" -> {
                        // Flag "45" uses the same access check before opening
                        // OptionsScreenerActivity.
                        if (LiveAnalyticsActivity.isAccessRestricted(context)) {
                            return intent
                        } else {
                            OptionsScreenerActivity::class.java
                        }
                    }
                    "50", "53", "54","55" -> {
                        // The trending OI flags share FinNiftyTrendingOiActivity and differ only
                        // in the "symbol" extra. "50" gives "nifty", "53" gives "banknifty" and
                        // "54" gives "finnifty". Any other flag, which here can only be "55",
                        // gives "midcpnifty".
                        var symbol = "nifty"
                        when(notificationModel.notifyFlag){
                            "50"->{
                                symbol = "nifty"
                                Log.i("symbol","Nifty")}
                            "53"->{symbol = "banknifty"
                                Log.i("symbol","BankNifty")}
                            "54"->symbol = "finnifty"
                            else ->symbol = "midcpnifty"
                        }


                        intent.putExtra("symbol", symbol)

                        FinNiftyTrendingOiActivity::class.java
                    }

                    "51" -> {
                        // Flag "51" gates the plans screen on a stored user id, with the same
                        // login fallback as "44".
                        if (!userDetails.userId.trim { it <= ' ' }.isEmpty())

                        PlansPagerActivity::class.java else {
                        goToLogin(context)
                        Toast.makeText(
                                context,
                                "Please log in to continue",
                                Toast.LENGTH_SHORT
                        ).show()
                        return intent
                    }
                    }
                    "56" -> {

                        Log.i("fil", "FillDil")
                        // The title is a fixed text, unlike "13" and "14", which read it from
                        // StatisticsListActivity.
                        intent.putExtra("Title","FII Activity In Cash, Futures and Options")
                        FiiDiiActivity::class.java

                    }

                    "6" -> CalculatorListActivity::class.java
                    "1" -> {
                        // Flag "1" is the default of a deep-link model, and it returns the intent
                        // with no component.
                        return intent
                    }
                    "52" -> BseOptionChainActivity::class.java
                    "39" -> {
                        // Flag "39" comes from "options-trading" links and opens
                        // OptionChainActivity without a "TITLE" extra.
                        Log.v("NotifiRedirect", "Redirect to FibonacciCalculatorActivity")
                        OptionChainActivity::class.java
                    }
                    "31"->{
                        // A blank user id routes flag "31" to login; otherwise it opens the same
                        // list as "41".
                        if (!userDetails.userId.trim { it <= ' ' }.isEmpty())
                            NewAdvanceScreenerListActivity::class.java
                        else {
                            goToLogin(context)
                            Toast.makeText(
                                    context,
                                    "Please log in to continue",
                                    Toast.LENGTH_SHORT
                            ).show()
                            return intent
                        }
                    }
                    "40" -> {
                        Log.v(
                                "NotifiRedirect",
                                "Redirect to Stock Analysis ${notificationModel.stockSymbol}"
                        )
                        // The stock detail page is opened even when stockSymbol is empty, and the
                        // returned intent has no component.
                        MyUtils.goToStockDetailPage(
                                context,
                                notificationModel.stockSymbol,
                                false, false
                        )
                        return intent
                    }
                    else -> {
                        // Any flag without a case, such as "0", "47" or "49", returns the intent
                        // with no component.
                        return intent
                    }
                }
                )

            }

            // Reached after the privacy page, after "48", and by every when branch that yields a
            // class. For that last group the component has just been set by the outer setClass.
            return intent
        }

    }
}
