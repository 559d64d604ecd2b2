/*
 * Fills each futures row from one StockFuturesData entry and looks up that entry's chart points in
 * chartList by expiry. bind writes the text fields and parses the comma-separated chart string
 * into floats for a SparkView. It then colors the line by the sign of the change from the previous
 * close.
 */
package `in`.valririx.adapter

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.robinhood.spark.SparkView
import `in`.valririx.R
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.model.ResultDataChart
import `in`.valririx.model.StockFuturesData
import java.text.DecimalFormat

class StockFuturesAdapter(
    act: Activity,
    arrayOfOptionChain: ArrayList<StockFuturesData>,
    private val chartList: List<ResultDataChart>
) : RecyclerView.Adapter<StockFuturesAdapter.ViewHolder>() {

    var activity: Activity = act
    private var optionChainList: ArrayList<StockFuturesData> = arrayOfOptionChain
    private val decimalFormat = DecimalFormat("##,###,###.##")
    private val plainDecimalFormat = DecimalFormat("#########.##")

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(optionChainList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.stock_futures_item, parent, false))
    }
    override fun getItemCount(): Int {
        return optionChainList.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        fun bind(model: StockFuturesData) {

            // Chart points of the matching expiry, if any
            val chartData = chartList.find { element -> element.expiryDate == model.expiry }

            // A missing chart entry or null chartData leaves dataSet empty. Otherwise "1.5,,2"
            // yields [1.5, 2.0], because blank pieces are skipped; a non-numeric piece makes
            // toFloat throw.
            var listOfString = chartData?.chartData?.split(",")
            var dataSet = mutableListOf<Float>()
            listOfString?.forEach {
                if (it.isNotBlank()) dataSet.add(it.toFloat())
            }
            itemView.findViewById<MyTextViewBold>(R.id.txtExpiry).text =
                model.expiry
            itemView.findViewById<MyTextViewBold>(R.id.txtAvgPrice).text =
                model.averagePrice.toString()
            itemView.findViewById<MyTextViewBold>(R.id.txtOpen).text =
                model.open.toString()
            itemView.findViewById<MyTextViewBold>(R.id.txtHigh).text =
                model.high.toString()
            itemView.findViewById<MyTextViewBold>(R.id.txtLastPrice).text =
                model.lastPrice.toString()
            // OI and volume are turned into strings and parsed back to a Double, so
            // formatOneDecimal can print them with one decimal place.
            itemView.findViewById<MyTextViewBold>(R.id.txtOi).text =
                formatOneDecimal(model.oi.toString())


            itemView.findViewById<MyTextViewBold>(R.id.txtVolume).text =
                formatOneDecimal(model.valume.toString())

            itemView.findViewById<MyTextViewBold>(R.id.txtLotSize).text =
                model.lotSize.toString()

            itemView.findViewById<MyTextViewBold>(R.id.txtLow).text =
                model.low.toString()

            // The change from previous close, in percent: a last price of 110.0 over a previous
            // close of 100.0 gives 10.0. Only its sign is used below, and zero picks the positive
            // color.
            var percenetChange = ((model.lastPrice - model.prevClose)/(model.prevClose) * 100)
            // A new CustomSparkAdapter is attached on every bind, so a recycled row never keeps
            // the previous item's points.
            itemView.findViewById<SparkView>(R.id.sparkView).adapter = CustomSparkAdapter(dataSet)
            itemView.findViewById<SparkView>(R.id.sparkView).lineColor = ContextCompat.getColor(activity,  if (percenetChange >= 0.0)  R.color.colorPositive else  R.color.colorNegative)
            // SparkViewHelper.cancelSparkDrag runs only on API 24 (N) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SparkViewHelper.cancelSparkDrag(itemView.findViewById<SparkView>(R.id.sparkView))
            }
        }

        fun formatOneDecimal(str: String): String {
            val number = str.toDouble()
            return String.format("%.1f", number)
        }

    }
}
