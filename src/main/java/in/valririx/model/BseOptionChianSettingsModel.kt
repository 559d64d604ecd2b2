/*
 * Holds the settings that choose which option-chain columns and highlights are shown, and sits
 * beside the table rows picked out for those highlights. The annotated values are read from and
 * written to JSON with Gson under the keys given in each @SerializedName. Every constructor
 * parameter has a default, so Kotlin also generates a no-arg constructor. Gson uses that
 * constructor, so keys missing from the JSON keep their Kotlin defaults rather than becoming zero,
 * false or null. The OpData slots are mutable and start as null. They can be filled in after
 * parsing without copying the whole settings object.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class BseOptionChianSettingsModel (


        @SerializedName("aboveATM")
        val aboveATM: Int = 0,

        @SerializedName("belowATM")
        val belowATM: Int = 0,

        @SerializedName("bidOffer")
        val bidOffer: Boolean = false,

        @SerializedName("builtup")
        val builtup: Boolean = false,

        @SerializedName("changeInOi")
        val changeInOi: Boolean = true,

        @SerializedName("changeInOiValue")
        val changeInOiValue: Boolean = false,

        @SerializedName("chngInOiPcr")
        val chngInOiPcr: Boolean = false,

        @SerializedName("delta")
        val delta: Boolean = false,

        @SerializedName("firstHighest")
        val firstHighest: Boolean = true,

        @SerializedName("firstHighestColor")
        val firstHighestColor: String = "#acd6c9",

        @SerializedName("firstLowest")
        val firstLowest: Boolean = true,

        @SerializedName("firstLowestColor")
        val firstLowestColor: String ="#e1bcbc",

        @SerializedName("gamma")
        val gamma: Boolean = false,

        @SerializedName("high")
        val high: Boolean = false,

        @SerializedName("isLotSize")
        val isLotSize: Boolean = false,

        @SerializedName("low")
        val low: Boolean = false,

        @SerializedName("oiValue")
        val oiValue: Boolean = false,

        @SerializedName("pcr")
        val pcr: Boolean = true,

        @SerializedName("rho")
        val rho: Boolean = false,

        @SerializedName("secondHighest")
        val secondHighest: Boolean = false,

        @SerializedName("secondHighestColor")
        val secondHighestColor: String = "#acd6c9",

        @SerializedName("secondLowest")
        val secondLowest: Boolean = false,

        @SerializedName("secondLowestColor")
        val secondLowestColor: String ="#e1bcbc",

        @SerializedName("theta")
        val theta: Boolean = false,

        @SerializedName("thirdHighest")
        val thirdHighest: Boolean = false,

        @SerializedName("thirdHighestColor")
        val thirdHighestColor: String = "#acd6c9",

        @SerializedName("thirdLowest")
        val thirdLowest: Boolean = false,

        @SerializedName("thirdLowestColor")
        val thirdLowestColor: String ="#e1bcbc",

        @SerializedName("vega")
        val vega: Boolean = false,

        @SerializedName("vol")
        val vol: Boolean = false,

        @SerializedName("volPcr")
        val volPcr: Boolean = false,

        var firstHighestCallsOi : OpData? = null,
        var secondHighestCallsOi: OpData? = null,
        var thirdHighestCallsOi: OpData? = null,
        var firstLowestCallsOi: OpData? = null,
        var secondLowestCallsOi: OpData? = null,
        var thirdLowestCallsOi: OpData? = null,
        var firstHighestCallsChangeOi: OpData? = null,
        var secondHighestCallsChangeOi : OpData? = null,
        var thirdHighestCallsChangeOi : OpData? = null,
        var firstLowestCallsChangeOi: OpData? = null,
        var secondLowestCallsChangeOi : OpData? = null,
        var thirdLowestCallsChangeOi: OpData? = null,
        var firstHighestCallsVolume : OpData? = null,
        var secondHighestCallsVolume: OpData? = null,
        var thirdHighestCallsVolume: OpData? = null,
        var firstLowestCallsVolume : OpData? = null,
        var secondLowestCallsVolume: OpData? = null,
        var thirdLowestCallsVolume: OpData? = null,

        var firstHighestPutsOi : OpData? = null,
        var secondHighestPutsOi: OpData? = null,
        var thirdHighestPutsOi: OpData? = null,
        var firstLowestPutsOi: OpData? = null,
        var secondLowestPutsOi: OpData? = null,
        var thirdLowestPutsOi: OpData? = null,
        var firstHighestPutsChangeOi: OpData? = null,
        var secondHighestPutsChangeOi : OpData? = null,
        var thirdHighestPutsChangeOi : OpData? = null,
        var firstLowestPutsChangeOi: OpData? = null,
        var secondLowestPutsChangeOi : OpData? = null,
        var thirdLowestPutsChangeOi: OpData? = null,
        var firstHighestPutsVolume : OpData? = null,
        var secondHighestPutsVolume: OpData? = null,
        var thirdHighestPutsVolume: OpData? = null,
        var firstLowestPutsVolume : OpData? = null,
        var secondLowestPutsVolume: OpData? = null,
        var thirdLowestPutsVolume: OpData? = null


)
