/*
 * Pairs a title and a value string with formulas that turn a low, a high and a percent into
 * retracement or extension levels; the formulas ignore both strings.
 */
package `in`.valririx.model

import android.util.Log

data class FibRetracementModel(var strTitle:String="",var strValue:String=""){


    fun getRetracementValueDowntrend(low: Double, high: Double,percent:Double):Double{
        val riseFall=high-low
        // With low 100, high 200 and percent 61.8: 200 - 100 × 0.382 = 161.8; the uptrend form
        // gives 138.2.
        val value=high-riseFall*(1 - percent / 100) //Downward Retracement
        Log.d("Low",""+low)
        Log.d("Risefall",""+riseFall)
        return value
    }

    fun getRetracementValueUptrend(low: Double, high: Double,percent:Double):Double{
        val riseFall=high-low
        val value=low+riseFall*(1 - percent / 100) //UpWard Retracement
        Log.d("High",""+high)
        Log.d("Risefall",""+riseFall)
        return value
    }

    fun getExtensionValueDowntrend(low: Double, high: Double,custom:Double,percent:Double):Double{
        val riseFall=high-low
        // A custom of exactly 0.0 counts as unset, so the level is measured from low instead.
        val value= if(custom==0.0) low - percent / 100 *riseFall else custom-percent / 100 *riseFall
        return value
    }

    fun getExtensionValueUptrend(low: Double, high: Double,custom:Double,percent:Double):Double{
        val riseFall=high-low
        val value= if(custom==0.0) high + percent / 100 *riseFall else custom+percent / 100 *riseFall
        return value
    }

}
