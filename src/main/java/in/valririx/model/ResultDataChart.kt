/*
 * Carries one symbol's chart record from JSON, mapping snake_case keys onto camelCase properties.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Chart series and dates stay plain strings; Gson can leave an absent key null despite non-null
 * types.
 */
data class ResultDataChart(
        @SerializedName("chart_data")
        val chartData: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("expiry_date")
        val expiryDate: String,
        @SerializedName("future_price_chart_data")
        val futurePriceChartData: String,
        @SerializedName("spot_price_chart_data")
        val spotPriceChartData: String,
        @SerializedName("symbol_name")
        val symbolName: String
)
