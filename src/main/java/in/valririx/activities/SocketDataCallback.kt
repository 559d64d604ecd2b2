/*
 * Handles batches of live socket quotes for one symbol on a LiveAnalyticsActivity, reading only
 * the first item of each batch. When that item's symbol matches, it shows the live data container
 * and replays an up or down flash on the indicator view. It then writes the last price, change and
 * change percent into the activity's text views. The previous price lives in activity.spotPrice
 * between calls, so direction is judged against the last update. Items for other symbols are only
 * logged.
 */
package `in`.valririx.activities

import android.util.Log
import android.widget.LinearLayout
import android.view.View
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.extension_funcs.isGone
import `in`.valririx.extension_funcs.roundToDecimals
import `in`.valririx.extension_funcs.setGone
import `in`.valririx.extension_funcs.setVisible
import `in`.valririx.model.GptSocketDataItem

internal class SocketDataCallback(
  private val symbolName: String,
  private val activity: LiveAnalyticsActivity,
) : Function1<Array<GptSocketDataItem>, Unit> {

  override operator fun invoke(event: Array<GptSocketDataItem>) {
    return this.onSocketData(event)
  }

  private fun onSocketData(events: Array<GptSocketDataItem>) {

      // Only the first element is read; an empty array makes this index throw.
      val singleR = events[0]


      Log.i("singleRData", "Working")

      if (singleR.symbolName == symbolName) {

            val llSpotLayout = activity.findViewById<LinearLayout>(R.id.liveDataContainer)

            if(llSpotLayout.isGone()){

                  llSpotLayout.setVisible()
            }

            // Hiding the indicator, clearing its animation and dropping its background resets it,
            // so each flash starts fresh.
            val animationView = activity.findViewById<View>(R.id.viewHighLowIndicator)
            animationView.setGone()
            animationView.clearAnimation()
            animationView.background = null

            val lastPrice = activity.spotPrice
            // Up when the new price is not below the previous one after roundToDecimals(2). For
            // example, a previous 250.5 and a new 250.5 count as up, while a new 250.4 counts as
            // down. With no previous price, a change percent whose text has no minus sign counts
            // as up.
            var isTriggerUp = if (lastPrice != null) {
                  ((singleR.lastTradePrice.roundToDecimals(2) < lastPrice.roundToDecimals(2)).not())
            } else {

                  singleR.changePercent
                        .toString()
                        .contains("-")
                        .not()
            }

            animationView.setBackgroundResource(
                  if (isTriggerUp) {

                        R.drawable.bg_up_trigger_animation
                  } else {

                        R.drawable.bg_down_trigger_animation
                  }
            )

            // The indicator is hidden above and shown again here before animating.
            animationView.setVisible()
            animationView.startAnimation(activity.tickerAnim)

            Log.i("singleRData", singleR.symbolName)

            // Shows exactly two decimals, so 1234.5 becomes 1234.50.
            activity.findViewById<MyTextViewBold>(R.id.txtLastPrice).text = String.format("%.2f", singleR.lastTradePrice.toFloat())

            try {

                  // Stored after the comparison above, so the next batch compares against this
                  // price.
                  activity.spotPrice = singleR.lastTradePrice.roundToDecimals(2)
                  val changePrice = singleR.change
                  activity.findViewById<MyTextViewRegular>(R.id.txtChange).apply {

                        // The colour follows the sign in changePercent's text, not the numeric
                        // change.
                        setTextColor(if (singleR.changePercent.toString().contains("-")) {
                              activity.negativeColor
                        } else {
                              activity.positiveColor
                        })
                        // The text is the change after roundToDecimals(2), followed by the percent
                        // in brackets with a % sign.
                        text = "${changePrice.roundToDecimals(2)} (${singleR.changePercent}%)"
                  }

                  // An error in this block is logged on its own and never reaches the outer catch.
                  runCatching {
                        activity.findViewById<MyTextViewBold>(R.id.txtChangePercent).apply {

                              setTextColor(
                                    if (singleR.changePercent.toString().contains("-")) {
                                          activity.negativeColor
                                    } else {
                                          activity.positiveColor
                                    }
                              )
                              text = singleR.changePercent.toString()
                        }
                  }.onFailure { it ->
                        Log.e("LiveAnalyticsAct", "keepObserving: ${it.localizedMessage}")
                  }

            } catch (e: Exception) {

                  Log.v("LiveAnalyticsAct", "toolbarChange Exc $e")
            }
      } else {

            Log.i("singleRDataElse", singleR.symbolName)
      }
  }
}
