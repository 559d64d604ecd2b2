/*
 * Boolean callback that discards its argument and debug-logs the repository's current Nifty value
 * under Nifty_Value_api.
 */
package `in`.valririx.activities

import android.util.Log
import `in`.valririx.repositories.NiftyValueRepo

internal object NiftyFetchValueLogger : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        Log.d(
            "Nifty_Value_api",
            NiftyValueRepo.niftyValue
        )
    }
}
