package `in`.valririx.urls

import java.net.URLEncoder

/**
 * Builds the server URLs that take query values, on the hosts and path style of the literal URLs
 * beside their callers.
 */
object NewUrls {

    fun getTodaySpotDataUrl(symbol: String, exchange: String): String =
        "https://api.optionsapp.example/mobileapi/Symbol/todaySpotData?symbol=${enc(symbol)}&exchange=${enc(exchange)}"

    fun getOptionChainDataUrl(
        symbol: String,
        expiryDate: String,
        exchange: String,
        interval: Int,
        loadEachSide: Int
    ): String =
        "https://api.optionsapp.example/mobileapi/Symbol/optionChainData?symbol=${enc(symbol)}&expiry_date=${enc(expiryDate)}&exchange=${enc(exchange)}&interval=$interval&load_each_side=$loadEachSide"

    fun getWebOptionChainDataUrl(
        symbol: String,
        expiryDate: String,
        exchange: String,
        strLimit: Int,
        loadEachSide: Int
    ): String =
        "https://api.optiondata.example/webapi/Symbol/optionChainData?symbol=${enc(symbol)}&expiry_date=${enc(expiryDate)}&exchange=${enc(exchange)}&str_limit=$strLimit&load_each_side=$loadEachSide"

    fun getOptionChainSummaryUrl(
        symbol: String,
        expiryDate: String,
        exchange: String,
        strLimit: Int,
        loadEachSide: Int
    ): String =
        "https://api.optiondata.example/webapi/Symbol/optionChainSummary?symbol=${enc(symbol)}&expiry_date=${enc(expiryDate)}&exchange=${enc(exchange)}&str_limit=$strLimit&load_each_side=$loadEachSide"

    fun getContributorsDataUrl(symbol: String, date: String): String =
        "https://api.market-data.example/mobileapi/Resource/contrubutors-data?symbol=${enc(symbol)}&date=${enc(date)}"

    fun getTopGainersHistoricalUrl(rangeType: String, rangeDay: String): String =
        "https://api.market-data.example/mobileapi/Other/topGainersHistoricalData?range_type=$rangeType&range_days=$rangeDay"

    fun getHighLowChartUrl(): String =
        "https://api.market-app.example/mobileapi/Other/highLowChartData"

    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")
}
