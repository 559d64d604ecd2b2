/*
 * Gson-mapped payment request with customer, contact and order ids and a checksum hash. It carries
 * two amounts: TXN_AMOUNT as a string and RZ_TXN_AMOUNT as an integer.
 */
package `in`.valririx.model

import com.google.gson.annotations.SerializedName

data class PaymentRequestData(
    @SerializedName("CHECKSUMHASH")
    val cHECKSUMHASH: String,
    @SerializedName("CUST_ID")
    val cUSTID: String,
    @SerializedName("EMAIL")
    val eMAIL: String,
    @SerializedName("MOBILE_NO")
    val mOBILENO: String,
    @SerializedName("ORDER_ID")
    val oRDERID: String,
    @SerializedName("RZ_ORDER_ID")
    val rZORDERID: String,
    @SerializedName("RZ_TXN_AMOUNT")
    val rZTXNAMOUNT: Int,
    @SerializedName("TXN_AMOUNT")
    val tXNAMOUNT: String,
    @SerializedName("USER_NAME")
    val uSERNAME: String
)
