/*
 * Binds a list of OpNewData rows to an option-chain RecyclerView, one row per strike, with a calls
 * side, a strike cell and a puts side. Assigning items or settings replaces the whole value and
 * triggers a full rebind, so every visible row reads both again. Each bind colours the two sides
 * against the index close and formats prices and open interest, divided by the lot size when that
 * setting is on. It then hides every optional row and shows only the first few filter and Greek
 * rows that settings enables, in a fixed order, and tints cells that match the highest or lowest
 * reference entries held in settings. Taps on the calls or puts card collect the tapped strike and
 * up to two neighbours on each side and hand them to graphInterface, and a tap on the strike cell
 * asks it for a chart of that strike.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import `in`.valririx.R
import `in`.valririx.model.OpNewData
import `in`.valririx.model.OptionChainSettings
import `in`.valririx.utils.GoToOptionChainGraphInterface
import java.text.DecimalFormat
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.option_chain_item.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

/**
 * Holds the row list and display settings and rebinds all rows whenever either is replaced; the
 * constructor arguments only seed activity and graphInterface, which stay reassignable afterwards.
 */
class OptionChainAdapter(
    act: Activity,
    goToOptionChainGraphInterface:
    GoToOptionChainGraphInterface
) :
    RecyclerView.Adapter<OptionChainAdapter.ViewHolder>() {

    /**
     * Context used to inflate rows and to resolve colours, drawables and dimensions in every bind.
     */
    var activity: Activity = act
    /**
     * Groups digits in threes and keeps at most two fraction digits, so 1234567.891 prints as
     * "1,234,567.89"; the separators follow the default locale.
     */
    private val groupedFormat = DecimalFormat("##,###,###.##")
    /**
     * No grouping, at most two fraction digits and no trailing zeros: 24150.50 prints as "24150.5"
     * and 100.0 as "100".
     */
    private val decimalFormat = DecimalFormat("#########.##")
    /**
     * A pattern without a fraction part, so values formatted with it are rounded to whole numbers;
     * 7.6 becomes "8".
     */
    private val integerFormat = DecimalFormat("##")

    /**
     * Rows in display order; the graph methods depend on this order because they read the strikes
     * one and two positions away from the tapped row.
     */
    var items: List<OpNewData> = listOf()
        set(value) {

            field = value

            // Replacing the list keeps the new reference and rebinds every row, since no
            // item-level change is worked out.
            notifyDataSetChanged()
        }

    /**
     * Options read during every bind: which optional rows to show, lot-size scaling, the strike
     * marked as ATM, and the highest/lowest reference entries with their toggles and colours.
     */
    var settings: OptionChainSettings = OptionChainSettings()
        set(value) {

            field = value

            // A settings change can alter the visible cells and tints of every row, so a full
            // rebind is requested.
            notifyDataSetChanged()
        }

    /**
     * Receives the graph and chart requests raised by taps on a row.
     */
    var graphInterface: GoToOptionChainGraphInterface = goToOptionChainGraphInterface
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against parent gives the row that parent's layout params; attachToRoot is
        // false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(activity)
            .inflate(
                R.layout.option_chain_item,
                parent, false
            )


        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes the adapter position so the click handlers and the last-row padding can use it.
        holder.bind(items[position], position)
    }


    /**
     * Inner, so it reads items, settings, activity and the formatters of the adapter directly;
     * each bind rewrites the whole row because holders are reused for other strikes.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), LayoutContainer {


        /**
         * Writes the cells of a reused row in a fixed order: click handlers, side colours, ATM
         * border, change colours and texts, zero-OI overrides, padding, a reset of all optional
         * rows, then highlights and the selected Greek and filter rows. Later steps override
         * earlier ones, so reordering them changes what the user sees.
         */
        fun bind(model: OpNewData, position: Int) {


            // These lambdas capture the position passed to this bind; the next bind installs fresh
            // listeners with the new position.
            containerView.callsCard.setOnClickListener { openCallsOiGraph(position) }

            containerView.putsCard.setOnClickListener { openPutsOiGraph(position) }

            // Unlike the two card handlers, this one looks up the position at tap time through
            // adapterPosition.
            containerView.pk.setOnClickListener { openStrikeGraph() }
            Log.d(
                "OptionChainAct",
                "indexClose => ${model.indexClose}   strikePrice => ${model.strikePrice}"
            )
            // A strike below the index close tints the calls card and leaves puts white; otherwise
            // the puts card is tinted. With indexClose 18000.0, strike 17900 takes the first
            // branch and strike 18000 the second, because equality falls to else.
            if (model.indexClose > model.strikePrice.toDouble()) {
                containerView.callsCard.backgroundColor =
                    ContextCompat.getColor(activity, R.color.heading_bg)
                containerView.putsCard.backgroundColor = ContextCompat.getColor(activity, R.color.white)
                Log.d("OptionChainAct", "calls=> yellow  && puts-> white ")
            } else {
                containerView.callsCard.backgroundColor = ContextCompat.getColor(activity, R.color.white)
                containerView.putsCard.backgroundColor =
                    ContextCompat.getColor(activity, R.color.heading_bg)
                Log.d("OptionChainAct", "calls=> white  && puts-> yellow")
            }

            // Only the row whose strike equals settings.atmValue gets the green dashed border;
            // every other row gets the red one, so a reused row never keeps a stale border.
            containerView.pk.background = if (settings.atmValue == model.strikePrice) {
                ContextCompat.getDrawable(activity, R.drawable.dashed_border_green)
            } else {
                ContextCompat.getDrawable(activity, R.drawable.dashed_border_red)
            }

            val callsLtpPer = model.callsLtpPer
            val putsLtpPer = model.putsLtpPer

            // Calls percent change colour: red below zero, grey at exactly zero, green above; rows
            // with no open interest are recoloured again further down.
            when {
                callsLtpPer < 0.0 -> {
                    containerView.l1.textColor = ContextCompat.getColor(activity, R.color.md_red_500)
                }
                callsLtpPer == 0.0 -> {
                    containerView.l1.textColor =
                        ContextCompat.getColor(activity, R.color.md_grey_300)
                }
                else -> {
                    containerView.l1.textColor =
                        ContextCompat.getColor(activity, R.color.md_green_500)
                }
            }


            // Puts percent change has only two colours here: zero and positive values both turn
            // green, negative ones red.
            if (putsLtpPer < 0.0)
                containerView.df.textColor = ContextCompat.getColor(activity, R.color.md_red_500)
            else
                containerView.df.textColor = ContextCompat.getColor(activity, R.color.md_green_500)

            // Sets the builtup labels of both sides before the numeric cells are written.
            bindBuiltupLabels(model)

            //call
            containerView.Y0.textColor = when {
                // Calls change-in-OI text colour: accent for zero, red when negative, green when
                // positive. The text itself is written only in bindFilterRows, when the Change In
                // Oi filter is selected.
                model.callsChangeOi == 0L -> ContextCompat.getColor(activity, R.color.colorAccent)
                model.callsChangeOi.toDouble() < 0.0 -> ContextCompat.getColor(
                    activity,
                    R.color.md_red_500
                )
                else -> ContextCompat.getColor(activity, R.color.md_green_500)
            }


            //put
            when {
                // Same three-way colouring for the puts change in OI, applied to the ff cell.
                model.putsChangeOi == 0L -> {
                    containerView.ff.textColor =
                        ContextCompat.getColor(activity, R.color.colorAccent)

                }

                model.putsChangeOi < 0.0 -> {
                    containerView.ff.textColor =
                        ContextCompat.getColor(activity, R.color.md_red_500)
                }
                else ->
                    containerView.ff.textColor =
                        ContextCompat.getColor(activity, R.color.md_green_500)
            }


            // Prices go through decimalFormat, so 125.50 shows as "125.5" with no grouping.
            containerView.t1.text = decimalFormat.format(model.callsLtp)
            // With lot-size display on, open interest is shown in lots, and a lotSize of 0 is
            // replaced by 1 so the division cannot fail. Both operands are Long, so the result is
            // truncated: callsOi 152000 gives 3040 with lotSize 50 and 2026 with lotSize 75.
            containerView.m1.text = if (settings.isLotSize) {
                groupedFormat.format(model.callsOi / if (settings.lotSize == 0L) 1L else settings.lotSize)
            } else
                groupedFormat.format(model.callsOi)
            // A negative value already carries its minus sign in toString, so -1.5 shows "-1.5%",
            // exactly 0.0 shows "-", and 2.25 shows "2.25%"; the value is not rounded here.
            containerView.l1.text = when {
                model.callsLtpPer.toString().contains("-") -> {
                    "${model.callsLtpPer}%"
                }
                model.callsLtpPer == 0.0 -> {
                    "-"
                }
                else -> {
                    "${model.callsLtpPer}%"
                }
            }
            // The strike is shown without grouping and with up to two decimals.
            containerView.sk.text = decimalFormat.format(model.strikePrice).toString()
            containerView.jf.text = decimalFormat.format(model.putsLtp)

               // Puts OI follows the calls rule: divided by lot size, with 0 treated as 1, when
               // lot-size display is on.
               containerView.ef.text =
                   if (settings.isLotSize)
                      groupedFormat.format(model.putsOi / if (settings.lotSize == 0L) 1L else settings.lotSize )
                   else
                       groupedFormat.format(model.putsOi)
        


           Log.e("OptionChainAdapter",
                "bind: Put StrikePrice => ${model.strikePrice} => LtpChangePer=> ${putsLtpPer}"
           )
            // Puts percent change text follows the calls rule: values with a minus sign and
            // positive values get a % suffix, and exactly zero shows "-".
            containerView.df.text = if (model.putsLtpPer.toString().contains("-")) {
                "${model.putsLtpPer}%"
            } else if (model.putsLtpPer == 0.0) {
                "-"
            } else {

                "${model.putsLtpPer}%"

            }
            if (putsLtpPer.toInt().toString() == "0.0") {

                containerView.df.textColor =
                    ContextCompat.getColor(activity, R.color.colorAccent)

            }
            // A strike with neither calls OI nor change in OI shows "0" in the accent colour,
            // replacing the text and colour set above; these overrides must stay after those
            // assignments.
            if (model.callsOi == 0L && model.callsChangeOi == 0L) {
                containerView.l1.textColor = ContextCompat.getColor(activity, R.color.colorAccent)
                containerView.l1.text = "0"
            }
            // The same override for the puts side, applied to df.
            if (model.putsOi == 0L && model.putsChangeOi == 0L) {
                containerView.df.textColor = ContextCompat.getColor(activity, R.color.colorAccent)
                containerView.df.text = "0"
            }

            // Only the final row gets extra bottom padding; every other row is reset to zero
            // because a reused holder may still carry the padding from when it was last.
            if (position == itemCount - 1) {
                containerView.P1.setPadding(
                    0, 0, 0,
                    activity.resources.getDimensionPixelSize(R.dimen._80sdp)
                )
            } else
                containerView.P1.setPadding(0, 0, 0, 0)


            // Hides every optional filter and Greek row before bindFilterRows and bindGreekRows
            // show the selected ones; without this reset a reused row would keep rows made visible
            // by an earlier bind or earlier settings.
            containerView.j1.visibility = View.GONE
            containerView.sf.visibility = View.GONE
            containerView.k1.visibility = View.GONE
            containerView.vf.visibility = View.GONE
            containerView.n1.visibility = View.GONE
            containerView.xf.visibility = View.GONE
            containerView.v1.visibility = View.GONE
            containerView.Gf.visibility = View.GONE
            containerView.p1.visibility = View.GONE
            containerView.wf.visibility = View.GONE
            containerView.a0.visibility = View.GONE
            containerView.mf.visibility = View.GONE
            containerView.Xs.visibility = View.GONE
            containerView.Df.visibility = View.GONE
            containerView.Z1.visibility = View.GONE
            containerView.Hf.visibility = View.GONE
            containerView.O0.visibility = View.GONE
            containerView.nf.visibility = View.GONE
            containerView.Ed.visibility = View.GONE
            containerView.Bf.visibility = View.GONE
            containerView.X1.visibility = View.GONE
            containerView.pf.visibility = View.GONE
            containerView.Ys.visibility = View.GONE
            containerView.Ff.visibility = View.GONE
            containerView.F9.visibility = View.GONE
            containerView.uf.visibility = View.GONE
            containerView.s4.visibility = View.GONE
            containerView.t4.visibility = View.GONE
            containerView.ts.visibility = View.GONE
            containerView.us.visibility = View.GONE
            containerView.hl.visibility = View.GONE
            containerView.il.visibility = View.GONE
            containerView.a.visibility = View.GONE
            containerView.b.visibility = View.GONE
            containerView.e.visibility = View.GONE
            containerView.f.visibility = View.GONE


            // The OI-in-value rows are hidden here as well, since the Oi In Value filter shows
            // them.
            containerView.r1.visibility = View.GONE
            containerView.Af.visibility = View.GONE
            // Highlights run before the rows are selected; they only set backgrounds, so they also
            // apply to cells that stay hidden.
            bindHighlightColors(model)
            bindGreekRows(model)
            bindFilterRows(model)
        }

        /**
         * Shows at most three filter rows. Enabled filters are taken in the fixed order of the
         * list below, not in the order they were picked, so with Vol, Pcr, Vi and High/Low all
         * enabled the rows are High/Low, Vol and Pcr, and Vi stays hidden.
         */
        private fun bindFilterRows(data: OpNewData) {
            val selectedFilterList = listOf(
                Pair("High/Low", settings.highLow),
                Pair("Bid/Offer Price", settings.bidOffer),
                Pair("Vol", settings.vol),
                Pair("Vwap", settings.vwap),
                Pair("Change In Oi", settings.changeInOi),
                Pair("Oi In Value", settings.oiValue),
                Pair("Change In Oi In Value", settings.changeInOiValue),
                Pair("Pcr", settings.pcr),
                Pair("Change In Oi Pcr", settings.changeInOiPcr),
                Pair("Volume Pcr", settings.volPcr),
                Pair("Vi", settings.iv)
            ).filter { it.second }
                .map { it.first }
                .take(3)

            Log.i("selectedFilterList", selectedFilterList.size.toString())

            // Each matched filter makes its calls and puts rows visible and fills in their values;
            // bind hid all of these rows beforehand.
            for (filter in selectedFilterList) {
                when (filter) {
                    "High/Low" -> {
                        // Calls high and low and puts low and high are written with plain
                        // toString, unformatted.
                        containerView.j1.visibility = View.VISIBLE
                        containerView.V0.text = data.callsHigh.toString()

                        containerView.k1.visibility = View.VISIBLE
                        containerView.X0.text = data.callsLow.toString()

                        containerView.vf.visibility = View.VISIBLE
                        containerView.cf.text = data.putsLow.toString()

                        containerView.sf.visibility = View.VISIBLE
                        containerView.tf.text = data.putsHigh.toString()
                    }
                    "Bid/Offer Price" -> {
                        containerView.a0.visibility = View.VISIBLE
                        containerView.Q0.text = data.callsBidPrice.toString()

                        containerView.n1.visibility = View.VISIBLE
                        containerView.o1.text = data.callsOfferPrice.toString()

                        containerView.xf.visibility = View.VISIBLE
                        containerView.yf.text = data.putsOfferPrice.toString()

                        containerView.mf.visibility = View.VISIBLE
                        containerView.Xe.text = data.putsBidPrice.toString()
                    }
                    "Vol" -> {
                        // Volumes are divided by lotSize when lot-size display is on, with 0
                        // treated as 1, and then grouped.
                        containerView.v1.visibility = View.VISIBLE
                        containerView.d1.text = if (settings.isLotSize) {
                            groupedFormat.format(data.callsVolume / if (settings.lotSize == 0L) 1L else settings.lotSize)
                        } else
                            groupedFormat.format(data.callsVolume)

                        containerView.Gf.visibility = View.VISIBLE
                        containerView.lf.text = if (settings.isLotSize) {
                            groupedFormat.format(data.putsVolume / if (settings.lotSize == 0L) 1L else settings.lotSize)
                        } else
                            groupedFormat.format(data.putsVolume)
                    }
                    "Vwap" -> {
                        containerView.Xs.visibility = View.VISIBLE
                        containerView.u1.text = data.callsAveragePrice.toString()

                        containerView.Df.visibility = View.VISIBLE
                        containerView.Ef.text = data.putsAveragePrice.toString()
                    }
                    "Change In Oi" -> {
                        // The only place that writes the change-in-OI texts whose colours bind
                        // chose earlier.
                        containerView.p1.visibility = View.VISIBLE
                        containerView.Y0.text = if (settings.isLotSize)
                            groupedFormat.format(data.callsChangeOi / if (settings.lotSize == 0L) 1L else settings.lotSize)
                        else
                            groupedFormat.format(data.callsChangeOi)

                        containerView.wf.visibility = View.VISIBLE
                        containerView.ff.text = if (settings.isLotSize)
                            groupedFormat.format(data.putsChangeOi / if (settings.lotSize == 0L) 1L else settings.lotSize)
                        else
                            groupedFormat.format(data.putsChangeOi)
                    }
                    "Change In Oi In Value" -> {
                        // Change-in-OI values are grouped but never divided by lot size.
                        containerView.Z1.visibility = View.VISIBLE
                        containerView.T0.text = groupedFormat.format(data.callsChangeOiValue)

                        containerView.Hf.visibility = View.VISIBLE
                        containerView.af.text = groupedFormat.format(data.putsChangeOiValue)
                    }
                    "Oi In Value" -> {
                        containerView.r1.visibility = View.VISIBLE
                        // Lot-size display divides and groups the value; otherwise the raw
                        // toString is shown without grouping.
                        containerView.b1.text = if (settings.isLotSize)
                            groupedFormat.format(data.callsOiValue / if (settings.lotSize == 0L) 1L else settings.lotSize)
                        else
                            data.callsOiValue.toString()

                        containerView.Af.visibility = View.VISIBLE
                        containerView.putsOiValueTxt.text = if (settings.isLotSize)
                            groupedFormat.format(data.putsOiValue / if (settings.lotSize == 0L) 1L else settings.lotSize)
                        else
                            data.putsOiValue.toString()
                    }
                    "Pcr" -> {
                        // Both sides show the same row-level pcr value; the Change In Oi Pcr and
                        // Volume Pcr rows below do the same with their values.
                        containerView.Ed.visibility = View.VISIBLE
                        containerView.Z0.text = data.pcr.toString()

                        containerView.Bf.visibility = View.VISIBLE
                        containerView.gf.text = data.pcr.toString()
                    }
                    "Change In Oi Pcr" -> {
                        containerView.X1.visibility = View.VISIBLE
                        containerView.S0.text = data.changeOiPcr.toString()

                        containerView.pf.visibility = View.VISIBLE
                        containerView.Ze.text = data.changeOiPcr.toString()
                    }
                    "Volume Pcr" -> {
                        containerView.Ys.visibility = View.VISIBLE
                        containerView.c1.text = data.volumePcr.toString()

                        containerView.Ff.visibility = View.VISIBLE
                        containerView.kf.text = data.volumePcr.toString()
                    }

                    "Vi" -> {
                        // The Vi filter is driven by settings.iv and shows the calls and puts iv
                        // values.
                        containerView.F9.visibility = View.VISIBLE
                        containerView.W0.text = data.callsIv.toString()

                        containerView.uf.visibility = View.VISIBLE
                        containerView.bf.text = data.putsIv.toString()

                    }

                    else -> {

                    }
                }
            }
        }

        /**
         * Shows at most two Greek rows, taken in the fixed order Delta, Theta, Vega, Gamma, Rho
         * from those enabled; with Theta, Gamma and Rho enabled, only Theta and Gamma appear. Each
         * row's title cell gets the Greek's name.
         */
        private fun bindGreekRows(data: OpNewData) {

            val selectedGreekList = listOf(
                Pair("Delta", settings.delta),
                Pair("Theta", settings.theta),
                Pair("Vega", settings.vega),
                Pair("Gamma", settings.gamma),
                Pair("Rho", settings.rho)
            )
                .filter { it.second }
                .map { it.first }
                .take(2)

            for (filter in selectedGreekList) {
                when (filter) {
                    "Delta" -> {
                        // Delta, Theta, Rho and Vega values are shown with plain toString.
                        containerView.s4.visibility = View.VISIBLE
                        containerView.w1.text = filter
                        containerView.e1.text = data.callDelta.toString()

                        containerView.t4.visibility = View.VISIBLE
                        containerView.If.text = filter
                        containerView.Nf.text = data.putDelta.toString()
                    }
                    "Theta" -> {
                        containerView.hl.visibility = View.VISIBLE
                        containerView.z1.text = filter
                        containerView.a1.text = data.callTheta.toString()

                        containerView.il.visibility = View.VISIBLE
                        containerView.Lf.text = filter
                        containerView.hf.text = data.putTheta.toString()
                    }
                    "Gamma" -> {
                        containerView.a.visibility = View.VISIBLE
                        containerView.x1.text = filter
                        // Gamma uses five decimals through String.format with the default locale,
                        // so 0.0012345 shows as "0.00123".
                        containerView.U0.text = "%.5f".format(data.callGamma)

                        containerView.b.visibility = View.VISIBLE
                        containerView.Jf.text = filter
                        containerView.rf.text = "%.5f".format(data.putGamma)
                    }
                    "Rho" -> {
                        containerView.e.visibility = View.VISIBLE
                        containerView.y1.text = filter
                        containerView.f1.text = data.callRho.toString()

                        containerView.f.visibility = View.VISIBLE
                        containerView.Kf.text = filter
                        containerView.Of.text = data.putRho.toString()
                    }
                    "Vega" -> {
                        containerView.ts.visibility = View.VISIBLE
                        containerView.A1.text = filter
                        containerView.B1.text = data.callVega.toString()

                        containerView.us.visibility = View.VISIBLE
                        containerView.Mf.text = filter
                        containerView.Pf.text = data.putVega.toString()
                    }
                    else -> {

                    }
                }
            }
        }

        // Tints a cell when its value matches one of the configured highest/lowest entries
        private fun bindHighlightColors(data: OpNewData) {
            // Reference entries are checked in the order first, second and third highest, then
            // first, second and third lowest, and the first whose value equals this row's wins. If
            // that rank's toggle is off, the cell turns transparent and later ranks are not tried.
            // A null reference makes its comparison false, so it is skipped. With
            // firstHighestCallsOi.callsOi at 500000 and firstHighest on, every row whose callsOi
            // is 500000 gets firstHighestColor. Color.parseColor throws IllegalArgumentException
            // on a colour string it cannot parse.
            containerView.q1.backgroundColor = when {

                settings.firstHighestCallsOi?.callsOi == data.callsOi -> {
                    if (settings.firstHighest) Color.parseColor(settings.firstHighestColor) else Color.TRANSPARENT
                }
                settings.secondHighestCallsOi?.callsOi == data.callsOi -> {
                    if (settings.secondHighest) Color.parseColor(settings.secondHighestColor) else Color.TRANSPARENT
                }

                settings.thirdHighestCallsOi?.callsOi == data.callsOi -> {
                    if (settings.thirdHighest) Color.parseColor(settings.thirdHighestColor) else Color.TRANSPARENT
                }
                settings.firstLowestCallsOi?.callsOi == data.callsOi -> {
                    if (settings.firstLowest) Color.parseColor(settings.firstLowestColor) else Color.TRANSPARENT
                }

                settings.secondLowestCallsOi?.callsOi == data.callsOi -> {
                    if (settings.secondLowest) Color.parseColor(settings.secondLowestColor) else Color.TRANSPARENT
                }

                settings.thirdLowestCallsOi?.callsOi == data.callsOi -> {
                    if (settings.thirdLowest) Color.parseColor(settings.thirdLowestColor) else Color.TRANSPARENT
                }
                else -> Color.TRANSPARENT
            }

            // Calls change-in-OI cell, matched against the ChangeOi reference entries; p1 is the
            // row the Change In Oi filter shows.
            containerView.p1.backgroundColor = when {
                settings.firstHighestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> {
                    if (settings.firstHighest) Color.parseColor(settings.firstHighestColor) else Color.TRANSPARENT
                }

                settings.secondHighestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> {
                    if (settings.secondHighest) Color.parseColor(settings.secondHighestColor) else Color.TRANSPARENT
                }

                settings.thirdHighestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> {
                    if (settings.thirdHighest) Color.parseColor(settings.thirdHighestColor) else Color.TRANSPARENT
                }


                settings.firstLowestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> {
                    if (settings.firstLowest) Color.parseColor(settings.firstLowestColor) else Color.TRANSPARENT
                }

                settings.secondLowestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> {
                    if (settings.secondLowest) Color.parseColor(settings.secondLowestColor) else Color.TRANSPARENT
                }

                settings.thirdLowestCallsChangeOi?.callsChangeOi == data.callsChangeOi -> {
                    if (settings.thirdLowest) Color.parseColor(settings.thirdLowestColor) else Color.TRANSPARENT
                }
                else -> Color.TRANSPARENT
            }


            // Calls volume cell, the row the Vol filter shows.
            containerView.v1.backgroundColor = when {
                settings.firstHighestCallsVolume?.callsVolume == data.callsVolume -> {
                    if (settings.firstHighest) Color.parseColor(settings.firstHighestColor) else Color.TRANSPARENT
                }
                settings.secondHighestCallsVolume?.callsVolume == data.callsVolume -> {
                    if (settings.secondHighest) Color.parseColor(settings.secondHighestColor) else Color.TRANSPARENT
                }
                settings.thirdHighestCallsVolume?.callsVolume == data.callsVolume -> {
                    if (settings.thirdHighest) Color.parseColor(settings.thirdHighestColor) else Color.TRANSPARENT
                }
                settings.firstLowestCallsVolume?.callsVolume == data.callsVolume -> {
                    if (settings.firstLowest) Color.parseColor(settings.firstLowestColor) else Color.TRANSPARENT
                }
                settings.secondLowestCallsVolume?.callsVolume == data.callsVolume -> {
                    if (settings.secondLowest) Color.parseColor(settings.secondLowestColor) else Color.TRANSPARENT
                }
                settings.thirdLowestCallsVolume?.callsVolume == data.callsVolume -> {
                    if (settings.thirdLowest) Color.parseColor(settings.thirdLowestColor) else Color.TRANSPARENT
                }
                else -> Color.TRANSPARENT
            }

            // Puts OI cell, matched against the PutsOi reference entries.
            containerView.zf.backgroundColor = when {
                settings.firstHighestPutsOi?.putsOi == data.putsOi -> {
                    if (settings.firstHighest) Color.parseColor(settings.firstHighestColor) else Color.TRANSPARENT
                }

                settings.secondHighestPutsOi?.putsOi == data.putsOi -> {
                    if (settings.secondHighest) Color.parseColor(settings.secondHighestColor) else Color.TRANSPARENT
                }

                settings.thirdHighestPutsOi?.putsOi == data.putsOi -> {
                    if (settings.thirdHighest) Color.parseColor(settings.thirdHighestColor) else Color.TRANSPARENT
                }

                settings.firstLowestPutsOi?.putsOi == data.putsOi -> {
                    if (settings.firstLowest) Color.parseColor(settings.firstLowestColor) else Color.TRANSPARENT
                }

                settings.secondLowestPutsOi?.putsOi == data.putsOi -> {
                    if (settings.secondLowest) Color.parseColor(settings.secondLowestColor) else Color.TRANSPARENT
                }

                settings.thirdLowestPutsOi?.putsOi == data.putsOi -> {
                    if (settings.thirdLowest) Color.parseColor(settings.thirdLowestColor) else Color.TRANSPARENT
                }
                else -> Color.TRANSPARENT
            }

            // Puts change-in-OI row, also shown by the Change In Oi filter.
            containerView.wf.backgroundColor = when {
                settings.firstHighestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> {
                    if (settings.firstHighest) Color.parseColor(settings.firstHighestColor) else Color.TRANSPARENT
                }

                settings.secondHighestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> {
                    if (settings.secondHighest) Color.parseColor(settings.secondHighestColor) else Color.TRANSPARENT
                }

                settings.thirdHighestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> {
                    if (settings.thirdHighest) Color.parseColor(settings.thirdHighestColor) else Color.TRANSPARENT
                }


                settings.firstLowestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> {
                    if (settings.firstLowest) Color.parseColor(settings.firstLowestColor) else Color.TRANSPARENT
                }

                settings.secondLowestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> {
                    if (settings.secondLowest) Color.parseColor(settings.secondLowestColor) else Color.TRANSPARENT
                }

                settings.thirdLowestPutsChangeOi?.putsChangeOi == data.putsChangeOi -> {
                    if (settings.thirdLowest) Color.parseColor(settings.thirdLowestColor) else Color.TRANSPARENT
                }

                else -> Color.TRANSPARENT
            }

            // Puts volume row, also shown by the Vol filter.
            containerView.Gf.backgroundColor = when {
                settings.firstHighestPutsVolume?.putsVolume == data.putsVolume -> {
                    if (settings.firstHighest) Color.parseColor(settings.firstHighestColor) else Color.TRANSPARENT
                }
                settings.secondHighestPutsVolume?.putsVolume == data.putsVolume -> {
                    if (settings.secondHighest) Color.parseColor(settings.secondHighestColor) else Color.TRANSPARENT
                }

                settings.thirdHighestPutsVolume?.putsVolume == data.putsVolume -> {
                    if (settings.thirdHighest) Color.parseColor(settings.thirdHighestColor) else Color.TRANSPARENT
                }

                settings.firstLowestPutsVolume?.putsVolume == data.putsVolume -> {
                    if (settings.firstLowest) Color.parseColor(settings.firstLowestColor) else Color.TRANSPARENT
                }

                settings.secondLowestPutsVolume?.putsVolume == data.putsVolume -> {
                    if (settings.secondLowest) Color.parseColor(settings.secondLowestColor) else Color.TRANSPARENT
                }

                settings.thirdLowestPutsVolume?.putsVolume == data.putsVolume -> {
                    if (settings.thirdLowest) Color.parseColor(settings.thirdLowestColor) else Color.TRANSPARENT
                }

                else -> Color.TRANSPARENT

            }
        }

        /**
         * Turns the builtup strings into a short label, a background tint, a text colour and an
         * icon colour for each side. Matching is exact and case-sensitive, so any other string,
         * including a differently cased one, ends up as grey "No conclusion".
         */
        private fun bindBuiltupLabels(data: OpNewData) {

            //call
            when (data.callsBuiltup) {
                "Call Long Covering", "Call Writing" -> {
                    // Call Writing and Call Long Covering share the red styling; only the label
                    // differs, with long covering shortened to "Call long Cvr".
                    containerView.callByuingTxt.text =
                        if (data.callsBuiltup == "Call Writing")
                            "Call Writing"

                        else "Call long Cvr"

                    containerView.callByuingTxt.backgroundTintList =
                        ContextCompat.getColorStateList(activity, R.color.md_red_200)
                    containerView.callByuingTxt.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_red_500
                        )
                    )
                    containerView.i1.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_red_500
                        )
                    )

                }

                "Call Buying", "Call Short Covering" -> {

                    // Buying and short covering share the green styling; short covering is
                    // shortened to "Call short cvr".
                    containerView.callByuingTxt.text = when (data.callsBuiltup) {
                        "Call Buying" -> "Call Buying"
                        "Call Short Covering" -> "Call short cvr"
                        else -> "No conclusion"
                    }
                    containerView.callByuingTxt.backgroundTintList =
                        ContextCompat.getColorStateList(activity, R.color.md_green_200)
                    containerView.i1.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_green_500
                        )
                    )
                    containerView.callByuingTxt.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_green_500
                        )
                    )

                }

                else -> {

                    // Any other value gets a grey tint and icon with text in the accent colour.
                    containerView.callByuingTxt.text = "No conclusion"

                    containerView.callByuingTxt.backgroundTintList =
                        ContextCompat.getColorStateList(activity, R.color.md_grey_100)
                    containerView.i1.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_grey_500
                        )
                    )
                    containerView.callByuingTxt.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorAccent
                        )
                    )

                }
            }

            //put
            when (data.putsBuiltup) {
                "Put Long Covering", "Put Writing" -> {
                    // On the puts side the colours are inverted: writing and long covering are
                    // green, buying and short covering red.
                    containerView.putBuyingTxt.text = if (data.putsBuiltup == "Put Writing")
                        "Put Writing"
                    else
                        "Put long Cvr"

                    containerView.putBuyingTxt.backgroundTintList =
                        ContextCompat.getColorStateList(activity, R.color.md_green_200)
                    containerView.qf.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_green_500
                        )
                    )
                    containerView.putBuyingTxt.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_green_500
                        )
                    )
                }

                "Put Buying", "Put Short Covering" -> {
                    // Put Short Covering is shortened to "Put short Cvr".
                    containerView.putBuyingTxt.text = when (data.putsBuiltup) {
                        "Put Buying" -> "Put Buying"
                        "Put Short Covering" -> "Put short Cvr"
                        else -> "No conclusion"
                    }

                    containerView.putBuyingTxt.backgroundTintList =
                        ContextCompat.getColorStateList(activity, R.color.md_red_200)
                    containerView.qf.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_red_500
                        )
                    )
                    containerView.putBuyingTxt.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_red_500
                        )
                    )

                }
                else -> {

                    // Unmatched values fall back to the same grey styling as on the calls side.
                    containerView.putBuyingTxt.text = "No conclusion"
                    containerView.putBuyingTxt.backgroundTintList =
                        ContextCompat.getColorStateList(activity, R.color.md_grey_100)
                    containerView.qf.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.md_grey_500
                        )
                    )
                    containerView.putBuyingTxt.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.colorAccent
                        )
                    )

                }
            }

        }

        /**
         * Returns the row view, so the synthetic accessors resolve views inside this row through
         * LayoutContainer.
         */
        override val containerView: View
            get() = itemView

        /**
         * Collects the strikes two below, one below, at, one above and two above position and
         * passes them to openCallOptionGraph; missing neighbours stay 0.0. With five items,
         * position 0 sends 0.0, 0.0 and the strikes of items 0, 1 and 2, while position 4 sends
         * the strikes of items 2, 3 and 4 followed by 0.0, 0.0. The position must still be a valid
         * index into items.
         */
        fun openCallsOiGraph(position: Int) {
            val lastPosition = items.size - 1


            // The strike two back is read only when position is at least 2.
            var prePre = 0.0
            if (position != 0 && position != 1)
                prePre = items[position - 2].strikePrice.toDouble()

            var pre = 0.0

            if (position != 0 && (position - 1) != -1) {
                val item: OpNewData = items[position - 1]
                pre = item.strikePrice.toDouble()
            }

            val current = items[position].strikePrice

            var next = 0.0

            // Upper neighbours are read only while their index stays within lastPosition.
            if (position + 1 <= lastPosition) {
                val item: OpNewData = items[position + 1]
                next = item.strikePrice.toDouble()
            }

            var nextNext = 0.0

            if (position + 2 <= lastPosition) {
                val item: OpNewData = items[position + 2]
                nextNext = item.strikePrice.toDouble()
            }


            // prevSPrice and nextSPrice carry the adjacent strikes, preOPrice and nextOPrice the
            // outer ones.
            graphInterface.openCallOptionGraph(
                prevSPrice = pre,
                SPrice = current,
                yTitle = "Calls OI",
                nextSPrice = next,
                preOPrice = prePre,
                nextOPrice = nextNext
            )

        }

        /**
         * Same neighbour collection as openCallsOiGraph, sent to openPutOptionGraph with the title
         * "Puts OI".
         */
        fun openPutsOiGraph(position: Int) {

            val lastPosition = items.size - 1


            var prePre = 0.0
            if (position != 0 && position != 1)
                prePre = items[position - 2].strikePrice.toDouble()

            var pre = 0.0

            if (position != 0 && (position - 1) != -1) {
                val item: OpNewData = items[position - 1]
                pre = item.strikePrice.toDouble()
            }

            val current = items[position].strikePrice

            var next = 0.0

            if (position + 1 <= lastPosition) {
                val item: OpNewData = items[position + 1]
                next = item.strikePrice.toDouble()
            }

            var nextNext = 0.0

            if (position + 2 <= lastPosition) {
                val item: OpNewData = items[position + 2]
                nextNext = item.strikePrice.toDouble()
            }


            graphInterface.openPutOptionGraph(
                prevSPrice = pre,
                SPrice = current,
                yTitle = "Puts OI",
                nextSPrice = next,
                preOPrice = prePre,
                nextOPrice = nextNext
            )
        }

        /**
         * Reads the position at tap time and does nothing when the holder has no adapter position,
         * for example while its row is being removed.
         */
        fun openStrikeGraph() {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // The strike price is passed as the chart symbol.
            graphInterface.openChartForSymbol(
                symbol = items[position].strikePrice,
                title = "strike_price"
            )
        }
    }
}
