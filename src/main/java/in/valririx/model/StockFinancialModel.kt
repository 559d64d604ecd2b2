package `in`.valririx.model

import android.util.Log
import `in`.valririx.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

data class StockFinancialModel (
    var symbol:String,
    var marketCap:String,
    var bookValue:String,
    var stockPe:String,
    var dividendYield:String,
    var roce:String,
    var roe:String,
    var salesGrowth:String,
    var faceValue:String,
    var currentPrice:String,
    var changePercent:Double=0.0
) {
    /**
     * Factory and filter helpers live here so they can be called on the type without an instance;
     * none of them keeps state between calls.
     */
    companion object{
        // Scales the P/E by the ratio of current close to current price; falls back to the raw P/E
        fun getCurrentPE(peStr:String?,currentPriceStr:String?,currentCloseStr:String?):String{
            try {

                // A null string becomes 0.0, which then fails the positivity check below and takes
                // the fallback; a non-numeric string throws NumberFormatException, which the catch
                // handles.
                val pe = peStr?.toDouble()?:0.0
                val currentPrice = currentPriceStr?.toDouble()?:0.0
                val currentClose = currentCloseStr?.toDouble()?:0.0

                // All three must be positive, which also keeps the division below away from a zero
                // price. Any zero or negative input, including a null turned into 0.0, returns the
                // raw P/E text unchanged.
                if (currentClose > 0
                    && currentPrice > 0
                    && pe > 0){
                    // Worked example: pe 20, current price 100 and current close 110 give 20 ×
                    // (110 / 100) = 22.0, returned as "22.00".
                    val currentPE = pe * (currentClose/currentPrice)
                    return String.format(Locale.ENGLISH,"%.2f",currentPE)
                }else{
                    // The fallback returns the original string rather than reformatting it, so its
                    // decimals can differ from the two-place scaled result; a null P/E becomes an
                    // empty string.
                    return peStr?:""
                }

            }catch (ex:Exception){
                // A parse failure is only logged at verbose level, and the caller still gets the
                // raw P/E text.
                Log.v("StockFinancialModel",ex.message.toString())
                return peStr?:""
            }
        }

        /**
         * Returns null for a null object and also for one missing any of the listed keys, because
         * getString throws JSONException on an absent key and the catch below handles it. Callers
         * must treat null as "skip this entry".
         */
        fun getStockFinancalFromJsonObj(obj: JSONObject?): StockFinancialModel? {
            try {
                obj?.let {

                    val symbol = obj.getString("symbol")
                    val marketCap = obj.getString("market_cap")
                    val bookValue = obj.getString("book_value")
                    // getCurrentPE catches its own number-parse errors, so at this step only a
                    // missing key among these three can abort the record.
                    val stockPe = getCurrentPE(
                        obj.getString("stock_pe"),
                        obj.getString("current_price"),
                        obj.getString("current_close")
                    )
                    val dividendYield = obj.getString("dividend_yield")
                    val roce = obj.getString("roce")
                    val roe = obj.getString("roe")
                    val salesGrowth = obj.getString("sales_growth")
                    val faceValue = obj.getString("face_value")
                    val currentPrice = obj.getString("current_close")
                    val currentClose = obj.getString("current_close")
                    // current_close and previous_close are read only to derive changePercent;
                    // neither is stored as a field of its own.
                    val previousClose = obj.getString("previous_close")
                    val changePercent = getChangePercent(currentClose, previousClose)
                    return StockFinancialModel(
                        symbol,
                        marketCap,
                        bookValue,
                        stockPe,
                        dividendYield,
                        roce,
                        roe,
                        salesGrowth,
                        faceValue,
                        currentPrice,
                        changePercent
                    )
                }

            }catch (ex:JSONException){
                // Only JSONException is caught here. The record is dropped and the method falls
                // through to return null.
                Log.v("StockFinancialModel",ex.message.toString())
            }
            return null
        }

        /**
         * Rounds the percent move from previousClose to currentClose to two decimals by formatting
         * and then re-parsing. For example, 101.234 against 100 gives 1.234, formatted as "1.23"
         * and returned as 1.23.
         */
        private fun getChangePercent(currentClose: String?, previousClose: String?): Double {
            try {
                // Null inputs become 0.0, and unparseable text throws into the catch, which
                // returns 0.0. A bad price therefore never drops the whole record.
                val currPrice = currentClose?.toDouble()?:0.0
                val prevPrice = previousClose?.toDouble()?:0.0

                val changePer = ((currPrice-prevPrice)/prevPrice)*100

                val changePerStr = String.format(Locale.ENGLISH,"%.2f",changePer)
                return changePerStr.toDouble()
            } catch (e: Exception) {
                return 0.0
            }
        }

        /**
         * Keeps the array order and silently leaves out any element whose object parser returned
         * null, so the result can be shorter than the array. A null array yields null rather than
         * an empty list.
         */
        fun getStockFinancalsFromJsonArr(obj: JSONArray?): List<StockFinancialModel>?{
            obj?.let {
                val stockFinancialList = ArrayList<StockFinancialModel>()

                val arrayLength = obj.length()

                for (i in 0 until arrayLength) {
                    // getJSONObject throws JSONException when an element is not an object, and
                    // this function does not catch it, so the exception reaches the caller.
                    val jsonObj = obj.getJSONObject(i)
                    val stockFinancial = getStockFinancalFromJsonObj(jsonObj)
                    stockFinancial?.let {
                        stockFinancialList.add(it)
                    }
                }

                return stockFinancialList
            }
            return null
        }



        /**
         * Keeps stocks whose marketCap falls in the band picked by the radio id. An unknown id
         * returns the input list object itself, while a matching id returns a new list even when
         * nothing was removed.
         */
        fun applyMarketCapFilter(selectedFilterId:Int, stockList:List<StockFinancialModel>):List<StockFinancialModel>{
            val filteredList = ArrayList<StockFinancialModel>()
            when(selectedFilterId){
                R.id.radioUnder1KCrore->{
                    for (stockFinance:StockFinancialModel in stockList){
                        // Strictly below 1000, so a value of exactly 1000 belongs only to the next
                        // band.
                        if (stockFinance.marketCap.toDouble() < 1000){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio1Kand5KCrore->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val marketCapInDouble = stockFinance.marketCap.toDouble()
                        // Kotlin ranges built with .. are closed, so 5000.0 passes both this band
                        // and the 5K–20K band; the other middle bands share their edges the same
                        // way.
                        if (marketCapInDouble in 1000.0..5000.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio5Kand20KCrore->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val marketCapInDouble = stockFinance.marketCap.toDouble()
                        if (marketCapInDouble in 5000.0..20000.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio20Kand50KCrore->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val marketCapInDouble = stockFinance.marketCap.toDouble()
                        if (marketCapInDouble in 20000.0..50000.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioOver50KCrore->{
                    for (stockFinance:StockFinancialModel in stockList){
                        // Strict comparison: exactly 50000 is matched only by the 20K–50K band.
                        if (stockFinance.marketCap.toDouble() > 50000){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                else ->{
                    // Returning early skips the empty filteredList, so the caller gets its own
                    // list back.
                    return stockList
                }

            }
            return  filteredList
        }



        /**
         * Follows the same pattern as applyMarketCapFilter, applied to dividendYield; an unknown
         * id returns the input list unchanged.
         */
        fun applyYieldFilter(selectedFilterId:Int, stockList:List<StockFinancialModel>):List<StockFinancialModel>{
            val filteredList = ArrayList<StockFinancialModel>()
            when(selectedFilterId){
                R.id.radioUnder1Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val yieldInDouble = stockFinance.dividendYield.toDouble()
                        // The band starts at 0.0, so a negative yield matches none of the options.
                        // A yield of exactly 1.0 matches both this band and the next one.
                        if (yieldInDouble in 0.0..1.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio1Per_to_2Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val yieldInDouble = stockFinance.dividendYield.toDouble()
                        if (yieldInDouble in 1.0..2.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio2Per_to_5Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val yieldInDouble = stockFinance.dividendYield.toDouble()
                        if (yieldInDouble in 2.0..5.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioOver5Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val yieldInDouble = stockFinance.dividendYield.toDouble()
                        // Strictly above 5, so a yield of exactly 5.0 falls only in the 2–5 band.
                        if (yieldInDouble > 5.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                else ->{
                    return stockList
                }

            }
            return  filteredList
        }


        /**
         * ROCE bands run from under 5 up to 100, with closed, shared edges. A roce above 100
         * matches no option, so it is dropped whenever any of these ids is selected.
         */
        fun applyRoceFilter(selectedFilterId:Int, stockList:List<StockFinancialModel>):List<StockFinancialModel>{
            val filteredList = ArrayList<StockFinancialModel>()
            when(selectedFilterId){
                R.id.radioUnder5Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roceInDouble = stockFinance.roce.toDouble()
                        // There is no lower bound, so negative ROCE values land in this band.
                        if (roceInDouble < 5.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio5Per_to_10Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roceInDouble = stockFinance.roce.toDouble()
                        if (roceInDouble in 5.0..10.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio10Per_to_20Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roceInDouble = stockFinance.roce.toDouble()
                        if (roceInDouble in 10.0..20.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio20Per_to_50Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roceInDouble = stockFinance.roce.toDouble()
                        if (roceInDouble in 20.0..50.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio50Per_to_70Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roceInDouble = stockFinance.roce.toDouble()
                        if (roceInDouble in 50.0..70.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radio70Per_to_100Per->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roceInDouble = stockFinance.roce.toDouble()
                        if (roceInDouble in 70.0..100.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                else ->{
                    return stockList
                }

            }
            return  filteredList
        }

        /**
         * ROE uses five bands: strictly negative, three closed bands up to 50 that share their
         * edges, and strictly above 50.
         */
        fun applyRoeFilter(selectedFilterId:Int, stockList:List<StockFinancialModel>):List<StockFinancialModel>{
            val filteredList = ArrayList<StockFinancialModel>()
            when(selectedFilterId){
                R.id.radioRoUnderZero->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roeInDouble = stockFinance.roe.toDouble()
                        // Strictly negative, so 0.0 goes to the 0–10 band instead.
                        if (roeInDouble < 0.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioRoZeroTo10->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roeInDouble = stockFinance.roe.toDouble()
                        if (roeInDouble in 0.0..10.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioRo10To20->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roeInDouble = stockFinance.roe.toDouble()
                        if (roeInDouble in 10.0..20.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioRo20To50->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roeInDouble = stockFinance.roe.toDouble()
                        if (roeInDouble in 20.0..50.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioRoOver50->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val roeInDouble = stockFinance.roe.toDouble()
                        // Strictly above 50, so exactly 50 matches only the 20–50 band.
                        if (roeInDouble > 50.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                else ->{
                    return stockList
                }

            }
            return  filteredList
        }


        /**
         * Sales growth uses six bands with no gap between them: below zero, four closed bands up
         * to 20 that share their edges, and strictly above 20.
         */
        fun applySalesGrowthFilter(selectedFilterId:Int, stockList:List<StockFinancialModel>):List<StockFinancialModel>{
            val filteredList = ArrayList<StockFinancialModel>()
            when(selectedFilterId){
                R.id.radioSgUnderZero->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val salesGrowthInDouble = stockFinance.salesGrowth.toDouble()
                        // Strictly negative, so 0.0 is matched only by the 0–5 band.
                        if (salesGrowthInDouble < 0.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioSgZeroTo5->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val salesGrowthInDouble = stockFinance.salesGrowth.toDouble()
                        if (salesGrowthInDouble in 0.0..5.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioSg5To10->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val salesGrowthInDouble = stockFinance.salesGrowth.toDouble()
                        if (salesGrowthInDouble in 5.0..10.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioSg10To15->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val salesGrowthInDouble = stockFinance.salesGrowth.toDouble()
                        if (salesGrowthInDouble in 10.0..15.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioSg15To20->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val salesGrowthInDouble = stockFinance.salesGrowth.toDouble()
                        if (salesGrowthInDouble in 15.0..20.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioSgOver20->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val salesGrowthInDouble = stockFinance.salesGrowth.toDouble()
                        if (salesGrowthInDouble > 20.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                else ->{
                    return stockList
                }

            }
            return  filteredList
        }




        /**
         * stockPe here is whatever getCurrentPE produced, so it is either two-decimal scaled text
         * or the raw JSON text, and the bands compare that value.
         */
        fun applyStockPeFilter(selectedFilterId:Int, stockList:List<StockFinancialModel>):List<StockFinancialModel>{
            val filteredList = ArrayList<StockFinancialModel>()
            when(selectedFilterId){
                R.id.radioPeUnder5->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val peInDouble = stockFinance.stockPe.toDouble()
                        // A zero or negative P/E, which getCurrentPE passes through unscaled,
                        // counts as under 5.
                        if (peInDouble < 5.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioPe5To10->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val peInDouble = stockFinance.stockPe.toDouble()
                        // Closed range, so exactly 10.0 also matches the 10–20 band.
                        if (peInDouble in 5.0..10.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioPe10To20->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val peInDouble = stockFinance.stockPe.toDouble()
                        if (peInDouble in 10.0..20.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioPe20To50->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val peInDouble = stockFinance.stockPe.toDouble()
                        if (peInDouble in 20.0..50.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioPe50To100->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val peInDouble = stockFinance.stockPe.toDouble()
                        if (peInDouble in 50.0..100.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                R.id.radioPeOver100->{
                    for (stockFinance:StockFinancialModel in stockList){
                        val peInDouble = stockFinance.stockPe.toDouble()
                        // Strictly above 100, so exactly 100 stays in the 50–100 band only.
                        if (peInDouble > 100.0){
                            filteredList.add(stockFinance)
                        }
                    }
                }

                else ->{
                    return stockList
                }

            }
            return  filteredList
        }



    }

}
