/*
 * Holds the settings for an option chain view as one immutable-by-default record that Gson can
 * read from and write to JSON. Its Boolean flags switch individual columns or metrics on or off.
 * The colour strings and the aboveATM and belowATM counts carry display choices. The mutable tail
 * (lotSize, atmValue and the OpNewData slots) belongs to the same object, so any code that reads
 * the flags can also attach per-chain values to the very instance it was given.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor on the JVM.
 * Gson can use it, which means keys missing from the JSON keep these defaults instead of becoming
 * zero, false or null. Two keys differ from their property names: "chngInOiPcr" maps to
 * changeInOiPcr and "Offer" maps to offer. Renaming either annotation changes the JSON contract.
 * The unannotated var fields use their own names as keys. They are also part of equals, hashCode
 * and copy(). Two settings with identical flags but different OpNewData slots therefore compare
 * unequal, and copy() carries the slots over. Every slot starts null and lotSize starts at 1.
 */
data class OptionChainSettings(
    @SerializedName("aboveATM")
    val aboveATM: Int = 0,
    @SerializedName("belowATM")
    val belowATM: Int = 0,
    @SerializedName("bidOffer")
    val bidOffer: Boolean = false,
    @SerializedName("builtup")
    val builtup: Boolean = true,
    @SerializedName("changeInOi")
    val changeInOi: Boolean = true,
    @SerializedName("changeInOiValue")
    val changeInOiValue: Boolean = false,
    @SerializedName("delta")
    val delta: Boolean = true,
    @SerializedName("firstHighest")
    val firstHighest: Boolean = true,
    @SerializedName("firstHighestColor")
    val firstHighestColor: String = "#acd6c9",
    @SerializedName("firstLowest")
    val firstLowest: Boolean = true,
    @SerializedName("firstLowestColor")
    val firstLowestColor: String = "#e1bcbc",
    @SerializedName("gamma")
    val gamma: Boolean = false,
    @SerializedName("high")
    val high: Boolean = false,
    @SerializedName("highLow")
    val highLow: Boolean = false,
    @SerializedName("isLotSize")
    val isLotSize: Boolean = false,
    @SerializedName("iv")
    val iv: Boolean = true,
    @SerializedName("low")
    val low: Boolean = false,
    @SerializedName("oiValue")
    val oiValue: Boolean = false,
    @SerializedName("pcr")
    val pcr: Boolean = true,
    @SerializedName("quantity")
    val quantity: Boolean = true,
    @SerializedName("rho")
    val rho: Boolean = false,
    @SerializedName("secondHighest")
    val secondHighest: Boolean = false,
    @SerializedName("secondHighestColor")
    val secondHighestColor: String = "#acd6c9",
    @SerializedName("secondLowest")
    val secondLowest: Boolean = false,
    @SerializedName("secondLowestColor")
    val secondLowestColor: String = "#e1bcbc",
    @SerializedName("theta")
    val theta: Boolean = false,
    @SerializedName("thirdHighest")
    val thirdHighest: Boolean = false,
    @SerializedName("thirdHighestColor")
    val thirdHighestColor: String = "#acd6c9",
    @SerializedName("thirdLowest")
    val thirdLowest: Boolean = false,
    @SerializedName("thirdLowestColor")
    val thirdLowestColor: String = "#e1bcbc",
    @SerializedName("vega")
    val vega: Boolean = false,
    @SerializedName("vol")
    val vol: Boolean = false,
    @SerializedName("vwap")
    val vwap: Boolean = false,
    @SerializedName("volPcr")
    val volPcr: Boolean = false,
    @SerializedName("chngInOiPcr")
    val changeInOiPcr: Boolean = false,
    @SerializedName("Offer")
    val offer: Boolean = false,
    var lotSize: Long = 1,
    var atmValue: Long = 0,
    var firstHighestCallsOi: OpNewData? = null,
    var secondHighestCallsOi: OpNewData? = null,
    var thirdHighestCallsOi: OpNewData? = null,
    var firstLowestCallsOi: OpNewData? = null,
    var secondLowestCallsOi: OpNewData? = null,
    var thirdLowestCallsOi: OpNewData? = null,
    var firstHighestCallsChangeOi: OpNewData? = null,
    var secondHighestCallsChangeOi: OpNewData? = null,
    var thirdHighestCallsChangeOi: OpNewData? = null,
    var firstLowestCallsChangeOi: OpNewData? = null,
    var secondLowestCallsChangeOi: OpNewData? = null,
    var thirdLowestCallsChangeOi: OpNewData? = null,
    var firstHighestCallsVolume: OpNewData? = null,
    var secondHighestCallsVolume: OpNewData? = null,
    var thirdHighestCallsVolume: OpNewData? = null,
    var firstLowestCallsVolume: OpNewData? = null,
    var secondLowestCallsVolume: OpNewData? = null,
    var thirdLowestCallsVolume: OpNewData? = null,
    var firstHighestPutsOi: OpNewData? = null,
    var secondHighestPutsOi: OpNewData? = null,
    var thirdHighestPutsOi: OpNewData? = null,
    var firstLowestPutsOi: OpNewData? = null,
    var secondLowestPutsOi: OpNewData? = null,
    var thirdLowestPutsOi: OpNewData? = null,
    var firstHighestPutsChangeOi: OpNewData? = null,
    var secondHighestPutsChangeOi: OpNewData? = null,
    var thirdHighestPutsChangeOi: OpNewData? = null,
    var firstLowestPutsChangeOi: OpNewData? = null,
    var secondLowestPutsChangeOi: OpNewData? = null,
    var thirdLowestPutsChangeOi: OpNewData? = null,
    var firstHighestPutsVolume: OpNewData? = null,
    var secondHighestPutsVolume: OpNewData? = null,
    var thirdHighestPutsVolume: OpNewData? = null,
    var firstLowestPutsVolume: OpNewData? = null,
    var secondLowestPutsVolume: OpNewData? = null,
    var thirdLowestPutsVolume: OpNewData? = null
)
