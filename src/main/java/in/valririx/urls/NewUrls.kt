package `in`.valririx.urls

/**
 * Builds the server URLs that take query values, on the hosts and path style of the literal URLs
 * beside their callers.
 */
object NewUrls {

    fun getTodaySpotDataUrl(symbol: String, exchange: String): String =
        "https://api.optionsapp.example/mobileapi/Symbol/todaySpotData?symbol=$symbol&exchange=$exchange"

    fun getOptionChainDataUrl(
        symbol: String,
        expiryDate: String,
        exchange: String,
        interval: Int,
        loadEachSide: Int
    ): String =
        "https://api.optionsapp.example/mobileapi/Symbol/optionChainData?symbol=$symbol&expiry_date=$expiryDate&exchange=$exchange&interval=$interval&load_each_side=$loadEachSide"

    fun getWebOptionChainDataUrl(
        symbol: String,
        expiryDate: String,
        exchange: String,
        strLimit: Int,
        loadEachSide: Int
    ): String =
        "https://api.optiondata.example/webapi/Symbol/optionChainData?symbol=$symbol&expiry_date=$expiryDate&exchange=$exchange&str_limit=$strLimit&load_each_side=$loadEachSide"

    fun getOptionChainSummaryUrl(
        symbol: String,
        expiryDate: String,
        exchange: String,
        strLimit: Int,
        loadEachSide: Int
    ): String =
        "https://api.optiondata.example/webapi/Symbol/optionChainSummary?symbol=$symbol&expiry_date=$expiryDate&exchange=$exchange&str_limit=$strLimit&load_each_side=$loadEachSide"

    fun getContributorsDataUrl(symbol: String, date: String): String =
        "https://api.market-data.example/mobileapi/Resource/contrubutors-data?symbol=$symbol&date=$date"

    fun getTopGainersHistoricalUrl(rangeType: String, rangeDay: String): String =
        "https://api.market-data.example/mobileapi/Other/topGainersHistoricalData?range_type=$rangeType&range_days=$rangeDay"

    fun getHighLowChartUrl(): String =
        "https://api.market-app.example/mobileapi/Other/highLowChartData"
}
