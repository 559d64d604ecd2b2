/*
 * Immutable wallet entry: amount, creation time as text, narration and integer wallet type.
 */
package `in`.valririx.model

data class WalletTransactionsData(
    val amount: Double,
    val created_at: String,
    val narration: String,
    val wallet_type: Int
)
