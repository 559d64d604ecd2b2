/*
 * Carries a plan date and a transaction payment status, both as plain strings.
 */
package `in`.valririx.model

data class PaymentResponseData(val plandate : String,
                               val txn_payment_status : String
)
