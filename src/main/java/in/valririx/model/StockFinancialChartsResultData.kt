/*
 * Holds the financial chart series that Gson parses from one JSON object, with one list per key
 * and each list typed by its own element class.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys by the SerializedName strings exactly as written, so those strings must keep
 * their spellings even where the property names differ.
 */
data class StockFinancialChartsResultData(
    @SerializedName("annual_sales")
    val annualSales: List<AnnualSale>,
    @SerializedName("ebit_margin")
    val ebitMargin: List<EbitMargin>,
    @SerializedName("ebita_margin")
    val ebitaMargin: List<EbitaMargin>,
    @SerializedName("eps")
    val eps: List<Ep>,
    @SerializedName("financing_activities")
    val financingActivities: List<FinancingActivity>,
    @SerializedName("investing_activities")
    val investingActivities: List<InvestingActivity>,
    @SerializedName("net_profilt")
    val netProfilt: List<NetProfilt>,
    @SerializedName("npm")
    val npm: List<Npm>,
    @SerializedName("operating_activites")
    val operatingActivites: List<OperatingActivite>,
    @SerializedName("sales_quaters")
    val salesQuaters: List<SalesQuater>
)
