/*
 * Holds a parcelable watch list and companion helpers that turn watch lists into JSON or maps and
 * persist them through OfflineResponse. saveWatchLists turns each model into an object with
 * getJsonFromWatchList and stores the array as one string. getOfflineWatchLists, getWatchListName
 * and isWachListNameAvaileble parse that string back through getWatchListsFromJsonArr. Symbols
 * travel as a single ", "-joined string and are split back into WatchListCompanyModel items.
 */
package `in`.valririx.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import `in`.valririx.utils.OfflineResponse
import kotlinx.android.parcel.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Parcelize
data class WatchListModel(var watchListId: Int, var watchListName: String, var watchListItems: ArrayList<WatchListCompanyModel>, var isDefault: Boolean = false) : Parcelable {
    /**
     * Two models with the same id and name count as equal whatever their items or isDefault flag.
     * Any other case falls back to Any.equals, which is reference identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is WatchListModel) {
            if (other.watchListId == watchListId && other.watchListName == watchListName) {
                return true
            }
        }
        return super.equals(other)
    }

    /**
     * Uses only id and name, matching equals. For example, id 2 gives 62 plus the name's hash, and
     * overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = watchListId
        result *= 31
        result += watchListName.hashCode()
        return result
    }

    /**
     * Returns just the name, so the id and items do not appear in the string.
     */
    override fun toString(): String {
        return watchListName
    }


    companion object {


        /**
         * Splits on the exact ", " separator and drops empty pieces, so "A, B" yields items A and
         * B. A null or empty string gives an empty list.
         */
        private fun getCompanyModelsListFromStr(jsonStr: String?): ArrayList<WatchListCompanyModel> {
            val wachListCompanies = ArrayList<WatchListCompanyModel>()
            if (!jsonStr.isNullOrEmpty()) {
                val result = jsonStr.split(", ").filter(String::isNotEmpty)
                for (compName in result) {
                    wachListCompanies.add(WatchListCompanyModel(compName))
                }
            }
            return wachListCompanies
        }

        fun getJsonFromWatchList(watchListModel: WatchListModel): JSONObject {
            val jsonObj = JSONObject()
            jsonObj.put("watchlist_id", watchListModel.watchListId)
            jsonObj.put("watchlist_name", watchListModel.watchListName)
            // The key "symbol_name_list" is the one getWatchListsFromJsonArr reads back. The map
            // helpers below use "symbol_list" instead.
            jsonObj.put("symbol_name_list", watchListModel.watchListItems.joinToString(", ") { it.symbolName })
            return jsonObj
        }

        fun getMapFromWatchList(watchListModel: WatchListModel): HashMap<String, Any> {
            val jsonObj: HashMap<String, Any> = HashMap()
            jsonObj["watchlist_id"] = watchListModel.watchListId
            jsonObj["watchlist_name"] = watchListModel.watchListName
            jsonObj["symbol_list"] = watchListModel.watchListItems.joinToString(", ") { it.symbolName }
            return jsonObj
        }

        /**
         * This overload puts the user_id where the other map has watchlist_id.
         */
        fun getMapFromWatchList(userId: String, watchListModel: WatchListModel): HashMap<String, Any> {
            val jsonObj: HashMap<String, Any> = HashMap()
            jsonObj["user_id"] = userId
            jsonObj["watchlist_name"] = watchListModel.watchListName
            jsonObj["symbol_list"] = watchListModel.watchListItems.joinToString(", ") { it.symbolName }
            return jsonObj
        }

        /**
         * The list is replaced only after the whole array parses, so a JSONException leaves it
         * empty rather than partly filled.
         */
        fun getOfflineWatchLists(offlineResponse: OfflineResponse): ArrayList<WatchListModel> {
            var watchLists = ArrayList<WatchListModel>()
            if (offlineResponse.getWatchListData().isNotEmpty()) {
                try {
                    val jsonArr = JSONArray(offlineResponse.getWatchListData())
                    watchLists = ArrayList(getWatchListsFromJsonArr(jsonArr))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return watchLists
        }

        fun getWatchlistSelectedPosition(offlineResponse: OfflineResponse): String {
            return offlineResponse.getWatchListSelectedPosition()
        }

        fun saveWatchLists(offlineResponse: OfflineResponse, watchLists: List<WatchListModel>) {
            val jsonArr = JSONArray()
            for (watchListModel in watchLists) {
                jsonArr.put(getJsonFromWatchList(watchListModel))
            }
            offlineResponse.setWatchListData(jsonArr.toString())
        }


        fun saveWatchListsSelection(offlineResponse: OfflineResponse, position: String) {
            offlineResponse.setWatchListSelectedPosition(position)
        }

        /**
         * Starts counting at size + 1 and compares names case-insensitively. For example, with
         * lists "Watch List 1" and "Watch List 3", counter 3 is taken, so the result is "Watch
         * List 4". Parse errors are not caught here.
         */
        fun getWatchListName(offlineResponse: OfflineResponse): String {
            if (offlineResponse.getWatchListData().isNullOrEmpty()) {
                return "Watch List 1"
            } else {
                val watchLists = getWatchListsFromJsonArr(JSONArray(offlineResponse.getWatchListData()))
                var counter = watchLists.size + 1
                while (true) {
                    val name = "Watch List $counter"
                    val nameExists = watchLists.filter { it.watchListName.lowercase() == name.lowercase() }

                    Log.v("WatchLName", "name $name")
                    if (nameExists.isEmpty()) {
                        return name
                    }
                    counter++
                }
            }
        }

        /**
         * Case-insensitive match against stored names. Empty stored data means any name is
         * available.
         */
        fun isWachListNameAvaileble(offlineResponse: OfflineResponse, name: String): Boolean {
            return if (offlineResponse.getWatchListData().isNullOrEmpty()) {
                true
            } else {
                val watchLists = getWatchListsFromJsonArr(JSONArray(offlineResponse.getWatchListData()))
                watchLists.filter { it.watchListName.lowercase() == name.lowercase() }.isEmpty()
            }
        }

        @Throws(JSONException::class)
        fun getWatchListsFromJsonArr(jsonArr: JSONArray?): List<WatchListModel> {
            val watchLists = ArrayList<WatchListModel>()
            // A null array gives zero iterations, so the !! below runs only on a non-null array.
            val watchListsCount = jsonArr?.length() ?: 0
            for (pos in 0 until watchListsCount) {
                val jObj = jsonArr!!.getJSONObject(pos)

                // getInt and getString throw JSONException when a key is missing. isDefault is
                // read with optBoolean, so entries without that key load as false.
                val id = jObj.getInt("watchlist_id")
                val name = jObj.getString("watchlist_name")
                val symbolsList = getCompanyModelsListFromStr(jObj.getString("symbol_name_list"))
                watchLists.add(WatchListModel(id, name, symbolsList, jObj.optBoolean("isDefault")))
            }
            return watchLists
        }


    }
}
