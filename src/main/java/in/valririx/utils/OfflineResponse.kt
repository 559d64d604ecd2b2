/*
 * Stores raw response strings in a GetSetSharedPrefs store under string keys and returns them on
 * request, so screens can show the last saved data. Each setter builds a key from a fixed literal,
 * sometimes followed by an id, symbol, date, page or status, and passes it to putString. Its
 * getter must build exactly the same key for getString to find the entry. setResponseForKey and
 * getResponseForKey take the key as given, so any entry can also be reached by spelling out its
 * full key. No value is parsed or checked.
 */
package `in`.valririx.utils

import android.app.Activity
import android.content.Context

class OfflineResponse(act: Context){
    /**
     * Built once per instance from the application context, whichever constructor ran.
     */
    private var prefs: GetSetSharedPrefs = GetSetSharedPrefs(act.applicationContext)

    /**
     * Lets callers pass an Activity; only its application context reaches the store, through the
     * primary constructor.
     */
    constructor(act: Activity) : this(act as Context)

    /**
     * Read back through getResponseForKey with the key StocksOi_ plus the symbol, to which
     * StocksOiFragment adds its OI kind.
     */
    fun setStocksOi(symbol : String, strJson : String){
        // With symbol "ABC" the key is "StocksOi_ABC".
        prefs.putString("StocksOi_$symbol", strJson)
    }



    fun setIpoListing(status : String,response : String){
        // Keeps one entry per status string: status "open" is stored under "IpoListing_open",
        // apart from every other status.
        prefs.putString("IpoListing_$status",response)
    }
    fun getIpoListing(status : String) : String{
        return prefs.getString("IpoListing_$status");
    }

    fun setIpoDetail(title : String, id : Int, response : String){
        // The id comes before the title in the key: id 7 and title "X" give "IpoDetail_7_X".
        prefs.putString("IpoDetail_${id}_$title",response)
    }
    /**
     * Takes id then title, the reverse of setIpoDetail's parameter order, but builds the same key,
     * so positional calls must follow each method's own order.
     */
    fun getIpoDetail(id : Int,title : String) : String{
        return prefs.getString("IpoDetail_${id}_$title")
    }

    fun setCompanyDetail(id : String,response : String){
        prefs.putString("CompanyDetail_$id",response)
    }
    fun getCompanyDetail(id : String): String{
        return prefs.getString("CompanyDetail_$id")
    }


    fun setAllSearchBrokers(response : String){
        prefs.putString("AllSearchBrokers",response)
    }
    fun getAllSearchBrokers() : String{
        return prefs.getString("AllSearchBrokers")
    }

    fun setCompanyList(response : String){
        prefs.putString("CompanyList",response)
    }
    fun getCompanyList() : String{
        return prefs.getString("CompanyList")
    }

    fun setBrokerDetail(id : String,response : String){
        // Shares the BrokerDetail_ prefix with setBrokerDetailByIds, so an id equal to an ids
        // string reads and writes the same entry.
        prefs.putString("BrokerDetail_$id",response)
    }
    fun getBrokerDetail(id : String): String{
        return prefs.getString("BrokerDetail_$id")
    }


    fun setNifty50StartDates(response : String){
        prefs.putString("Nifty50_StartDates",response)
    }
    fun getNifty50StartDates() : String{
        return prefs.getString("Nifty50_StartDates")
    }

    fun setNifty50(startDate : String, endDate :String,response : String){
        // Both dates go into the key as given: start "A" and end "B" give "Nifty50_A_B". A
        // different spelling of the same range is a separate entry.
        prefs.putString("Nifty50_${startDate}_${endDate}",response)
    }
    fun getNifty50(startDate : String, endDate : String) : String{
        return prefs.getString("Nifty50_${startDate}_${endDate}")
    }

    fun setFcmToken(response: String){
        prefs.putString("FCM_TOKEN",response)
    }

    fun getFcmToken(): String{
        return prefs.getString("FCM_TOKEN")
    }

    fun setMyNotificationsData(response : String){
        // The key keeps its trailing underscore with nothing after it, so a lookup through
        // getResponseForKey must include the underscore, as with the other keys below that end in
        // one.
        prefs.putString("MyNotificationsData_",response)
    }
    fun getMyNotificationsData(): String{
        return prefs.getString("MyNotificationsData_")
    }


    fun setNotifSettingData(response : String){
        prefs.putString("NotifSettingData_",response)
    }
    fun getNotifSettingData() : String{
        return prefs.getString("NotifSettingData_")
    }


    fun setBanListData(response: String){
        prefs.putString("BanListData_",response)
    }
    fun getBanListData() : String{
        return prefs.getString("BanListData_")
    }

    fun setOptionGraphData(response: String){
        // In this class the value is read back only through getResponseForKey("OptionGraphData_").
        prefs.putString("OptionGraphData_",response)
    }

    fun setLastNotificationViewDate(response: String){
        prefs.putString("LastNotificationViewDate_",response)
    }
    fun getLastNotificationViewDate() : String{
        return prefs.getString("LastNotificationViewDate_")
    }

    fun setUserProfileData(response : String){
        prefs.putString("UserProfileData_",response)
    }
    fun getUserProfileData() : String{
        return prefs.getString("UserProfileData_")
    }

    fun setWatchListData(response : String){
        prefs.putString("WatchListData_",response)
    }
    fun getWatchListData() : String{
        return prefs.getString("WatchListData_")
    }

    fun setWatchListSelectedPosition(response : String){
        // The key starts with a lower-case w, unlike "WatchListData_", and keys must match case
        // exactly.
        prefs.putString("watchListSelectedPosition_",response)
    }
    fun getWatchListSelectedPosition() : String{
        return prefs.getString("watchListSelectedPosition_")
    }

    fun setOpeningPriceClues(response : String){
        prefs.putString("OpeningPriceClues",response)
    }
    fun getOpeningPriceClues() : String{
        return prefs.getString("OpeningPriceClues")
    }

    fun setFiiDiiMonth(response : String){
        prefs.putString("FiiDii_Month",response)
    }
    fun getFiiDiiMonth(): String{
        return prefs.getString("FiiDii_Month")
    }

    fun setFiiStats(response : String){
        prefs.putString("FiiStats",response)
    }
    fun getFiiStats() : String{
        return prefs.getString("FiiStats")
    }

    fun setNseFnoLot(year: String,response: String){
        prefs.putString("NseFnoLot_$year",response)
    }
    fun getNseFnoLot(year: String) : String{
        return prefs.getString("NseFnoLot_$year")
    }

    fun setNseIntradayBreakouts(response: String){
        prefs.putString("NseIntradayBreakouts",response)
    }
    fun getNseIntradayBreakouts(): String{
        return prefs.getString("NseIntradayBreakouts")
    }


    fun setBulkDealsDates(response : String){
        prefs.putString("BulkDealsDates",response)
    }
    fun getBulkDealsDates(): String{
        return prefs.getString("BulkDealsDates")
    }

    fun setBulkDeals(response : String){
        prefs.putString("BulkDeals",response)
    }
    fun getBulkDeals() : String{
        return prefs.getString("BulkDeals")
    }

    fun setBrokerDetailByIds(ids : String,response : String){
        // The ids string is used verbatim, so the same ids in a different order or with a
        // different separator make a different key.
        prefs.putString("BrokerDetail_$ids",response)
    }
    fun getBrokerDetailByIds(ids : String) : String{
        return prefs.getString("BrokerDetail_$ids")
    }

    fun setBrokerList(start : Int,response : String){
        // The Int is written in decimal: start 20 gives "BrokerList_20", one entry per start
        // value.
        prefs.putString("BrokerList_$start",response)
    }
    fun getBrokerList(start : Int): String{
        return prefs.getString("BrokerList_$start")
    }


    fun setStockMwpl(symbol: String,response : String){
        prefs.putString("StockMwpl_$symbol",response)
    }
    fun getStockMwpl(symbol : String) : String{
        return prefs.getString("StockMwpl_$symbol")
    }

    fun setStocksMwpl(response : String){
        prefs.putString("StocksMwpl",response)
    }
    fun getStocksMwpl() : String{
        return prefs.getString("StocksMwpl")
    }

    fun setStockFundamentals(symbol : String?, response : String){
        // The string template renders a null symbol as "null", so the value is stored under
        // "StockFundamentals_null", and getStockFundamentals(null) reads that same entry.
        prefs.putString("StockFundamentals_$symbol",response)
    }
    fun getStockFundamentals(symbol : String?) : String{
        return prefs.getString("StockFundamentals_$symbol")
    }

    fun setOptionsMaxPainList(response: String){
        prefs.putString("OptionsMaxPainList",response)
    }
    fun getOptionsMaxPainList() : String{
        return prefs.getString("OptionsMaxPainList")
    }

    fun setOptionsMaxPainSymbol(symbol: String,response: String){
        prefs.putString("OptionsMaxPainSymbol_$symbol",response)
    }
    fun getOptionsMaxPainSymbol(symbol: String) : String{
        return prefs.getString("OptionsMaxPainSymbol_$symbol")
    }

    fun setGapDates(response: String){
        prefs.putString("GapDates",response)
    }
    fun getGapDates() : String{
        return prefs.getString("GapDates")
    }

    fun setGapUpGapDown(response: String){
        prefs.putString("GapUpGapDown",response)
    }
    fun getGapUpGapDown() : String{
        return prefs.getString("GapUpGapDown")
    }

    fun setMovingAverages(companyName : String,response: String){
        prefs.putString("MovingAverages_$companyName",response)
    }
    fun getMovingAverages(companyName: String) : String{
        return prefs.getString("MovingAverages_$companyName")
    }

    fun setResponseForKey(strCat : String,response : String){
        // Uses the key exactly as passed, with no prefix, so it addresses the same entries the
        // named setters use.
        prefs.putString(strCat,response)
    }
    fun getResponseForKey(strCat: String) : String{
        return prefs.getString(strCat)
    }

}
