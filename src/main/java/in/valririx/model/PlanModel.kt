/*
 * Builds serializable plan records from JSON. convertJsonArrayToPlanModelList walks an array,
 * keeps only objects whose "type" is 2, and hands each one to getPlanModelFromJson, which reads
 * six string fields. Parse failures are logged, not thrown.
 */
package `in`.valririx.model

import android.util.Log
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlanModel(

        var planId: String? = "",
        var planName: String? = "",
        var planDuration: String? = "",
        var planPrice: String? = "",
        var planOldPrice: String? = "",
        var planShortMsg: String? = "",
        var isPlanBuyForTwoYrs: Boolean = false)
    : Serializable{

    companion object {

        fun convertJsonArrayToPlanModelList(jsonArray: JSONArray?): MutableList<PlanModel> {
            val planModels: MutableList<PlanModel> = ArrayList()
            if (jsonArray != null) {
                // One try wraps the whole loop, so a bad item ends parsing: items added before it
                // stay and later ones are skipped. For example, with three items where the second
                // lacks "type", only the first is returned.
                try {

                    var item: JSONObject
                    var type: Int
                    var i = 0
                    val count = jsonArray.length()
                    while (i < count) {
                        item = jsonArray.getJSONObject(i)
                        type = item.getInt("type")
                        if (type == 2) {

                            val model = getPlanModelFromJson(item)
                            if (model != null) {
                                planModels.add(model)
                            }
                        }
                        i++
                    }
                } catch (e: JSONException) {

                    Log.v("PlanModel", "Parse Exc " + e.message)
                }

            }
            // A null array, or one where nothing parsed, yields an empty list rather than null.
            return planModels
        }

        /**
         * Returns null for a null object or when any of the six keys is missing;
         * isPlanBuyForTwoYrs always keeps its false default here.
         */
        fun getPlanModelFromJson(planItem: JSONObject?): PlanModel? {
            if (planItem != null) {
                try {
                    return PlanModel(planItem.getString("plan_features_id"),
                            planItem.getString("plan_name"),
                            planItem.getString("plan_duration"), planItem.getString("plan_pricing"),
                            planItem.getString("plan_old_price"),
                            planItem.getString("plan_short_message"))
                } catch (e: JSONException) {

                    Log.v("PlanModel", "Parse Exc " + e.message)
                }

            }
            return null
        }



    }

}
