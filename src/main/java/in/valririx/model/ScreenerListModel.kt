/*
 * Describes a saved screener and builds a list of them from a JSON response. The parser walks the
 * resultData array, taking id, name and raw JSON text per entry, while the description and filter
 * model keep their defaults.
 */
package `in`.valririx.model

import java.util.ArrayList
import org.json.JSONObject

data class ScreenerListModel(
    var screenerId : String = "",
    var screenerTitle : String = "",
    var screenerDesc : String = "",
    var screenerJson : String = "",
    var screenerFilterModel : ScreenerFilterNewModel = ScreenerFilterNewModel()
) {

    companion object {
        /**
         * Returns null for a null input or for any failure, such as a missing key; an empty array
         * gives an empty list.
         */
        fun getOptionsScreenerListFromJson(it: JSONObject?): ArrayList<ScreenerListModel>? {
            try {
                if (it != null) {
                    val jArray = it.getJSONArray("resultData")
                    val arrayScreenerList : ArrayList<ScreenerListModel> = ArrayList()
                    for (i in 0 until jArray.length()) {
                        val jObj = jArray.getJSONObject(i)
                        val id = jObj.getString("screener_id")
                        val name = jObj.getString("screener_name")
                        val json = jObj.getString("screener_json")
                        arrayScreenerList.add(ScreenerListModel(screenerId = id, screenerTitle = name, screenerJson = json))
                    }
                    return arrayScreenerList
                }
                else {
                    return null
                }
            }
            catch (ig : Throwable) {
                return null
            }
        }
    }
}
