/*
 * Reads and writes values in the private "App_Settings" preferences file. A missing key reads as
 * an empty string, false (or the given default) or 0. Each put opens a fresh editor and saves it
 * asynchronously with apply.
 */
package `in`.valririx.utils

import android.content.Context
import android.content.SharedPreferences

class GetSetSharedPrefs(private val context: Context) {
    private var editor: SharedPreferences.Editor?=null
    private val preferences: SharedPreferences = context.getSharedPreferences("App_Settings", Context.MODE_PRIVATE)

    /**
     * commit writes the cleared file synchronously, so the clear is complete when this returns,
     * unlike the apply used by the put methods.
     */
    fun clearAll() {
        editor = preferences.edit()
        editor?.clear()
        this.editor?.commit()

    }

    fun getString(key:String) : String{
        return preferences.getString(key, "")?: ""
    }

    fun getBoolean(key:String,defValue:Boolean = false) : Boolean{
        return preferences.getBoolean(key, defValue)
    }

    fun getInt(key:String) : Int{
        return preferences.getInt(key,0)
    }

    fun putString(key:String, value:String){
        editor=preferences.edit()
        editor?.putString(key,value)
        editor?.apply()
    }

    fun putBoolean(key:String, value:Boolean){
        editor=preferences.edit()
        editor?.putBoolean(key,value)
        editor?.apply()
    }

    fun putInt(key:String, value:Int){
        editor=preferences.edit()
        editor?.putInt(key,value)
        editor?.apply()
    }
}
