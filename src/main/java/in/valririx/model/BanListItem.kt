/*
 * Turns a JSON response into one flat list for display that mixes section-title strings with
 * BanListItem rows. getBanListActivityData reads four arrays from the resultData object and passes
 * each one through getBanListFromJsonArr. That helper parses the rows, filters them by symbol name
 * and sorts them by the given code. Each section appears in a fixed order: first its title string,
 * then its rows, or the NO_DATA string when no rows are left.
 */
package `in`.valririx.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

data class BanListItem(
    var symbolName: String,
    var currPercent: Float,
    var prevPercent: Float
) {
    companion object {
        /**
         * Placeholder string for a section with no rows, so that in getBanListActivityData a
         * section title is always followed by at least one entry.
         */
        const val NO_DATA = "None"

        /**
         * Returns at least eight entries, because each of the four sections adds a title and at
         * least one entry; getJSONObject and getJSONArray throw a JSONException out of this method
         * when a key is missing.
         */
        fun getBanListActivityData(jsonObject: JSONObject, sortBy: Int, filter: String? = null): MutableList<Any>{
            val list: MutableList<Any> = mutableListOf()

            val resultData = jsonObject.getJSONObject("resultData")

            //Secu in ban
            var banList: List<BanListItem>? = getBanListFromJsonArr(resultData.getJSONArray("securities_ban_result"), sortBy, filter)
            list.add("Securities In Ban")
            // A null result and a list emptied by the filter both end up as NO_DATA.
            if (banList != null && banList.isNotEmpty()) {
                list.addAll(banList)
            } else {
                list.add(NO_DATA)
            }

            //Possible entrents
            banList = getBanListFromJsonArr(resultData.getJSONArray("possible_entrants_result"), sortBy, filter)
            list.add("Possible Entrants")
            if (banList != null && banList.isNotEmpty()) {
                list.addAll(banList)
            } else {
                list.add(NO_DATA)
            }

            //Possible exits
            banList = getBanListFromJsonArr(resultData.getJSONArray("possible_exits_result"), sortBy, filter)
            list.add("Possible Exits")
            if (banList != null && banList.isNotEmpty()) {
                list.addAll(banList)
            } else {
                list.add(NO_DATA)
            }

            //All list
            banList = getBanListFromJsonArr(resultData.getJSONArray("all_list_result"), sortBy, filter)
            // The All section is filtered and sorted in the same way as the three sections before
            // it.
            list.add("All")
            if (banList != null && banList.isNotEmpty()) {
                list.addAll(banList)
            } else {
                list.add(NO_DATA)
            }
            return list
        }

        private fun getBanListFromJsonArr(jsonArray: JSONArray?, sortBy: Int, filter: String?): MutableList<BanListItem>? {
            // Null input gives null rather than an empty list, and the caller treats both as
            // NO_DATA.
            if (jsonArray == null) return null
            var banList = mutableListOf<BanListItem>()
            // A JSONException, such as one from a missing key, ends the loop and keeps the rows
            // parsed before it.
            try {
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    banList.add(
                        BanListItem(
                            jsonObject.getString("symbol_name"),
                            jsonObject.getString("current_percent").toFloat(),
                            jsonObject.getString("previous_percent").toFloat()
                        )
                    )
                }
            } catch (p: JSONException) {
            }
            if (filter != null && banList.isNotEmpty()) {
                // Matching ignores case, so the filter "ab" keeps both "XABC" and "abc", and an
                // empty filter keeps every row.
                banList = banList.filter { it.symbolName.lowercase(Locale.getDefault()).contains(filter,true) }.toMutableList()
            }
            //Sort banlist: 1/2 symbol name, 3/4 previous percent, 5/6 current percent (descending/ascending)
            try {
                // Any other code, such as 0, leaves the rows in their JSON order; with code 5 and
                // current percents of 3.2 and 7.5, the row with 7.5 comes first.
                when (sortBy) {
                    1 -> banList =
                        banList.sortedByDescending { it.symbolName }.toMutableList()
                    2 -> banList =
                        banList.sortedBy { it.symbolName }.toMutableList()
                    3 -> banList =
                        banList.sortedByDescending { it.prevPercent.toDouble() }.toMutableList()
                    4 -> banList =
                        banList.sortedBy { it.prevPercent.toDouble() }.toMutableList()
                    5 -> banList =
                        banList.sortedByDescending { it.currPercent.toDouble() }.toMutableList()
                    6 -> banList =
                        banList.sortedBy { it.currPercent.toDouble() }.toMutableList()
                }
            } catch (p: Exception) {
            }
            return banList
        }
    }
}
