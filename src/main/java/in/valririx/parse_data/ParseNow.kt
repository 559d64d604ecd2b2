/*
 * Turns JSON responses into lists of display models for price data. parseColumnValues flattens a
 * nested header/values structure into one list, where each heading entry is followed by its
 * name/value entries. parseTechnicalAnalysis checks a result code and merges two arrays of daily
 * price rows. It then uses the first two rows' dates to choose the reported last price and flag
 * and to decide whether to drop a duplicate row. Finally it builds hourly low/high entries that
 * are already due by the device clock and colours each against the one before. Both methods catch
 * every exception and hand back whatever was built before it.
 */
package `in`.valririx.parse_data

import android.util.Log
import `in`.valririx.R
import `in`.valririx.model.ColumnValueModel
import `in`.valririx.model.LiveAnalyticsDayHighLowModel
import `in`.valririx.model.StockTechnicalAnalysisModel
import `in`.valririx.utils.MyUtils
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Holds no state; all work is in companion functions, so callers use ParseNow.parseColumnValues
 * and ParseNow.parseTechnicalAnalysis without an instance.
 */
class ParseNow{

    /**
     * Receives the whole outcome of parseTechnicalAnalysis in one call: the chosen last price, a
     * flag that is 0 or 1 on every path, the price rows, the msg_data array as JSON text, and the
     * hourly low/high entries.
     */
    interface onTechnicalAnalysisListener{
        fun onResult(lastPrice:String,flag:Int,analysisList:ArrayList<StockTechnicalAnalysisModel>,
        msgData:String,highLowList:ArrayList<LiveAnalyticsDayHighLowModel>)
    }

    companion object{

        /**
         * Only sets time, lowest and highest; the colour fields are filled later by the colouring
         * step in parseTechnicalAnalysis.
         */
        private fun createHighLowModel(time:String,lowest:String,highest:String):LiveAnalyticsDayHighLowModel{
            val model=LiveAnalyticsDayHighLowModel()
            model.time=time
            model.lowest=lowest
            model.highest=highest
            return model
        }

        /**
         * Decides whether an hourly quote may be shown yet: a quote dated today is due once the
         * local hour reaches quoteHour, e.g. at 11:40 the 10 and 11 quotes are due but the 12
         * quote is not; a quote with another date is due unless today equals referenceDate.
         */
        private fun isQuoteDue(referenceDate:String,quoteDate:String,quoteHour:Int):Boolean{
            var flag=false

            // Today's date in the device's default time zone, compared as text, so a match needs
            // created_at to be exactly in yyyy-MM-dd form.
            val currentDate=SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
            if(currentDate.equals(quoteDate,ignoreCase = true)){
                // HOUR_OF_DAY runs 0 to 23, matching the 24-hour quoteHour values 10 to 15 passed
                // in.
                val curHour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                Log.d("CurHour",""+curHour)
                Log.d("TimeQuoteHour",""+quoteHour)
                if(curHour>=quoteHour){
                    flag=true
                }

            }else if(currentDate.equals(referenceDate,ignoreCase = true) && !currentDate.equals(quoteDate,ignoreCase = true)){
                // Today is the reference day but this quote carries another date, so it is treated
                // as not due.
                flag=false
            }else{
                // Today matches neither date, so the quote is shown regardless of the hour.
                flag=true
            }

            return flag
        }

        //--------------Start--------Parse Column Values-------------------------//
        fun parseColumnValues(`object`:JSONObject):ArrayList<ColumnValueModel>{
            // Builds a flat list with one heading entry per header element, followed by one entry
            // per name/value pair, e.g. two groups with 2 and 3 pairs give 2+2+3 = 7 entries in
            // that order.
            val priceList=ArrayList<ColumnValueModel>()

            try {
                val jsonArray = `object`.getJSONArray("header")

                for(i in 0 until jsonArray.length()){
                    val singleJObj = jsonArray.getJSONObject(i)

                    val headerMainModel = ColumnValueModel()
                    // The trim lambda strips every character up to and including space from both
                    // ends, which removes control characters as well as blanks.
                    headerMainModel.name = singleJObj.getString("header").trim { it <= ' ' }
                    headerMainModel.isSingleHeading=true
                    priceList.add(headerMainModel)



                    // A group missing values, or any missing key, throws a JSONException that ends
                    // parsing; entries added before it stay in the returned list.
                    val dataArray = singleJObj.getJSONArray("values")

                    for(j in 0 until dataArray.length()){
                        val singleJObj2 = dataArray.getJSONObject(j)

                        val model = ColumnValueModel()
                        model.name =
                            singleJObj2.getString("column_name").trim { it <= ' ' }
                        model.value =
                            singleJObj2.getString("column_value").trim { it <= ' ' }
                    model.isSingleHeading=false
                        priceList.add(model)
                    }
                }


            } catch (ex: Exception) {
                Log.v("ParseErrorBroker", "" + ex)
            }


            // When header itself is missing, the list comes back empty.
            return priceList
        }
        //--------------End--------Parse Column Values-------------------------//


        //------------------Start---------Parse Technical Analysis-------------------------------//

        fun parseTechnicalAnalysis(strResponse:String,listener:onTechnicalAnalysisListener)
        {
            // Results start at these defaults; if result is not 1, fewer than two price rows
            // arrive, or parsing throws before the second row, the listener gets lastPrice "0" and
            // flag 0.
            val analysisList=ArrayList<StockTechnicalAnalysisModel>()
            val highLowList=ArrayList<LiveAnalyticsDayHighLowModel>()
            var lastPrice="0"
            var flag=0
            var msgData=""

            try{

                val obj=JSONObject(strResponse)
                // Logs the whole parsed response at error level before anything is checked.
                Log.e("resultData", "parseStockDetailData pivotCalculator: $obj")
                // getInt throws when result is absent, which jumps to the catch and the default
                // callback.
                val result=obj.getInt("result")

                if(result==1){

                    val jsonObject=obj.getJSONObject("resultData")
                    if(jsonObject.has("msg_data"))
                    // msg_data is optional; when present the array is passed on as its JSON text
                    // rather than parsed.
                    msgData=jsonObject.getJSONArray("msg_data").toString()

                    val jsonArray1=jsonObject.getJSONArray("data1")
                    val jsonArray2=jsonObject.getJSONArray("data2")

                    // data1 rows come first and data2 rows after them, so indices 0 and 1 below
                    // are the first two rows of the merged sequence, whichever source they came
                    // from.
                    val newJsonArray= JSONArray()

                    analysisList.clear()

                    for(i in 0 until jsonArray1.length()){
                        newJsonArray.put(jsonArray1.getJSONObject(i))
                    }

                    for(i in 0 until jsonArray2.length()){
                        newJsonArray.put(jsonArray2.getJSONObject(i))
                    }

                    for(i in 0 until newJsonArray.length()){
                        // Shadows the resultData object only inside this loop; the quote parsing
                        // after the loop reads the quoteNN keys from resultData.
                        val jsonObject = newJsonArray.getJSONObject(i)
                        val model = StockTechnicalAnalysisModel()
                        model.setStrDateFun(jsonObject.getString("created_at").trim { it <= ' ' })
                        model.open=MyUtils.formatTwoDecimals(jsonObject.getString("open"))
                        model.high=MyUtils.formatTwoDecimals(jsonObject.getString("high"))
                        model.low=MyUtils.formatTwoDecimals(jsonObject.getString("low"))
                        model.close=MyUtils.formatTwoDecimals(jsonObject.getString("close"))

                        // volume, last and delivery_percentage are optional per row, unlike
                        // created_at and the four prices, whose absence aborts the loop.
                        if(jsonObject.has("volume"))
                            model.volume =MyUtils.formatPrice(jsonObject.getString("volume"))

                        if (jsonObject.has("last")) {
                            model.ltp =
                                jsonObject.getString("last")
                        }
                        if (jsonObject.has("delivery_percentage")) {
                            model.deliveryPercent =
                                MyUtils.formatWholeNumber(jsonObject.getString("delivery_percentage"))
                        }

                         // Rows 0 and 1 are compared only on the second pass; row 0 was already
                         // added in the first pass, which is why the branches below can drop it
                         // with removeAt(0).
                         when (i) {
                            1 -> {
                                val jObjYesterday = newJsonArray.getJSONObject(i - 1)
                                val closePriceYesterday = jObjYesterday.getString("close")
                                // These values are reported if reading or comparing the dates below fails
                                lastPrice = closePriceYesterday
                                flag = 1
                                val strPreviousDate =
                                    jObjYesterday.getString("created_at").trim { it <= ' ' }
                                val strCurrentDate =
                                    jsonObject.getString("created_at").trim { it <= ' ' }
                                val strYesterdayDate = MyUtils.getYesterdayDate()

                                // Case one: both rows carry the same date, and it is today's date
                                // as given by MyUtils.getCurrentDate; row 1's last becomes the
                                // price, flag drops to 0, and row 0 is removed, e.g. two rows
                                // dated today leave only the second.
                                if (strPreviousDate.equals(
                                        strCurrentDate,
                                        ignoreCase = true
                                    ) && strCurrentDate.equals(MyUtils.getCurrentDate(), ignoreCase = true)) {

                                    flag = 0
                                    // flag is already 0 when this reads last, so a row without
                                    // last throws here and reports flag 0 with row 0's close,
                                    // skipping the remaining rows and all quotes.
                                    lastPrice = jsonObject.getString("last")
                                    if (strPreviousDate.equals(
                                            strCurrentDate,
                                            ignoreCase = true
                                        )
                                    ) {
                                        analysisList.removeAt(0)
                                    }

                                } else if (strPreviousDate.equals(
                                        strYesterdayDate,
                                        ignoreCase = true
                                    )
                                ) {

                                    // Case two: row 0 is dated yesterday per
                                    // MyUtils.getYesterdayDate; row 1's last is reported with flag
                                    // 0, and row 0 is dropped only if row 1 has that same date.
                                    flag = 0
                                    lastPrice = jsonObject.getString("last")
                                    if (strPreviousDate.equals(
                                            strCurrentDate,
                                            ignoreCase = true
                                        )
                                    ) {
                                        analysisList.removeAt(0)
                                    }

                                } else {

                                    // Case three: neither date pattern fits, so row 0's close
                                    // stays the reported price with flag 1; row 0 is still dropped
                                    // when both rows share a date.
                                    lastPrice = closePriceYesterday
                                    if (strPreviousDate.equals(
                                            strCurrentDate,
                                            ignoreCase = true
                                        )
                                    ) {
                                        analysisList.removeAt(0)
                                    }
                                    flag = 1

                                }

                            }
                            else -> {

                            }
                        }


                        // Every row is added, including row 1 after a possible removal of row 0,
                        // so the list keeps the merged order minus at most the first row.
                        analysisList.add(model)
                    }//for loop ends here

                    // The reference date comes only from quote10 and is reused for later quotes;
                    // when quote10 is absent it keeps this initial value, and no later quote can
                    // take the middle branch of isQuoteDue.
                    var strRefDate=""




                    //----Parse the quotes-----------//

                    highLowList.clear()

                    // Each of quote10 to quote15 is optional; optJSONObject returns null for a
                    // missing or non-object value. A present quote is added with its fixed hour
                    // label only if isQuoteDue allows it.
                    if(jsonObject.optJSONObject("quote10")!=null){

                        val quote10Obj=jsonObject.getJSONObject("quote10")

                        val quote10Date=quote10Obj.getString("created_at")
                        strRefDate=quote10Date
                        // For quote10 the reference and quote dates are the same string, so only
                        // the first and last branches of isQuoteDue can apply.
                        if(isQuoteDue(strRefDate,quote10Date,10)){
                            // low and high stay as raw strings here; they are converted to numbers
                            // only in the colouring step.
                            val lowest=quote10Obj.getString("low")
                            val highest=quote10Obj.getString("high")
                            val highLowModel=createHighLowModel("10 AM",lowest,highest)
                            highLowList.add(highLowModel)
                        }
                    }

                    if(jsonObject.optJSONObject("quote11")!=null){

                        val quote11Obj=jsonObject.getJSONObject("quote11")
                        val quote11Date=quote11Obj.getString("created_at")
                        if(isQuoteDue(strRefDate,quote11Date,11)){
                            val lowest=quote11Obj.getString("low")
                            val highest=quote11Obj.getString("high")
                            val highLowModel=createHighLowModel("11 AM",lowest,highest)
                            highLowList.add(highLowModel)
                        }

                    }

                    if(jsonObject.optJSONObject("quote12")!=null){

                        val quote12Obj=jsonObject.getJSONObject("quote12")
                        val quote12Date=quote12Obj.getString("created_at")
                        if(isQuoteDue(strRefDate,quote12Date,12)){
                            val lowest=quote12Obj.getString("low")
                            val highest=quote12Obj.getString("high")
                            val highLowModel=createHighLowModel("12 PM",lowest,highest)
                            highLowList.add(highLowModel)
                        }

                    }


                    if(jsonObject.optJSONObject("quote13")!=null){

                        val quote13Obj=jsonObject.getJSONObject("quote13")
                        val quote13Date=quote13Obj.getString("created_at")
                        if(isQuoteDue(strRefDate,quote13Date,13)){
                            val lowest=quote13Obj.getString("low")
                            val highest=quote13Obj.getString("high")
                            val highLowModel=createHighLowModel("1 PM",lowest,highest)
                            highLowList.add(highLowModel)
                        }

                    }


                    if(jsonObject.optJSONObject("quote14")!=null){

                        val quote14Obj=jsonObject.getJSONObject("quote14")
                        val quote14Date=quote14Obj.getString("created_at")
                        if(isQuoteDue(strRefDate,quote14Date,14)){
                            val lowest=quote14Obj.getString("low")
                            val highest=quote14Obj.getString("high")
                            val highLowModel=createHighLowModel("2 PM",lowest,highest)
                            highLowList.add(highLowModel)
                        }

                    }

                    if(jsonObject.optJSONObject("quote15")!=null){

                        val quote15Obj=jsonObject.getJSONObject("quote15")
                        val quote15Date=quote15Obj.getString("created_at")
                        if(isQuoteDue(strRefDate,quote15Date,15)){
                            val lowest=quote15Obj.getString("low")
                            val highest=quote15Obj.getString("high")
                            val highLowModel=createHighLowModel("3 PM",lowest,highest)
                            highLowList.add(highLowModel)
                        }

                    }

                    //-----Add colour to current quote------------//
                    if(highLowList.size>1){
                        // Each entry after the first is compared with the entry before it in this
                        // list, which may be two hours earlier if a quote was skipped; e.g. 10 AM
                        // low 100 high 110, then 11 AM low 98 high 109, marks 11 AM's lowest red
                        // and leaves its highest uncoloured.
                        var i=0

                        for(obj in highLowList){
                            if(i>0){
                                val lowPrev=highLowList[i-1].lowest.toDouble()
                                val highPrev=highLowList[i-1].highest.toDouble()

                                val lowCurrent=obj.lowest.toDouble()
                                val highCurrent=obj.highest.toDouble()

                                if(lowCurrent<lowPrev){
                                    obj.colorResLowest=R.color.red_color
                                }
                                if(highCurrent>highPrev){
                                    obj.colorResHighest=R.color.green_color
                                }

                                // set stores the same object back in place, so the list size is
                                // unchanged and the for-each iteration is not disturbed.
                                highLowList[i]=obj
                            }
                            i++
                        }
                    }


                    //----End parse the quotes-------------//



                }else{
                    // Any result other than 1 keeps the defaults, so the callback gets empty
                    // lists, price "0" and flag 0.
                    flag=0
                    msgData=""
                }

            }catch (ex:Exception){
                // Exceptions are only logged; the callback below still runs with whatever was
                // gathered.
                Log.d("JsonExc_TechAnalysis",""+ex)
            }

            // Called once on the caller's thread at the end of every path, including after an
            // exception.
            listener.onResult(lastPrice, flag, analysisList, msgData, highLowList)
        }
        //---------------End---------Parse Technical Analysis---------------------------------//

    }
}
