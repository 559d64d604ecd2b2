/*
 * Wraps a list of wallet entries with an integer result, a message and an untyped remark.
 */
package `in`.valririx.model

import androidx.annotation.Keep

@Keep
data class WalletTransactionsModel(
    val remark: Any,
    val result: Int,
    val resultData: List<WalletTransactionsData>,
    val resultMessage: String
)
