package `in`.valririx.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import `in`.valririx.AnalyticsApplication
import `in`.valririx.model.OptionChainStockDdldata
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The option-chain filter choices and screen flags, kept in the private "App_Settings" file like
 * GetSetSharedPrefs. Each property is stored under its own name. The defaults are the values the
 * filter screen's Clear sets.
 */
object AppPrefs {
    private val preferences: SharedPreferences
        get() = AnalyticsApplication.appContext.getSharedPreferences("App_Settings", Context.MODE_PRIVATE)

    var ocIsCall by boolean(true)
    var ocIsPuts by boolean(false)
    var ocOpenIntIncrease by boolean(false)
    var ocOpenIntDecrease by boolean(false)
    var ocOptionLtpIncrease by boolean(false)
    var ocOptionLtpDecrease by boolean(false)
    var ocOpenEqualHigh by boolean(false)
    var ocOpenEqualLow by boolean(false)
    var ocLtpGreaterThanZero by boolean(false)
    var ocBuying by boolean(false)
    var ocWriting by boolean(false)
    var ocShortCoverage by boolean(false)
    var ocLongCoverage by boolean(false)
    var ocConclusion by boolean(false)
    var ocPercentChangeInc by boolean(false)
    var ocPercentChangeDec by boolean(false)
    var openHomeOnBack by boolean(false)

    var ocProximityRange by string("None")
    var ocProximityValue by string("0")
    var ocIncludeIfOI by string("0")
    var ocIncludeIfVolume by string("0")

    /**
     * The option chain's dropdown values (OI, volume, proximity), stored as JSON. Empty lists until
     * the option chain has stored them.
     */
    var optionChainDdlData: OptionChainStockDdldata
        get() {
            val json = preferences.getString("optionChainDdlData", null)
            return if (json.isNullOrEmpty()) OptionChainStockDdldata(ArrayList(), ArrayList(), ArrayList())
            else Gson().fromJson(json, OptionChainStockDdldata::class.java)
        }
        set(value) = preferences.edit().putString("optionChainDdlData", Gson().toJson(value)).apply()

    private fun boolean(defValue: Boolean) = object : ReadWriteProperty<AppPrefs, Boolean> {
        override fun getValue(thisRef: AppPrefs, property: KProperty<*>) =
            preferences.getBoolean(property.name, defValue)

        override fun setValue(thisRef: AppPrefs, property: KProperty<*>, value: Boolean) =
            preferences.edit().putBoolean(property.name, value).apply()
    }

    private fun string(defValue: String) = object : ReadWriteProperty<AppPrefs, String> {
        override fun getValue(thisRef: AppPrefs, property: KProperty<*>) =
            preferences.getString(property.name, defValue) ?: defValue

        override fun setValue(thisRef: AppPrefs, property: KProperty<*>, value: String) =
            preferences.edit().putString(property.name, value).apply()
    }
}
