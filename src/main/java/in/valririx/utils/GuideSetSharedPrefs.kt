/*
 * Reads and writes boolean flags in the app-private preferences file GUIDE_SETTING. A missing key
 * reads as the given default, which is false when omitted.
 */
package `in`.valririx.utils

import android.content.Context
import android.content.SharedPreferences

class GuideSetSharedPrefs(act: Context) {
    private val context : Context
    private val sharedPrefs : SharedPreferences
    private var editor : SharedPreferences.Editor? = null

    init {
        this.context = act
        sharedPrefs = context.getSharedPreferences("GUIDE_SETTING",Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPrefs.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, flag: Boolean){
        // apply changes the values in memory at once and saves them in the background, so a
        // following getBoolean already sees the flag.
        editor = sharedPrefs.edit()
        editor?.putBoolean(key, flag)
        editor?.apply()
    }
}
