package `in`.valririx.activities

import android.util.Log
import `in`.valririx.repositories.NiftyValueRepo

object BankNiftyValueLogger : Function1<Boolean, Unit> {
    /**
     * Every call fetches and logs the value; isFirstTime has no effect.
     */
    override fun invoke(isFirstTime: Boolean) {
        val niftyValueFromApi = NiftyValueRepo.getBankNiftyValue()
        Log.d("Bank_Nifty_Value_api", niftyValueFromApi)
    }
}
