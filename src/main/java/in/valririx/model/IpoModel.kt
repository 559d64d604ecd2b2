/*
 * A flat record of String fields, dates and financial figures included, made Serializable so whole
 * instances can pass through Java serialization.
 */
package `in`.valririx.model

import java.io.Serializable

/**
 * Every property is a var with a default, so an instance can be built empty and filled field by
 * field; numbers must be parsed before any arithmetic.
 */
data class IpoModel(
    var title: String = "",
    var id: String = "",
    var openDate: String = "",
    var closeDate: String = "",
    var shareSize: String = "",
    var listingAt: String = "",
    var sharePrice: String = "",
    var marketLot: String = "",
    var minQty: String = "",
    var faceValue: String = "",
    var ipoFinDate: String = "",
    var ipoFinTotalAssets: String = "",
    var ipoFinTotalRevenue: String = "",
    var ipoFinTotalProfit: String = ""
):Serializable
