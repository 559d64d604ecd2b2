/*
 * Holds the payment request parameters, each as a string, used by PaymentRequestModel.
 */
package `in`.valririx.model

/**
 * Property names are upper-case key names used as written, and TXN_AMOUNT and every ID are kept as
 * strings rather than numbers.
 */
data class PaymentResulttData(val CALLBACK_URL: String,
                              val CHANNEL_ID: String,
                              val CHECKSUMHASH: String,
                              val CHECKSUMHASH_TXN: String,
                              val CUST_ID: String,
                              val EMAIL: String,
                              val INDUSTRY_TYPE_ID: String,
                              val MID: String,
                              val MOBILE_NO: String,
                              val ORDER_ID: String,
                              val TXN_AMOUNT: String,
                              val WEBSITE: String
)
