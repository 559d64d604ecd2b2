/*
 * Binds a list of option-chain rows, one per strike price, into a RecyclerView, with call values
 * on one side of the strike and put values on the other. The adapter keeps the row list by
 * reference and a replaceable settings object, and replacing that object rebinds every row. For
 * each row, bind works in a fixed order: it tints one side by comparing the index close with the
 * strike, labels each side from the signs of its open-interest change and net price change, and
 * writes the formatted base values. It then hides all optional columns and shows up to three
 * enabled metrics, highlights cells that match ranked entries held in settings, and pads the last
 * row. The activity supplies layout inflation, color resources and the window height.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowMetrics
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.BseOptionChianSettingsModel
import `in`.valririx.model.OpData
import `in`.valririx.utils.GoToOptionChainGraphInterface
import java.text.DecimalFormat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.option_chain_item.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/**
 * Adapter over a caller-owned list of OpData. getItemCount reads the list size on every call, so a
 * caller that changes the list must notify the adapter itself. Only replacing settings triggers a
 * refresh from inside this class.
 */
class BseOptionChainAdapter(
        var act: Activity,
        private val arrayOfOptionChain: ArrayList<OpData>,
        private var goToOptionChainGraphInterface: GoToOptionChainGraphInterface
) : RecyclerView.Adapter<BseOptionChainAdapter.ViewHolder>() {

    /**
     * Assigning a new settings object rebinds every row through notifyDataSetChanged, because bind
     * reads settings for the metric columns, highlight ranks and colors. Changing fields on the
     * current settings object in place does not trigger this setter, so those changes show only
     * when rows are next bound.
     */
    var settings = BseOptionChianSettingsModel()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Groups digits by three and keeps at most two fraction digits, dropping trailing zeros. For
     * example, 1234567.891 becomes "1,234,567.89" and 1500.0 becomes "1,500". Used for open
     * interest, volume and value columns.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat("##,###,###.##")
    /**
     * No digit grouping and at most two fraction digits. For example, 24150.5 stays "24150.5",
     * 100.0 becomes "100" and 152.456 becomes "152.46". Used for premiums and the strike price.
     */
    private val priceFormat: DecimalFormat = DecimalFormat("#########.##")

    override fun getItemCount(): Int = arrayOfOptionChain.size

    /**
     * The position is passed on so bind can tell whether this is the last row, which gets extra
     * bottom padding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val optionChain = arrayOfOptionChain[position]
        holder.bind(optionChain, position)
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout params
     * and leaves attaching the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.option_chain_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * An inner class, so each holder reads the adapter's activity, current settings, formatters
     * and itemCount directly. LayoutContainer lets the synthetic view properties used in bind
     * resolve against containerView.
     */
    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Returns a height in pixels. On API 30 and above it is the bottom edge of the current
         * window bounds; on older versions it is the display metrics height. The two values come
         * from different sources.
         */
        private fun getScreenHeight(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics: WindowMetrics = act.windowManager.currentWindowMetrics
                val bounds: Rect = windowMetrics.bounds
                bounds.bottom
            } else {
                act.resources.displayMetrics.heightPixels
            }
        }

        /**
         * Every view state set here is set on every call, including the reset to GONE and to
         * transparent backgrounds, because holders are recycled and would otherwise keep state
         * from another strike.
         */
        fun bind(data: OpData, position: Int) {
            Log.d("OptionChainAct", "indexClose => " + data.indexClose + "   strikePrice => " + data.strikePrice)
            // Only a strike strictly below the index close tints the calls card; an equal value
            // takes the else branch. For example, an index close of 24000 with a strike of 24000
            // tints the puts card.
            if (data.indexClose > data.strikePrice) {
                callsCard.backgroundColor = ContextCompat.getColor(act, R.color.main_screen_calls_light)
                putsCard.backgroundColor = ContextCompat.getColor(act, R.color.color_white)
                Log.d("OptionChainAct", "calls=> yellow  && puts-> white ")
            } else {
                callsCard.backgroundColor = ContextCompat.getColor(act, R.color.color_white)
                putsCard.backgroundColor = ContextCompat.getColor(act, R.color.main_screen_calls_light)
                Log.d("OptionChainAct", "calls=> white  && puts-> yellow")
            }
            // These raw toString texts are replaced further down by the priceFormat output for the
            // same views.
            txtCallPrice.text = data.callsLtp.toString()
            txtLtpCallPer.text = "(" + (data.callsLtpPer).toString() + "%)"

            txtPutPrice.text = data.putsLtp.toString()
            txtLtpPutPer.text = "(" + data.putsLtpPer.toString() + "%)"

            txtLtpCallPer.setTextColor(when {
                data.callsLtpPer < 0 -> {
                    ContextCompat.getColor(act, R.color.chain_net_change_loss)
                }
                data.callsLtpPer == 0.0 -> {
                    ContextCompat.getColor(act, R.color.color_black)
                }
                else -> {
                    ContextCompat.getColor(act, R.color.chain_net_change_profit)
                }
            })
            txtLtpPutPer.setTextColor(when {
                data.callsLtpPer < 0 -> {
                    ContextCompat.getColor(act, R.color.chain_net_change_loss)
                }
                data.callsLtpPer == 0.0 -> {
                    ContextCompat.getColor(act, R.color.color_black)
                }
                else -> {
                    ContextCompat.getColor(act, R.color.chain_net_change_profit)
                }
            })

            //----------for using both refresh+signalR-------
            var callNetChange: Double
            var putNetChange: Double

            //store single call and puts net change for using in action call and puts
            callNetChange = data.callsNetChangeSignalR ?: data.callsNetChange
            // Each side prefers the SignalR value whenever it is non-null and otherwise uses the
            // refreshed value. For example, callsNetChangeSignalR null and callsNetChange -2.5
            // gives -2.5, while a SignalR value of 1.2 would override it. These two values drive
            // the percentage colors and the labels below.
            putNetChange = data.putsNetChangeSignalR ?: data.putsNetChange

            // Colors the call percentage from the chosen net change: negative uses the loss color,
            // exactly 0.0 uses black and anything above zero uses the profit color.
            txtLtpCallPer.setTextColor(when {
                callNetChange < 0 -> {
                    ContextCompat.getColor(act, R.color.chain_net_change_loss)
                }
                callNetChange == 0.0 -> {
                    ContextCompat.getColor(act, R.color.color_black)
                }
                else -> {
                    ContextCompat.getColor(act, R.color.chain_net_change_profit)
                }
            })
            // The put side has no separate zero case, so a net change of exactly 0.0 gets the
            // profit color here.
            txtLtpPutPer.setTextColor(
                    if (putNetChange < 0) {
                        ContextCompat.getColor(act, R.color.chain_net_change_loss)
                    } else {
                        ContextCompat.getColor(act, R.color.chain_net_change_profit)
                    }
            )

            // Picks the call label from two signs: open-interest change above or below zero, and
            // net change above or below zero. If either value is exactly zero, no branch matches
            // and "No concl." is shown. For example, callsChangeOi 1200 with callNetChange -0.5
            // gives "Call Writing" with loss colors. callsChangeOi -300 with 0.8 gives "Call short
            // cvr" with profit colors.
            if (data.callsChangeOi > 0 && callNetChange > 0) {
                callByuingTxt.text = "Call Buying"
                callByuingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.option_strategy_buying_light)
                imgViewCallType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_profit))
                callByuingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_profit)
            } else if (data.callsChangeOi > 0 && callNetChange < 0) {
                callByuingTxt.text = "Call Writing"
                callByuingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.chain_loss_chip_bg)
                callByuingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_loss)
                imgViewCallType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_loss))
            } else if (data.callsChangeOi < 0 && callNetChange > 0) {
                callByuingTxt.text = "Call short cvr"
                callByuingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.option_strategy_buying_light)
                callByuingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_profit)
                imgViewCallType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_profit))
            } else if (data.callsChangeOi < 0 && callNetChange < 0) {
                callByuingTxt.text = "Call long cvr"
                callByuingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.chain_loss_chip_bg)
                callByuingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_loss)
                imgViewCallType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_loss))
            } else {
                callByuingTxt.text = "No concl."
                callByuingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.chain_no_conclusion_chip_bg)
                callByuingTxt.textColor = ContextCompat.getColor(act, R.color.chain_no_conclusion_text)
                imgViewCallType.setColorFilter(ContextCompat.getColor(act, R.color.chain_callput_no_conclusive_text))
            }

            //puts
            if (data.putsChangeOi > 0 && putNetChange > 0) {
                // The put chain uses the same sign matrix as calls, but its colors are reversed.
                // Put Buying and Put Short Covering use the loss chip and text colors, while Put
                // Writing and Put Long Covering use the profit colors. A zero in either value
                // again falls through to "No concl.".
                putBuyingTxt.text = "Put Buying"
                putBuyingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.chain_loss_chip_bg)
                putBuyingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_loss)
                imgViewPutType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_loss))
            } else if (data.putsChangeOi > 0 && putNetChange < 0) {
                putBuyingTxt.text = "Put Writing"
                putBuyingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.option_strategy_buying_light)
                putBuyingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_profit)
                imgViewPutType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_profit))
            } else if (data.putsChangeOi < 0 && putNetChange > 0) {
                putBuyingTxt.text = "Put Short Covering"
                putBuyingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.chain_loss_chip_bg)
                putBuyingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_loss)
                imgViewPutType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_loss))
            } else if (data.putsChangeOi < 0 && putNetChange < 0) {
                putBuyingTxt.text = "Put Long Covering"
                putBuyingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.option_strategy_buying_light)
                putBuyingTxt.textColor = ContextCompat.getColor(act, R.color.chain_net_change_profit)
                imgViewPutType.setColorFilter(ContextCompat.getColor(act, R.color.chain_net_change_profit))
            } else {
                putBuyingTxt.text = "No concl."
                putBuyingTxt.backgroundTintList = ContextCompat.getColorStateList(act, R.color.chain_no_conclusion_chip_bg)
                putBuyingTxt.textColor = ContextCompat.getColor(act, R.color.chain_no_conclusion_text)
                imgViewPutType.setColorFilter(ContextCompat.getColor(act, R.color.chain_callput_no_conclusive_text))
            }

            // The when picks a color resource id, and getColor resolves it. Zero change uses the
            // neutral text color, a negative value uses loss and a positive value uses profit. The
            // text itself is written only when the "Change In Oi" metric is enabled.
            txtCallChangeOi.setTextColor(ContextCompat.getColor(act, when {
                data.callsChangeOi == 0L -> {
                    R.color.chain_no_conclusion_text
                }
                data.callsChangeOi < 0 -> {
                    R.color.chain_net_change_loss
                }
                else -> {
                    R.color.chain_net_change_profit
                }
            }))

            // Same three-way color choice for the put open-interest change, keyed on putsChangeOi.
            txtPutChangeOi.setTextColor(
                    ContextCompat.getColor(act, when {
                        data.putsChangeOi == 0L -> {
                            R.color.chain_no_conclusion_text
                        }
                        data.putsChangeOi < 0 -> {
                            R.color.chain_net_change_loss
                        }
                        else -> {
                            R.color.chain_net_change_profit
                        }
                    })
            )

            // Final texts for the base columns, which are visible on every row regardless of
            // settings. Premiums and strike use priceFormat, and open interest uses the grouped
            // decimalFormat.
            txtCallPrice.text = priceFormat.format(data.callsLtp)
            txtCallOi.text = decimalFormat.format(data.callsOi)
            Log.e("OptionChainAdapter", "bind: call StrikePrice => " + data.strikePrice + " => LtpChangePer=> " + callNetChange)
            txtStrikePrice.text = priceFormat.format(data.strikePrice).toString()
            txtPutPrice.text = priceFormat.format(data.putsLtp)
            txtPutOi.text = decimalFormat.format(data.putsOi)

            // hide every optional column; the enabled ones are shown again below
            linearLayoutOptionStrategyCall.visibility = View.GONE
            // Resetting every optional column first means a recycled row never keeps a column that
            // the current settings no longer enable. Only the metrics chosen in the loop below are
            // made visible again.
            txtToCallOi.visibility = View.GONE
            linearLayoutOptionStrategyPut.visibility = View.GONE
            txtToPutOi.visibility = View.GONE
            callOfferPrice.visibility = View.GONE
            offerPutsPrice.visibility = View.GONE
            callsVol.visibility = View.GONE
            putsVol.visibility = View.GONE
            callsChngOi.visibility = View.GONE
            putsChngOi.visibility = View.GONE
            callBidPrice.visibility = View.GONE
            putsBidPrice.visibility = View.GONE
            linearLayoutCallsOffPrice.visibility = View.GONE
            linearLayoutPutsBidPrice.visibility = View.GONE
            llCallsChngOiVal.visibility = View.GONE
            llPutsChngOiValue.visibility = View.GONE
            LinearLayoutCallsOiVal.visibility = View.GONE
            linearLayoutPutsOiVal.visibility = View.GONE
            callsPcr.visibility = View.GONE
            putsPcr.visibility = View.GONE
            llCallsChngPcr.visibility = View.GONE
            llPutsChngPcr.visibility = View.GONE
            llCallsVolPcr.visibility = View.GONE
            llPutsVolPcr.visibility = View.GONE
            linearLayoutVolPcrTitle.visibility = View.GONE
            linearLayoutPutsVolTitle.visibility = View.GONE
            linearLayoutVolPcr.visibility = View.GONE
            linearLayoutPutsVolPcr.visibility = View.GONE
            linearLayoutMaxCallPain.visibility = View.GONE
            linearLayoutOvrAllPcr.visibility = View.GONE
            linearLayoutMaxPutPain.visibility = View.GONE
            linearLayoutOverAllPcrValue.visibility = View.GONE
            txtMaxPcrtrmTitle.visibility = View.GONE
            txtPcrrtmTitle.visibility = View.GONE
            linearLayTxtMaxCallPain.visibility = View.GONE
            linearLayTxtCallPain.visibility = View.GONE
            callsOiVal.visibility = View.GONE
            putsOiVal.visibility = View.GONE


            // at most three of the enabled metrics are shown
            val metricsList = listOf(
                    "Bid/Offer Price" to settings.bidOffer,
                    "Vol" to settings.vol,
                    "Change In Oi" to settings.changeInOi,
                    "Oi In Value" to settings.oiValue,
                    "Change In Oi In Value" to settings.changeInOiValue,
                    "Pcr" to settings.pcr,
                    "Change In Oi Pcr" to settings.chngInOiPcr,
                    "Volume Pcr" to settings.volPcr
            ).filter { it.second }.map { it.first }.take(3)


            // The list order sets the priority: only the first three enabled entries, in the order
            // listed, are kept. For example, with Vol, Oi In Value, Pcr and Volume Pcr enabled,
            // the first three are shown and Volume Pcr is dropped. With none enabled the list is
            // empty and only the base columns stay visible. Each label must match a branch below
            // exactly, or that metric shows nothing.
            metricsList.forEach { metric ->
                when (metric) {
                    "Bid/Offer Price" -> {
                        // Bid prices are assigned to the text as they are, while offer prices are
                        // turned into strings through toString or a string template.
                        callBidPrice.visibility = View.VISIBLE
                        txtCallBidPrice.text = data.callsBidPrice
                        callOfferPrice.visibility = View.VISIBLE
                        txtCallOfferPrice.text = data.callsOfferPrice.toString()
                        offerPutsPrice.visibility = View.VISIBLE
                        txtPutOfferPrice.text = "${data.putsOfferPrice}"
                        putsBidPrice.visibility = View.VISIBLE
                        txtPutBidPrice.text = data.putsBidPrice
                    }

                    "Vol" -> {
                        callsVol.visibility = View.VISIBLE
                        // Volumes use the grouped format. For example, 1234567 is shown as
                        // "1,234,567".
                        txtCallVol.text = decimalFormat.format(data.callsVolume)
                        putsVol.visibility = View.VISIBLE
                        txtPutVol.text = decimalFormat.format(data.putsVolume)
                    }

                    "Change In Oi" -> {
                        callsChngOi.visibility = View.VISIBLE
                        // Only the text is set here; the profit, loss or neutral color for these
                        // views was already chosen above from the sign of the change.
                        txtCallChangeOi.text = decimalFormat.format(data.callsChangeOi)
                        putsChngOi.visibility = View.VISIBLE
                        txtPutChangeOi.text = decimalFormat.format(data.putsChangeOi)
                    }


                    "Oi In Value" -> {
                        callsOiVal.visibility = View.VISIBLE
                        // Open-interest value columns use the same grouped, two-decimal format as
                        // the other quantities.
                        txtCallOiVal.text = decimalFormat.format(data.callsOiValue)
                        putsOiVal.visibility = View.VISIBLE
                        txtPutOiVal.text = decimalFormat.format(data.putsOiValue)
                    }

                    "Change In Oi In Value" -> {
                        llCallsChngOiVal.visibility = View.VISIBLE
                        tvCallsChngOiVal.text = decimalFormat.format(data.callsChangeOiValue)
                        llPutsChngOiValue.visibility = View.VISIBLE
                        tvPutsChngOiVal.text = decimalFormat.format(data.putsChangeOiValue)
                    }

                    "Pcr" -> {
                        callsPcr.visibility = View.VISIBLE
                        // The same pcr value of the row is shown on both the call and the put
                        // side.
                        txtCallPcr.text = "${data.pcr}"
                        putsPcr.visibility = View.VISIBLE
                        txtPutPcr.text = "${data.pcr}"
                    }

                    "Change In Oi Pcr" -> {
                        llCallsChngPcr.visibility = View.VISIBLE
                        // The change-in-OI PCR and volume PCR values are assigned as they are,
                        // without formatting, and each value is shown on both sides.
                        tvCallsChngPcr.text = data.changeInPcr
                        llPutsChngPcr.visibility = View.VISIBLE
                        tvPutsChngPcr.text = data.changeInPcr
                    }

                    "Volume Pcr" -> {
                        llCallsVolPcr.visibility = View.VISIBLE
                        tvCallsVolPcr.text = data.volumePcr
                        llPutsVolPcr.visibility = View.VISIBLE
                        tvPutsVolPcr.text = data.volumePcr
                    }


                }

            }

            // Local helper that paints six cells: call OI, call OI change, call volume and the
            // three matching put cells. For each cell, it compares the row's value with the ranked
            // entries in settings, checking the three highest and then the three lowest in that
            // order, and the first equal rank decides the color. A matched rank whose toggle is
            // off gives TRANSPARENT and does not fall through to later ranks. The color string is
            // parsed only when the rank matches and its toggle is on, and Color.parseColor throws
            // for text it cannot parse.
            fun highlightValues(
                    data: OpData,
                    firstHighest: Boolean,
                    firstHighestColor: String,
                    secondHighest: Boolean,
                    secondHighestColor: String,
                    thirdHighest: Boolean,
                    thirdHighestColor: String,
                    firstLowest: Boolean,
                    firstLowestColor: String,
                    secondLowest: Boolean,
                    secondLowestColor: String,
                    thirdLowest: Boolean,
                    thirdLowestColor: String
            ) {
                // OI matches paint the whole call strategy layout rather than a single cell. The
                // match is by value equality, so every row sharing that OI value is highlighted.
                // If a row's callsOi equals both the second-highest and third-lowest entries, the
                // second-highest color wins.
                linearLayoutCommonChainStrategyCall.setBackgroundColor(
                        when {
                            settings.firstHighestCallsOi?.callsOi == data.callsOi -> if (firstHighest) Color.parseColor(firstHighestColor) else Color.TRANSPARENT
                            settings.secondHighestCallsOi?.callsOi == data.callsOi -> if (secondHighest) Color.parseColor(secondHighestColor) else Color.TRANSPARENT
                            settings.thirdHighestCallsOi?.callsOi == data.callsOi -> if (thirdHighest) Color.parseColor(thirdHighestColor) else Color.TRANSPARENT
                            settings.firstLowestCallsOi?.callsOi == data.callsOi -> if (firstLowest) Color.parseColor(firstLowestColor) else Color.TRANSPARENT
                            settings.secondLowestCallsOi?.callsOi == data.callsOi -> if (secondLowest) Color.parseColor(secondLowestColor) else Color.TRANSPARENT
                            settings.thirdLowestCallsOi?.callsOi == data.callsOi -> if (thirdLowest) Color.parseColor(thirdLowestColor) else Color.TRANSPARENT
                            else -> Color.TRANSPARENT
                        }

                )
                // Change-in-OI highlighting uses the same rank order and rules, applied to the
                // call change cell.
                callsChngOi.setBackgroundColor(
                        when {
                            settings.firstHighestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> if (firstHighest) Color.parseColor(firstHighestColor) else Color.TRANSPARENT
                            settings.secondHighestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> if (secondHighest) Color.parseColor(secondHighestColor) else Color.TRANSPARENT
                            settings.thirdHighestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> if (thirdHighest) Color.parseColor(thirdHighestColor) else Color.TRANSPARENT
                            settings.firstLowestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> if (firstLowest) Color.parseColor(firstLowestColor) else Color.TRANSPARENT
                            settings.secondLowestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> if (secondLowest) Color.parseColor(secondLowestColor) else Color.TRANSPARENT
                            settings.thirdLowestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> if (thirdLowest) Color.parseColor(thirdLowestColor) else Color.TRANSPARENT
                            else -> Color.TRANSPARENT
                        }
                )
                // Volume highlighting is compared against the ranked callsVolume entries.
                callsVol.setBackgroundColor(
                        when {
                            settings.firstHighestCallsVolume?.callsVolume == data.callsVolume -> if (firstHighest) Color.parseColor(firstHighestColor) else Color.TRANSPARENT
                            settings.secondHighestCallsVolume?.callsVolume == data.callsVolume -> if (secondHighest) Color.parseColor(secondHighestColor) else Color.TRANSPARENT
                            settings.thirdHighestCallsVolume?.callsVolume == data.callsVolume -> if (thirdHighest) Color.parseColor(thirdHighestColor) else Color.TRANSPARENT
                            settings.firstLowestCallsVolume?.callsVolume == data.callsVolume -> if (firstLowest) Color.parseColor(firstLowestColor) else Color.TRANSPARENT
                            settings.secondLowestCallsVolume?.callsVolume == data.callsVolume -> if (secondLowest) Color.parseColor(secondLowestColor) else Color.TRANSPARENT
                            settings.thirdLowestCallsVolume?.callsVolume == data.callsVolume -> if (thirdLowest) Color.parseColor(thirdLowestColor) else Color.TRANSPARENT
                            else -> Color.TRANSPARENT
                        }
                )
                // The put side mirrors the call side, starting with the put strategy layout keyed
                // on putsOi.
                linearLayoutCommonChainStrategyPut.setBackgroundColor(
                        when {
                            settings.firstHighestPutsOi?.putsOi == data.putsOi -> if (firstHighest) Color.parseColor(firstHighestColor) else Color.TRANSPARENT
                            settings.secondHighestPutsOi?.putsOi == data.putsOi -> if (secondHighest) Color.parseColor(secondHighestColor) else Color.TRANSPARENT
                            settings.thirdHighestPutsOi?.putsOi == data.putsOi -> if (thirdHighest) Color.parseColor(thirdHighestColor) else Color.TRANSPARENT
                            settings.firstLowestPutsOi?.putsOi == data.putsOi -> if (firstLowest) Color.parseColor(firstLowestColor) else Color.TRANSPARENT
                            settings.secondLowestPutsOi?.putsOi == data.putsOi -> if (secondLowest) Color.parseColor(secondLowestColor) else Color.TRANSPARENT
                            settings.thirdLowestPutsOi?.putsOi == data.putsOi -> if (thirdLowest) Color.parseColor(thirdLowestColor) else Color.TRANSPARENT
                            else -> Color.TRANSPARENT
                        }
                )
                // Put change-in-OI cell, compared against the ranked putsChangeOi entries.
                putsChngOi.setBackgroundColor(
                        when {
                            settings.firstHighestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> if (firstHighest) Color.parseColor(firstHighestColor) else Color.TRANSPARENT
                            settings.secondHighestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> if (secondHighest) Color.parseColor(secondHighestColor) else Color.TRANSPARENT
                            settings.thirdHighestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> if (thirdHighest) Color.parseColor(thirdHighestColor) else Color.TRANSPARENT
                            settings.firstLowestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> if (firstLowest) Color.parseColor(firstLowestColor) else Color.TRANSPARENT
                            settings.secondLowestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> if (secondLowest) Color.parseColor(secondLowestColor) else Color.TRANSPARENT
                            settings.thirdLowestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> if (thirdLowest) Color.parseColor(thirdLowestColor) else Color.TRANSPARENT
                            else -> Color.TRANSPARENT
                        }
                )
                // Put volume cell, compared against the ranked putsVolume entries.
                putsVol.setBackgroundColor(
                        when {
                            settings.firstHighestPutsVolume?.putsVolume == data.putsVolume -> if (firstHighest) Color.parseColor(firstHighestColor) else Color.TRANSPARENT
                            settings.secondHighestPutsVolume?.putsVolume == data.putsVolume -> if (secondHighest) Color.parseColor(secondHighestColor) else Color.TRANSPARENT
                            settings.thirdHighestPutsVolume?.putsVolume == data.putsVolume -> if (thirdHighest) Color.parseColor(thirdHighestColor) else Color.TRANSPARENT
                            settings.firstLowestPutsVolume?.putsVolume == data.putsVolume -> if (firstLowest) Color.parseColor(firstLowestColor) else Color.TRANSPARENT
                            settings.secondLowestPutsVolume?.putsVolume == data.putsVolume -> if (secondLowest) Color.parseColor(secondLowestColor) else Color.TRANSPARENT
                            settings.thirdLowestPutsVolume?.putsVolume == data.putsVolume -> if (thirdLowest) Color.parseColor(thirdLowestColor) else Color.TRANSPARENT
                            else -> Color.TRANSPARENT
                        }
                )
            }

            // In each screen-height range the condition is the same test for the last adapter
            // position. So only the final row gets bottom padding, and every other row is reset to
            // zero.
            fun applyPositionPadding(position: Int) {
                val screenHeight = getScreenHeight()
                // extra bottom space below the last row
                if (when (screenHeight) {
                            in 0..1500 -> position == itemCount - 1
                            in 1500..3000 -> position == itemCount - 1
                            else -> position == itemCount - 1
                        }) {
                    // The _45sdp dimension is converted to pixels for the current density and
                    // becomes the bottom padding of the row's outer layout.
                    linearLayBaseViewBig.setPadding(0, 0, 0, act.resources.getDimensionPixelSize(R.dimen._45sdp))
                } else {
                    // Resetting the padding matters because a holder that once bound the last row
                    // can be reused for a middle row.
                    linearLayBaseViewBig.setPadding(0, 0, 0, 0)
                }
            }
            // Runs on every bind, and non-matching cells are set to TRANSPARENT, so a recycled
            // holder drops highlights left over from its previous strike.
            highlightValues(
                    data,
                    settings.firstHighest, settings.firstHighestColor,
                    settings.secondHighest, settings.secondHighestColor,
                    settings.thirdHighest, settings.thirdHighestColor,
                    settings.firstLowest, settings.firstLowestColor,
                    settings.secondLowest, settings.secondLowestColor,
                    settings.thirdLowest, settings.thirdLowestColor
            )
            // Padding is applied last, and itemCount is read from the adapter at bind time, so the
            // last row is judged against the current list size.
            applyPositionPadding(position)
        }

    }
}
