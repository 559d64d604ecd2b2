package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class PcrData(
    /**
     * Change OI PCR : The Put Call Ratio on Change in open interest.
     * The accumulation or de–accumulation of these two open positions is used to develop the PCR
     */
    @SerializedName("change_oi_pcr")
    val changeOiPcr: Double,

    /**
     * Option expiry date
     */
    @SerializedName("expiry_date")
    val expiryDate: String,

    /**
     * PCR data
     * Put Call Ratio: PCR =  Open interest of Puts/Open interest of Calls
     */
    @SerializedName("pcr")
    val pcr: Double,
    @SerializedName("symbol_name")

    /**
     * Symbol name for PCR.
     */
    val symbolName: String
)
