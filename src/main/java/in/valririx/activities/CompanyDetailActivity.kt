/*
 * Shows one company's recent daily prices as an eight-field table and four ladders of pivot
 * levels, reading the company from the launching intent. onCreate sets up the views and calls
 * loadCompanyDetails, which either reads the last cached response when offline or fetches a new
 * one that is cached and then parsed; the refresh menu item reruns the same path.
 * parseCompanyDetails turns the response rows into comma-joined column strings, fills and colors
 * the eight table rows by position, and sets ltpValue and valueIndex. populatePivotRulers and
 * createPivotModel then read those two fields, so parsing must set them before the ladders are
 * built. isStarted, kept by the lifecycle callbacks, decides whether a parse notifies the table
 * adapter at once or leaves that to onStart.
 */
package `in`.valririx.activities

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidnetworking.error.ANError

import `in`.valririx.R
import `in`.valririx.adapter.CompanyTableAdapter
import `in`.valririx.adapter.PivotRulerAdapter
import `in`.valririx.analytics.MyFirebaseAnalytics
import `in`.valririx.custom_views.MyTextViewBold
import `in`.valririx.custom_views.MyTextViewRegular
import `in`.valririx.custom_views.ScrollDisabledRecyclerView
import `in`.valririx.dialogs.DialogMsg
import `in`.valririx.extension_funcs.getCallerLocation
import `in`.valririx.model.CompanyModel
import `in`.valririx.model.CompanyTableModel
import `in`.valririx.model.PivotRulerModel
import `in`.valririx.repositories.FastNetworkingCalls
import `in`.valririx.utils.ConnectionDetector
import `in`.valririx.utils.MyUtils
import `in`.valririx.utils.OfflineResponse
import `in`.valririx.utils.PivotCalculationsUtility
import `in`.valririx.utils.SetUpToolbar

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Implements View.OnClickListener itself, so the two containers registered in setClickListeners
 * share one onClick that tells them apart by id.
 */
class CompanyDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Read from the intent extras in onCreate; when it stays null, onCreate finishes the activity
     * before any view setup or loading starts.
     */
    private var companyModel: CompanyModel? = null
    /**
     * Built in setupViews; until then it is null, so the safe calls in parseCompanyDetails and
     * onStart do nothing.
     */
    private var tableAdapter: CompanyTableAdapter? = null
    /**
     * Local store keyed by company id: fetchCompanyDetails writes each successful response there,
     * and loadCompanyDetails reads it back when there is no network.
     */
    private lateinit var offlineResponse: OfflineResponse
    private lateinit var dialogMsg: DialogMsg
    /**
     * Gates notifyDataSetChanged in parseCompanyDetails: true from onCreate and onStart until
     * onStop. onStart notifies unconditionally, so a parse that finished while stopped still
     * reaches the table.
     */
    private var isStarted: Boolean = false
    /**
     * Maps a view id to its looked-up view for findViewCached; filled on first lookup of each id.
     */
    private val viewCache = mutableMapOf<Int, View>()


    /**
     * Eight rows, one per field, created in setupViews. parseCompanyDetails addresses them by
     * position 0 to 7, so the header order in setupViews and the when branches there must change
     * together.
     */
    private var tableModels = arrayListOf<CompanyTableModel>()
    private var ltpValue = ""

    /**
     * Position within each parsed column whose high, low, open, close and ltp feed
     * populatePivotRulers; parseCompanyDetails sets it to 1 or 0 when the response has at least
     * two rows.
     */
    private var valueIndex = 1


    /**
     * Created on first access; handed to the network call and disposed in onDestroy.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    /**
     * Must run before any parse, because parseCompanyDetails iterates tableModels and notifies
     * tableAdapter, both of which are created here.
     */
    private fun setupViews() {
        companyModel?.let {
            findViewCached<MyTextViewBold>(R.id.Vn).setBackgroundResource(it.colorRes)
            findViewCached<RelativeLayout>(R.id.gh).setBackgroundResource(it.colorRes)
            findViewCached<RelativeLayout>(R.id.kh).setBackgroundResource(it.colorRes)

        }
        // Horizontal managers for the ruler lists; populatePivotRulers only sets adapters and
        // relies on these being attached already.
        findViewCached<RecyclerView>(R.id.rg).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewCached<RecyclerView>(R.id.Fg).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewCached<RecyclerView>(R.id.Ig).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewCached<RecyclerView>(R.id.zg).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewCached<RecyclerView>(R.id.Bg).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // The table list uses the default vertical orientation.
        findViewCached<ScrollDisabledRecyclerView>(R.id.Hg).layoutManager =
            LinearLayoutManager(this)
        // One row per column that parseCompanyDetails fills, in its order.
        listOf("Date", "Open", "High", "Low", "LTP", "Close", "Volume", "Delivery").mapTo(tableModels) { CompanyTableModel(header = it) }
        // parseCompanyDetails changes the values of these same CompanyTableModel objects and then
        // calls notifyDataSetChanged on this adapter.
        tableAdapter = CompanyTableAdapter(this, tableModels)
        findViewCached<ScrollDisabledRecyclerView>(R.id.Hg).adapter = tableAdapter

        // Only called when companyModel is non-null, so the name is filled in here.
        findViewCached<TextView>(R.id.Xn).text =
            "${companyModel?.name} Volume and Moving Average Analysis"

    }

    /**
     * Colors each value of model by how close it is to the same row's high and low. strHigh and
     * strLow are the raw accumulated lists, still starting with a comma, which substring(1)
     * removes. A value at or above 99.5% of the high, or at or below 100.5% of the low, gets a
     * color; priceModel chooses which end is green. Values in between keep their current color.
     * Example: high 200 gives a threshold of 199.0, so a value of 199.2 is green when priceModel
     * is true and black when false.
     */
    private fun setColorsByRange(
        strHigh: String,
        strLow: String,
        model: CompanyTableModel,
        priceModel: Boolean
    ) {

        try {
            val arrHigh = strHigh.substring(1).split(",").dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val arrLow = strLow.substring(1).split(",").dropLastWhile { it.isEmpty() }.toTypedArray()


            for (i in model.values.indices) {

                // A null or non-numeric value throws here, and the catch ends coloring for the
                // rest of the row.
                val curValue = model.values[i]!!.toDouble()

                val high = arrHigh[i].toDouble()
                val low = arrLow[i].toDouble()

                // Tested before the low branch, so when high and low are within about 1% of each
                // other, a value that meets both thresholds gets the high-side color.
                if (curValue >= high * 0.995) {
                    model.textColorRes[i] =
                        if (priceModel) R.color.green_price else R.color.black_price

                } else if (curValue <= low * 1.005) {
                    model.textColorRes[i] =
                        if (priceModel) R.color.black_price else R.color.green_price
                }
            }

        } catch (exc: Exception) {
            Log.d("Open_value_exc", "" + exc)
        }
    }

    /**
     * Colors each value against the next two entries in the list: green when it is at least both,
     * black when it is below both, unchanged when it lies between them. Example: 105 followed by
     * 100 and 103 is green; 99 followed by 100 and 98 stays unchanged. A blank current value
     * counts as 0.0, but the two following values must parse.
     */
    private fun colorByNeighbors(model: CompanyTableModel) {
        try {

            for (i in model.values.indices) {
                val curValue =
                    if (model.values[i]?.trim().isNullOrEmpty()) 0.0 else model.values[i]!!.toDouble()

                // At index size-2 this reads past the end; the exception is caught below, so the
                // loop stops there and the last two entries keep their earlier color.
                val nextVal = model.values[i + 1]!!.toDouble()
                val upNextVal = model.values[i + 2]!!.toDouble()


                if (curValue >= nextVal && curValue >= upNextVal) {
                    model.textColorRes[i] = R.color.green_price
                } else if (curValue < nextVal && curValue < upNextVal) {
                    model.textColorRes[i] = R.color.black_price
                }
            }
        } catch (exc: Exception) {
            Log.d("value_exc", "" + exc)
        }
    }

    /**
     * Colors each value green when it is at least the entry after it and black when it is below;
     * NaN matches neither branch. Example: 101 then 100 is green, 99 then 100 is black. A blank
     * current value counts as 0.0.
     */
    private fun colorByNextValue(model: CompanyTableModel) {
        try {
            for (i in model.values.indices) {
                val curValue =
                    if (model.values[i]?.trim().isNullOrEmpty()) 0.0 else model.values[i]!!.toDouble()

                // For the final index this read is out of range; the catch ends the loop, so the
                // last entry's color is left unchanged.
                val previousVal = model.values[i + 1]!!.toDouble()

                if (curValue >= previousVal) {
                    model.textColorRes[i] = R.color.green_price
                } else if (curValue < previousVal) {
                    model.textColorRes[i] = R.color.black_price
                }
            }
        } catch (exc: Exception) {
            Log.d("value_exc", "" + exc)
        }
    }


    /**
     * Expands a GONE container and switches to the minus icon; any other visibility, including
     * INVISIBLE, collapses the container to GONE and restores the plain chevron.
     */
    private fun toggleDropDown(imgView: ImageView, linearContainer: LinearLayout) {
        if (linearContainer.visibility == View.GONE) {
            imgView.setImageResource(R.drawable.ic_chevron_forward_black_24dp_minus)
            linearContainer.visibility = View.VISIBLE
        } else {
            imgView.setImageResource(R.drawable.ic_chevron_forward_black_24dp)
            linearContainer.visibility = View.GONE
        }
    }

    /**
     * Requests the analysis with the company's name as the symbol; the result arrives through the
     * callbacks below, both of which close the loading dialog first.
     */
    private fun fetchCompanyDetails() {
        // Clears any dialog already up, such as the one onCreate showed, before showing the
        // loading dialog again.
        dialogMsg.dismissIfShowing()
        dialogMsg.showLoadingDialog()

        val params = hashMapOf<String, String?>()
        params["symbol"] = companyModel?.name

        FastNetworkingCalls.subscribeToJsonResult(
            FastNetworkingCalls.makeRxCallGetWithParams(
                url = "https://www.stocks.example/api/stock_analysis_single.php?",
                hashParams = params
            ),
            compositeDisposable,
            apiTag = "${getCallerLocation()} fastViewCompanyDetails",
            onApiResult = object : FastNetworkingCalls.OnApiResult {
                override fun onError(anError: ANError) {
                    Log.v("NetError", "$anError")
                    dialogMsg.dismissIfShowing()

                    // A 401 shows the token-expired dialog instead of the no-data toast.
                    if (anError.errorCode == 401) {
                        dialogMsg.showTokenExpiredDialog()
                        return
                    }

                    Toast.makeText(
                        applicationContext,
                        getString(R.string.no_data_found),
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onSuccess(response: JSONObject?) {
                    dialogMsg.dismissIfShowing()

                    response?.let {
                        val strResponse = it.toString()
                        // The raw response is cached before parsing, so even a response that then
                        // fails to parse is what loadCompanyDetails reads back offline.
                        offlineResponse.setCompanyDetail(companyModel!!.id, strResponse)
                        parseCompanyDetails(strResponse)
                        return
                    }

                    Toast.makeText(
                        applicationContext,
                        getString(R.string.no_data_found),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Today's date by the device clock in yyyy-MM-dd. parseCompanyDetails compares it with trimmed
     * API dates, so they match only when the API uses the same format; Locale.ENGLISH keeps the
     * digits ASCII.
     */
    private fun getCurrentDate(): String {
        val c = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val formattedDate = dateFormat.format(c)
        Log.d("CurSystemDate", "$formattedDate")
        return formattedDate
    }


    /**
     * Builds one ruler entry with its value rounded to two decimals and the current ltpValue
     * attached. As a side effect it flags the last entry already in list when ltpValue lies in
     * [previous, this). Callers add levels in S-to-R order and pass the list being built. Example:
     * previous 98.00, this 100.00 and ltpValue 99.10 flag the 98.00 entry. A price below the first
     * level, or at or above the last, flags nothing.
     */
    private fun createPivotModel(
        strHeader: String,
        value: Double,
        colorRes: Int,
        list: ArrayList<PivotRulerModel>
    ): PivotRulerModel {
        val model = PivotRulerModel()
        model.colorRes = colorRes
        model.strHeader = strHeader
        model.strValue = String.format(Locale.ENGLISH, "%.2f", value)
        model.ltpValue = ltpValue

        try {
            // Fails on an empty or non-numeric ltpValue; the catch then returns the model without
            // flagging anything.
            val ltp = ltpValue.toDouble()
            val curVal = model.strValue.toDouble()

            // mark the previous level when the LTP lies between it and this one
            if (list.size > 0) {
                val index = list.size-1
                val previousVal = list[index].strValue.toDouble()

                // Compares against the rounded level texts, so a price exactly equal to a level's
                // two-decimal value counts as at that level.
                if (ltp >= previousVal && ltp < curVal) {
                    list[index].showLtp = true
                }
            }
        } catch (exc: Exception) {
            Log.d("NumberFormatIssue", "" + exc)
        }
        return model
    }

    /**
     * Yesterday's date by the device clock; Calendar.add rolls over month and year boundaries. It
     * is used both in choosing valueIndex and in the pivot footnote.
     */
    private fun getYesterdayDate(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -1)
        val yesterday = cal.time

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val formattedDate = dateFormat.format(yesterday)
        Log.d("YesterdaySystemDate", "$formattedDate")
        return formattedDate
    }

    /**
     * Both containers route to onClick on this activity.
     */
    private fun setClickListeners() {
        findViewCached<RelativeLayout>(R.id.gh).setOnClickListener(this)
        findViewCached<RelativeLayout>(R.id.kh).setOnClickListener(this)
    }

    /**
     * Parses a response with a result field and a msg array of daily rows, builds one comma-joined
     * string per field, fills and colors the eight table rows, then hands the columns to
     * populatePivotRulers. Only result 1 is processed. Any other value, or any JSON or number
     * error outside the coloring helpers, is logged and skips the rest. An empty msg array makes
     * substring(1) throw on the first column and is logged the same way.
     */
    private fun parseCompanyDetails(response: String) {
        try {
            val json = JSONObject(response)
            Log.d("CompanyDetailResponse_", json.toString())
            val result = json.getInt("result")

            if (result == 1) {
                val jsonArray = json.getJSONArray("msg")
                val lent = jsonArray.length()

                // Each column is built as a leading-comma string such as ",a,b"; every reader
                // strips the first character with substring(1).
                var strDateList = ""
                var strOpenList = ""
                var strHighList = ""
                var strLowList = ""
                var strLtpList = ""
                var strCloseList = ""
                var strVolumeList = ""
                var strDeliveryList = ""


                for (i in 0 until lent) {
                    val j = jsonArray.getJSONObject(i)

                    // At the second row, the first two rows decide the current price (ltpValue),
                    // which row feeds the pivots (valueIndex) and whether row 0 is dropped.
                    // Default: ltpValue is row 0's close and valueIndex is 1. A single-row
                    // response never reaches this, so it keeps the previous ltpValue and
                    // valueIndex.
                    if (i == 1) {
                        val today = jsonArray.getJSONObject(i - 1)
                        ltpValue = today.getString("close")
                        valueIndex = 1
                        val todayDate = today.getString("date").trim()
                        val secondDayDate = j.getString("date").trim()
                        // Rows 0 and 1 both dated today: ltp comes from row 1, valueIndex becomes
                        // 0, and clearing the strings drops row 0, so every column starts at row
                        // 1.
                        if (todayDate.equals(secondDayDate, ignoreCase = true)
                            && secondDayDate.equals(getCurrentDate(), ignoreCase = true)
                        ) {
                            ltpValue = j.getString("ltp")
                            valueIndex = 0
                            strDateList = ""
                            strOpenList = ""
                            strHighList = ""
                            strLowList = ""
                            strLtpList = ""
                            strCloseList = ""
                            strVolumeList = ""
                            strDeliveryList = ""

                        } else
                            if (todayDate.equals(getYesterdayDate(), ignoreCase = true)) {
                                ltpValue = j.getString("ltp")
                                valueIndex = 0


                                if (todayDate.equals(secondDayDate, ignoreCase = true)) {
                                    strDateList = ""
                                    strOpenList = ""
                                    strHighList = ""
                                    strLowList = ""
                                    strLtpList = ""
                                    strCloseList = ""
                                    strVolumeList = ""
                                    strDeliveryList = ""

                                }
                            }
                    }

                    val date = j.getString("date")
                    strDateList = "${strDateList},$date"

                    val openValue = j.getString("open")
                    strOpenList = "${strOpenList},$openValue"

                    val highValue = j.getString("high")
                    strHighList = "${strHighList},$highValue"

                    val lowValue = j.getString("low")
                    strLowList = "${strLowList},$lowValue"

                    // A blank ltp is written back as 0, so the column keeps one entry per row; a
                    // trailing empty entry would be removed by dropLastWhile and shorten the
                    // column.
                    if (j.getString("ltp").trim().isEmpty()) {
                        j.put("ltp", "0")
                    }

                    val ltpVal = j.getString("ltp")

                    strLtpList = "${strLtpList},$ltpVal"

                    val closeValue = j.getString("close")
                    strCloseList = "${strCloseList},$closeValue"

                    val volume = j.getString("volume")
                    strVolumeList = "${strVolumeList},$volume"

                    val delPercent = j.getString("delivery_percent")

                    // Same padding for delivery. The percent sign appended below makes this column
                    // non-numeric, and it gets no coloring.
                    if (delPercent.trim().isEmpty()) {
                        j.put("delivery_percent", "0")
                    }

                    strDeliveryList = "${strDeliveryList},${j.getString("delivery_percent")}%"
                }



                // Counts the position in tableModels, which selects the field handled in the when
                // below.
                var index = -1

                for (model in tableModels) {
                    index++

                    when (index) {
                        0 -> {
                            // date
                            var temp = strDateList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values
                        }
                        1 -> {
                            // open
                            var temp = strOpenList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values

                            // Open is colored against the high/low range with priceModel false:
                            // black near the high, green near the low.
                            setColorsByRange(strHighList, strLowList, model, false)
                        }
                        2 -> {
                            //high
                            var temp = strHighList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values
                            // High and low are each colored against their own next two entries.
                            colorByNeighbors(model)

                        }
                        3 -> {
                            //low
                            var temp = strLowList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values
                            colorByNeighbors(model)
                        }
                        4 -> {
                            //ltp
                            var temp = strLtpList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values
                            // LTP uses priceModel true: green near the high, black near the low.
                            setColorsByRange(strHighList, strLowList, model, true)
                        }
                        5 -> {
                            //close
                            var temp = strCloseList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values

                            // Close is compared with the next row's close.
                            colorByNextValue(model)
                        }
                        6 -> {
                            //volume
                            var temp = strVolumeList.substring(1)
                            val values: Array<String?> =
                                temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            model.values = values
                        }
                        7 -> {
                            //delivery
                            var temp = strDeliveryList.substring(1)
                            model.values = temp.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        }
                    }
                    tableModels[index] = model
                    for (value in model.values) {
                        Log.v("values", value.toString())
                    }
                }

                // Skipped while stopped; onStart notifies when the activity comes back.
                if (isStarted) {
                    tableAdapter?.notifyDataSetChanged()
                }


                //Pivot point sections
                val strHigh = strHighList.substring(1)
                val strLow = strLowList.substring(1)
                val strOpen = strOpenList.substring(1)
                val strClose = strCloseList.substring(1)
                val strLtp = strLtpList.substring(1)

                // Receives the columns without their leading comma and reads position valueIndex,
                // which the row loop above has already set along with ltpValue.
                populatePivotRulers(strHigh, strLow, strOpen, strClose, strLtp)
            }
        } catch (exc: Exception) {
            Log.v("ExceptionParse", "$exc")
        }
    }

    /**
     * Offline, shows the last cached response for this company, or nothing when none is stored;
     * online, fetches fresh data. The refresh menu item uses it too.
     */
    private fun loadCompanyDetails() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            // Closes the loading dialog that onCreate showed, since no request will close it on
            // this path.
            dialogMsg.dismissIfShowing()
            val response = offlineResponse.getCompanyDetail(companyModel!!.id)
            if (response.trim().isNotEmpty()) {
                parseCompanyDetails(response)
            }
        } else {
            fetchCompanyDetails()
        }

    }

    /**
     * Takes high, low, open, close and ltp from position valueIndex of each column, with a blank
     * entry counting as 0.0. It then builds four ladders of levels with PivotCalculationsUtility,
     * each added in S-to-R order through createPivotModel, and binds each ladder to its own
     * horizontal list. Example: valueIndex 0 with a high column of "105,102" uses 105. Any error,
     * such as a column shorter than valueIndex+1, is logged and stops the remaining ladders from
     * being built.
     */
    private fun populatePivotRulers(
        highList: String,
        lowList: String,
        openList: String,
        closeList: String,
        ltpList: String
    ) {

        try {

            // The footnote names the device's yesterday, whichever row valueIndex selects.
            findViewCached<MyTextViewRegular>(R.id.Hp).text =
                "*Pivot points are calculated based on the closing data of ${getYesterdayDate()}"


            val high = highList.split(",").dropLastWhile { it.isEmpty() }[valueIndex]
                .run { if (trim().isNotEmpty()) toDouble() else 0.0 }

            val low =
                lowList.split(",").dropLastWhile { it.isEmpty() }[valueIndex]
                    .run { if (trim().isNotEmpty()) toDouble() else 0.0 }

            val open =
                openList.split(",").dropLastWhile { it.isEmpty() }[valueIndex]
                    .run { if (trim().isNotEmpty()) toDouble() else 0.0 }

            val close = closeList.split(",").dropLastWhile { it.isEmpty() }[valueIndex].run {
                if (trim().isNotEmpty()) toDouble() else 0.0
            }

            val ltp =
                ltpList.split(",").dropLastWhile { it.isEmpty() }[valueIndex]
                    .run { if (trim().isNotEmpty()) toDouble() else 0.0 }

            val pivotUtil = PivotCalculationsUtility()

            //Part 1 Pivot Points
            val averagePrice = pivotUtil.averagePriceAlt(high, low, close)

            val arrListOfPivots = arrayListOf<PivotRulerModel>()
            // Each createPivotModel call receives the list it is being added to, so at call time
            // the list holds only the earlier levels. This order is what puts the LTP flag on the
            // entry just before the first level above the price.
            arrListOfPivots.add(
                createPivotModel(
                    "S4",
                    pivotUtil.supportThree(averagePrice, high, low),
                    R.color.pivot_s4,
                    arrListOfPivots
                )
            )
            arrListOfPivots.add(
                createPivotModel(
                    "S3",
                    pivotUtil.supportTwo(averagePrice, high, low),
                    R.color.pivot_s3,
                    arrListOfPivots
                )
            )
            arrListOfPivots.add(
                createPivotModel(
                    "S2",
                    pivotUtil.supportOne(averagePrice, high, low),
                    R.color.pivot_s2,
                    arrListOfPivots
                )
            )
            arrListOfPivots.add(
                createPivotModel(
                    "S1",
                    pivotUtil.reverseLevelEight(averagePrice, high),
                    R.color.pivot_s1,
                    arrListOfPivots
                )
            )

            arrListOfPivots.add(
                createPivotModel(
                    "Pivot",
                    averagePrice,
                    R.color.pivot_point,
                    arrListOfPivots
                )
            )

            arrListOfPivots.add(
                createPivotModel(
                    "R1",
                    pivotUtil.reverseLevelSix(averagePrice, low),
                    R.color.pivot_r1,
                    arrListOfPivots
                )
            )
            arrListOfPivots.add(
                createPivotModel(
                    "R2",
                    pivotUtil.rangeExtensionA(averagePrice, high, low),
                    R.color.pivot_r2,
                    arrListOfPivots
                )
            )
            arrListOfPivots.add(
                createPivotModel(
                    "R3",
                    pivotUtil.rangeExtensionB(averagePrice, high, low),
                    R.color.pivot_r3,
                    arrListOfPivots
                )
            )
            arrListOfPivots.add(
                createPivotModel(
                    "R4",
                    pivotUtil.rangeExtensionC(averagePrice, high, low),
                    R.color.pivot_r4,
                    arrListOfPivots
                )
            )


            // close is passed to each adapter, while ltpValue travels inside every model.
            val adapterPivotPointPart1 = PivotRulerAdapter(this, arrListOfPivots, close)
            findViewCached<RecyclerView>(R.id.Fg).adapter = adapterPivotPointPart1


            //Part 2
            val weightedLow =
                pivotUtil.pivotWeightedLow(high, low, open)


            // Both reversal values derive from weightedLow; they become S3 and R3, and S4 and R4
            // are computed from them.
            val upperReversalT = pivotUtil.upperReversalT(weightedLow, high, low)
            val lowerReversalZ = pivotUtil.lowerReversalZ(weightedLow, high, low)


            val arrListOfPivotsPart2 = arrayListOf<PivotRulerModel>()
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "S4",
                    pivotUtil.rangeSupportA(lowerReversalZ, high, low),
                    R.color.pivot_s4,
                    arrListOfPivotsPart2
                )
            )
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "S3",
                    lowerReversalZ,
                    R.color.pivot_s3,
                    arrListOfPivotsPart2
                )
            )
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "S2",
                    pivotUtil.supportBasic(weightedLow, high, low),
                    R.color.pivot_s2,
                    arrListOfPivotsPart2
                )
            )
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "S1",
                    pivotUtil.reverseLevelFour(weightedLow, high),
                    R.color.pivot_s1,
                    arrListOfPivotsPart2
                )
            )

            arrListOfPivotsPart2.add(
                createPivotModel(
                    "Pivot",
                    weightedLow,
                    R.color.pivot_point,
                    arrListOfPivotsPart2
                )
            )

            arrListOfPivotsPart2.add(
                createPivotModel(
                    "R1",
                    pivotUtil.reverseLevelOne(weightedLow, low),
                    R.color.pivot_r1,
                    arrListOfPivotsPart2
                )
            )
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "R2",
                    pivotUtil.resistanceBasic(weightedLow, high, low),
                    R.color.pivot_r2,
                    arrListOfPivotsPart2
                )
            )
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "R3",
                    upperReversalT,
                    R.color.pivot_r3,
                    arrListOfPivotsPart2
                )
            )
            arrListOfPivotsPart2.add(
                createPivotModel(
                    "R4",
                    pivotUtil.resistanceMid(upperReversalT, high, low),
                    R.color.pivot_r4,
                    arrListOfPivotsPart2
                )
            )

            val adapterPivotPointPart2 = PivotRulerAdapter(this, arrListOfPivotsPart2, close)
            findViewCached<RecyclerView>(R.id.Ig).adapter = adapterPivotPointPart2

            //Part 3 - Camarilla
            val arrCamPivotPoints = arrayListOf<PivotRulerModel>()
            arrCamPivotPoints.add(
                createPivotModel(
                    "S4",
                    pivotUtil.camarillaDownLevel2(high, low, close),
                    R.color.pivot_s4,
                    arrCamPivotPoints
                )
            )
            arrCamPivotPoints.add(
                createPivotModel(
                    "S3",
                    pivotUtil.camarillaDownLevel4(high, low, close),
                    R.color.pivot_s3,
                    arrCamPivotPoints
                )
            )
            arrCamPivotPoints.add(
                createPivotModel(
                    "S2",
                    pivotUtil.camarillaDownLevel6(high, low, close),
                    R.color.pivot_s2,
                    arrCamPivotPoints
                )
            )
            arrCamPivotPoints.add(
                createPivotModel(
                    "S1",
                    pivotUtil.camarillaDownLevel12(high, low, close),
                    R.color.pivot_s1,
                    arrCamPivotPoints
                )
            )
            // This ladder has no separate Pivot entry: R1 takes the pivot color and each later R
            // level takes the color one step lower, so R4 uses pivot_r3.
            arrCamPivotPoints.add(
                createPivotModel(
                    "R1",
                    pivotUtil.camarillaLevel12(high, low, close),
                    R.color.pivot_point,
                    arrCamPivotPoints
                )
            )
            arrCamPivotPoints.add(
                createPivotModel("R2", pivotUtil.camarillaLevel6(high, low, close), R.color.pivot_r1, arrCamPivotPoints)
            )
            arrCamPivotPoints.add(
                createPivotModel(
                    "R3",
                    pivotUtil.camarillaLevel4(high, low, close),
                    R.color.pivot_r2,
                    arrCamPivotPoints
                )
            )
            arrCamPivotPoints.add(
                createPivotModel(
                    "R4",
                    pivotUtil.camarillaLevel2(high, low, close),
                    R.color.pivot_r3,
                    arrCamPivotPoints
                )
            )
            val adapterCamarillaPivot = PivotRulerAdapter(this, arrCamPivotPoints, close)
            findViewCached<RecyclerView>(R.id.zg).adapter = adapterCamarillaPivot


            //Part 4 - Fibonacci
            val typicalPrice = pivotUtil.typicalPrice(high, low, close)
            val arrfibPivots = arrayListOf<PivotRulerModel>()
            // Seven levels, S3 to R3. Each S level uses the color one step further out, so S3 uses
            // pivot_s4, while Pivot and the R levels use their own colors.
            arrfibPivots.add(
                createPivotModel(
                    "S3",
                    pivotUtil.supportRangeOne(typicalPrice, high, low),
                    R.color.pivot_s4,
                    arrfibPivots
                )
            )
            arrfibPivots.add(
                createPivotModel(
                    "S2",
                    pivotUtil.fibSupportTwo(typicalPrice, high, low),
                    R.color.pivot_s3,
                    arrfibPivots
                )
            )
            arrfibPivots.add(
                createPivotModel(
                    "S1",
                    pivotUtil.fibSupportOne(typicalPrice, high, low),
                    R.color.pivot_s2,
                    arrfibPivots
                )
            )
            arrfibPivots.add(
                createPivotModel(
                    "Pivot",
                    typicalPrice,
                    R.color.pivot_point,
                    arrfibPivots
                )
            )
            arrfibPivots.add(
                createPivotModel(
                    "R1",
                    pivotUtil.fibResistanceOne(typicalPrice, high, low),
                    R.color.pivot_r1,
                    arrfibPivots
                )
            )
            arrfibPivots.add(
                createPivotModel(
                    "R2",
                    pivotUtil.fibResistanceTwo(typicalPrice, high, low),
                    R.color.pivot_r2,
                    arrfibPivots
                )
            )
            arrfibPivots.add(
                createPivotModel(
                    "R3",
                    pivotUtil.resistanceRangeOne(typicalPrice, high, low),
                    R.color.pivot_r3,
                    arrfibPivots
                )
            )


            val adapterfibonacci = PivotRulerAdapter(this, arrfibPivots, close)
            findViewCached<RecyclerView>(R.id.Bg).adapter = adapterfibonacci
            Log.d("LTP_Value", ltpValue)

        } catch (exc: Exception) {
            Log.d("Pivot_Range_Exc", "" + exc)
        }
    }


    /**
     * Returns a view from viewCache, looking it up and storing it on first use. A missing id
     * yields null, which is not cached, so the lookup repeats next time; a caller expecting a
     * non-null type then gets an exception when it uses the result. Cached entries stay correct
     * only while the layout set in onCreate remains the content view.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewCached(id: Int): T {

        val view = viewCache[id] ?: findViewById<T>(id)?.also {
            viewCache[id] = it
        }

        return view as T
    }

    /**
     * Each of the two registered containers toggles its own icon and section pair.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.gh -> {
                val imgValues = findViewCached<ImageView>(R.id.B8)
                val linearContainerInner = findViewCached<LinearLayout>(R.id.da)
                toggleDropDown(imgValues, linearContainerInner)
            }

            R.id.kh -> {
                val imgValues = findViewCached<ImageView>(R.id.S8)
                val linearContainerInner = findViewCached<LinearLayout>(R.id.ea)
                toggleDropDown(imgValues, linearContainerInner)
            }
        }
    }

    /**
     * Order matters here. companyModel is read before the toolbar title. dialogMsg and
     * offlineResponse are created before the null check, so onDestroy can use dialogMsg even after
     * finish. setupViews runs before loadCompanyDetails because an offline parse runs
     * synchronously and needs tableModels and tableAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_detail)
        try {
            // A missing extras bundle or a value of the wrong type throws here; the Throwable
            // catch leaves companyModel null, and the else branch below finishes the activity.
            val bundle = intent.extras!!
            companyModel = bundle.getSerializable("CompanyModel") as CompanyModel?
        } catch (exc: Throwable) {
            Log.e("CompanyDetailsAct", "onCreate: ${exc.localizedMessage}")
        }

        val companyName = companyModel?.name ?: "Company Detail"

        SetUpToolbar.setUpToolbarWithTitle(this, companyName, true)

        // Set here as well as in onStart, so a synchronous offline parse during onCreate already
        // notifies the adapter.
        isStarted = true
        offlineResponse = OfflineResponse(this)
        dialogMsg = DialogMsg(this)
        if (companyModel != null) {
            setupViews()
            // The dialog shown here is closed by the offline branch of loadCompanyDetails or by
            // fetchCompanyDetails and its callbacks.
            dialogMsg.showLoadingDialog()
            loadCompanyDetails()
            setClickListeners()

        } else {
            finish()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.refresh_layout_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Closes any open dialog and disposes compositeDisposable, which was handed to the network
     * request.
     */
    override fun onDestroy() {
        dialogMsg.dismissIfShowing()
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * Refresh reloads through the same path as onCreate, but shows no loading dialog first;
     * fetchCompanyDetails shows its own when online.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.refresh ->
                loadCompanyDetails()

            android.R.id.home ->
                onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reports a screen view with the company name on every resume, including returns from the
     * background.
     */
    override fun onResume() {
        super.onResume()
        val analytics = MyFirebaseAnalytics(this)
        analytics.trackScreen(
            "Company Details(Stock Analysis) - ${companyModel?.name}",
            CompanyDetailActivity::class.java
        )
    }

    /**
     * Redraws the table on each start, so rows parsed while stopped, when parseCompanyDetails
     * skipped notifying, become visible.
     */
    override fun onStart() {
        super.onStart()
        isStarted = true
        tableAdapter?.notifyDataSetChanged()
        MyUtils.onActivityStart(this)
    }

    /**
     * Cleared before super.onStop, so a parse completing after this point skips notifying.
     */
    override fun onStop() {
        isStarted = false
        super.onStop()
    }
}
