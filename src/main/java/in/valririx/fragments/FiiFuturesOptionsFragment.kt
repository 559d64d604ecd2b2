package `in`.valririx.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import `in`.valririx.R
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.model.FiiFuturesOptionsModel
import `in`.valririx.model.FiiStatsModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.user_details.UserDetails
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.InternetErrorOrNoData
import `in`.valririx.utils.OfflineResponse
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_fii_futures_options.view.*
import org.json.JSONObject

/**
 * FII derivatives statistics: one row a trading day with the net amount of index futures, index
 * options, stock futures and stock options; a tap shows that day's buy, sell and OI figures.
 */
class FiiFuturesOptionsFragment : Fragment() {

    private lateinit var act: AppCompatActivity
    private lateinit var rootView: View
    private lateinit var errorView: InternetErrorOrNoData
    private lateinit var offlineResponse: OfflineResponse

    private val dayList = ArrayList<FiiFuturesOptionsModel>()
    // The detail rows of each day, by its yyyy-MM-dd date.
    private val statsByDate = HashMap<String, ArrayList<FiiStatsModel>>()

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_fii_futures_options, container, false)
        offlineResponse = OfflineResponse(act)
        errorView = InternetErrorOrNoData(act, rootView)
        rootView.rvFiiFutures.layoutManager = LinearLayoutManager(act)
        rootView.rvFiiFutures.adapter = DayAdapter()
        fetchFiiStats()
        return rootView
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun fetchFiiStats() {
        if (!ConnectionDetector.isNetworkAvailable(act)) {
            val cached = offlineResponse.getFiiStats()
            if (cached.trim().length > 1) {
                parseFiiStats(cached)
            } else {
                rootView.rvFiiFutures.visibility = View.GONE
                errorView.showInternetErrorWithListener(FiiFuturesOptionsClickListener(this))
            }
            return
        }
        rootView.progressBar.visibility = View.VISIBLE
        errorView.hide()
        val user = UserDetails(act).loadUser()
        val dialog = DialogMsg(act)
        val request = FastNetworkingCalls.makeRxCallGetWithParams(
            "https://api.marketdata.example/mobileapi/Stats/fiiStatsData",
            null,
            token = user.token
        )
        FastNetworkingCalls.subscribeToJsonResult(
            request,
            disposables,
            "FiiFuturesOptionsFragment fetchFiiStats",
            object : FastNetworkingCalls.OnApiResult {
                override fun onError(error: ANError) {
                    Log.d("FiiStats_err", "$error ${error.errorCode}")
                    if (!isAdded) return
                    rootView.progressBar.visibility = View.GONE
                    rootView.rvFiiFutures.visibility = View.GONE
                    if (error.errorCode == 401) {
                        dialog.showTokenExpiredDialog()
                    }
                    if (error.errorCode == 0)
                        errorView.showServerErrorWithListener(FiiFuturesOptionsClickListener(this@FiiFuturesOptionsFragment))
                    else
                        errorView.showInternetErrorWithListener(FiiFuturesOptionsClickListener(this@FiiFuturesOptionsFragment))
                }

                override fun onSuccess(json: JSONObject?) {
                    if (json == null || !isAdded) return
                    offlineResponse.setFiiStats(json.toString())
                    parseFiiStats(json.toString())
                }
            })
    }

    /**
     * Expects "result" 1 and a "resultData" array of days, each with "date" (yyyy-MM-dd) and a
     * "stats" array of rows with title, buy_contracts, buy_amount, sell_contracts, sell_amount,
     * oi_contracts and oi_amount. The first four rows of a day fill its list row.
     */
    private fun parseFiiStats(data: String) {
        rootView.progressBar.visibility = View.GONE
        try {
            val json = JSONObject(data)
            if (json.optInt("result") != 1) {
                rootView.rvFiiFutures.visibility = View.GONE
                errorView.showNoDataWithListener(FiiFuturesOptionsClickListener(this))
                return
            }
            val days = json.getJSONArray("resultData")
            val newDays = ArrayList<FiiFuturesOptionsModel>()
            val newStats = HashMap<String, ArrayList<FiiStatsModel>>()
            for (i in 0 until days.length()) {
                val day = days.getJSONObject(i)
                val strDate = day.optString("date")
                val rows = day.getJSONArray("stats")
                val stats = ArrayList<FiiStatsModel>()
                for (j in 0 until rows.length()) {
                    val row = rows.getJSONObject(j)
                    val buyAmt = row.optDouble("buy_amount", 0.0)
                    val sellAmt = row.optDouble("sell_amount", 0.0)
                    val model = FiiStatsModel(
                        title = row.optString("title"),
                        buyNo = row.optString("buy_contracts"),
                        buyAmt = row.optString("buy_amount"),
                        sellNo = row.optString("sell_contracts"),
                        sellAmt = row.optString("sell_amount"),
                        oiNo = row.optString("oi_contracts"),
                        oiAmt = row.optString("oi_amount"),
                        difference = String.format("%.2f", buyAmt - sellAmt),
                        strDate = strDate
                    )
                    model.setFormattedDateFun(strDate)
                    stats.add(model)
                }
                val dayModel = FiiFuturesOptionsModel()
                dayModel.setStrDateFun(strDate)
                stats.getOrNull(0)?.let { dayModel.title1 = it.title; dayModel.value1 = it.difference }
                stats.getOrNull(1)?.let { dayModel.title2 = it.title; dayModel.value2 = it.difference }
                stats.getOrNull(2)?.let { dayModel.title3 = it.title; dayModel.value3 = it.difference }
                stats.getOrNull(3)?.let { dayModel.title4 = it.title; dayModel.value4 = it.difference }
                newDays.add(dayModel)
                newStats[strDate] = stats
            }
            dayList.clear()
            dayList.addAll(newDays)
            statsByDate.clear()
            statsByDate.putAll(newStats)
            if (dayList.isEmpty()) {
                rootView.rvFiiFutures.visibility = View.GONE
                errorView.showNoDataWithListener(FiiFuturesOptionsClickListener(this))
            } else {
                errorView.hide()
                rootView.rvFiiFutures.visibility = View.VISIBLE
                rootView.rvFiiFutures.adapter?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            Log.d("FiiStats_parse", "$e")
            rootView.rvFiiFutures.visibility = View.GONE
            errorView.showServerErrorWithListener(FiiFuturesOptionsClickListener(this))
        }
    }

    /** Shows the buy, sell and OI figures of one day in a dialog. */
    private fun showDayDialog(day: FiiFuturesOptionsModel) {
        val dialog = Dialog(act)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_fii_stats)
        dialog.findViewById<TextView>(R.id.tvFiiStatsDate).text = day.formattedDate
        val text = StringBuilder()
        statsByDate[day.strDate]?.forEach {
            text.append(it.title).append('\n')
                .append("Buy: ").append(it.buyNo).append(" contracts, Rs ").append(it.buyAmt).append(" Cr\n")
                .append("Sell: ").append(it.sellNo).append(" contracts, Rs ").append(it.sellAmt).append(" Cr\n")
                .append("OI: ").append(it.oiNo).append(" contracts, Rs ").append(it.oiAmt).append(" Cr\n")
                .append("Net: Rs ").append(it.difference).append(" Cr\n\n")
        }
        dialog.findViewById<TextView>(R.id.tvFiiStatsDetail).text = text.toString().trim()
        dialog.findViewById<View>(R.id.btnFiiStatsClose).setOnClickListener(FiiFuturesOptionsDialogClickListener(dialog))
        dialog.show()
    }

    private inner class DayAdapter : RecyclerView.Adapter<DayAdapter.Holder>() {
        inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDate: TextView = v.findViewById(R.id.tvFiiDate)
            val titles: List<TextView> = listOf(
                v.findViewById(R.id.tvFiiTitle1), v.findViewById(R.id.tvFiiTitle2),
                v.findViewById(R.id.tvFiiTitle3), v.findViewById(R.id.tvFiiTitle4)
            )
            val values: List<TextView> = listOf(
                v.findViewById(R.id.tvFiiValue1), v.findViewById(R.id.tvFiiValue2),
                v.findViewById(R.id.tvFiiValue3), v.findViewById(R.id.tvFiiValue4)
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(act).inflate(R.layout.row_fii_futures_options, parent, false))

        override fun getItemCount(): Int = dayList.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val day = dayList[position]
            holder.tvDate.text = day.formattedDate
            val dayTitles = listOf(day.title1, day.title2, day.title3, day.title4)
            val dayValues = listOf(day.value1, day.value2, day.value3, day.value4)
            for (i in 0 until 4) {
                holder.titles[i].text = dayTitles[i]
                holder.values[i].text = dayValues[i]
                holder.values[i].setTextColor(
                    ContextCompat.getColor(act, if (dayValues[i].trim().startsWith("-")) R.color.red else R.color.greenChart)
                )
            }
            holder.itemView.setOnClickListener { showDayDialog(day) }
        }
    }

    companion object {
        @JvmStatic
        fun onRetryClickFor(fragment: FiiFuturesOptionsFragment, view: View) {
            fragment.fetchFiiStats()
        }

        @JvmStatic
        fun dismissDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }
    }
}
