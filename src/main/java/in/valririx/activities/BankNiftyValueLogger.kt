/*
 * Boolean callback that ignores its argument and debug-logs the repository's current bank Nifty
 * value.
 */
package `in`.valririx.activities

import android.util.Log
import `in`.valririx.repositories.NiftyValueRepo

internal object BankNiftyValueLogger : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        Log.d(
            "Bank_Nifty_Value_api",
            NiftyValueRepo.bankNiftyValue
        )
    }
}
