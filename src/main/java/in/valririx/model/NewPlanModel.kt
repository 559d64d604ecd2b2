/*
 * Builds serializable plan records from org.json data. convertJsonArrayToPlanModelList walks a
 * JSONArray and passes each element that meets its type filter to getPlanModelFromJson, which
 * reads sixteen keys into the constructor. Both methods log a JSONException rather than throw it,
 * so callers get a partial list or a null model instead of an error.
 */
package `in`.valririx.model

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * Every property has a default, so an empty instance can be built. The parser fills the nullable
 * strings only with getString results, which are never null.
 */
class NewPlanModel(
    var planFeaturesId: String? = "",
    var planName: String? = "",
    var planFeature: String? = "",
    var featureShortCode: String? = "",
    var planDuration: String? = "",
    var planPricing: String? = "",
    var createdAt: String? = "",
    var isActive: String? = "",
    var planFlag: Int = 0,
    var planOldPrice: String? = "",
    var planShortMessage: String? = "",
    var type: Int = 0,
    var isPlanRecommend: Boolean = false,
    var planSequence: Int = 0,
    var isActiveWeb: Boolean = false,
    var isActiveApp: Boolean = false,
    var isPlanBuyForTwoYrs: Boolean = false
) : Serializable {

    companion object {
        // Keeps only the entries whose "type" is 2
        fun convertJsonArrayToPlanModelList(array: JSONArray?): List<NewPlanModel> {
            val list: MutableList<NewPlanModel> = ArrayList()

            if (array != null) {
                // One try wraps the whole loop, so an element that throws here ends the parse.
                // Plans added before it are kept, and the elements after it are skipped.
                try {
                    for (i in 0 until array.length()) {
                        val featureObject = array.getJSONObject(i)
                        // getInt throws when "type" is missing or not numeric, which also stops
                        // the loop at this element.
                        if (featureObject.getInt("type") == 2) {
                            val planModel = getPlanModelFromJson(featureObject)
                            // A null here means a required key failed inside getPlanModelFromJson.
                            // That entry is dropped and the loop continues, so for three entries
                            // where only the second lacks plan_name, the first and third are kept.
                            if (planModel != null) {
                                list.add(planModel)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Log.v("PlanModel", "Parse Exc " + e.message)
                }
            }
            // The list is empty when the array is null or no element has type 2.
            return list
        }

        fun getPlanModelFromJson(json: JSONObject?): NewPlanModel? {
            // The model stays null for a null input or when any getter throws, because it is
            // assigned only after all sixteen reads succeed.
            var model: NewPlanModel? = null
            if (json != null) {
                try {
                    // Arguments are positional and follow the constructor order.
                    // isPlanBuyForTwoYrs is not passed, so it keeps false.
                    model = NewPlanModel(
                        json.getString("plan_features_id"),
                        json.getString("plan_name"),
                        json.getString("plan_feature"),
                        json.getString("feature_short_code"),
                        json.getString("plan_duration"),
                        json.getString("plan_pricing"),
                        json.getString("created_at"),
                        json.getString("is_active"),
                        json.getInt("plan_flag"),
                        json.getString("plan_old_price"),
                        json.getString("plan_short_message"),
                        json.getInt("type"),
                        json.getBoolean("is_plan_recommend"),
                        json.getInt("plan_sequence"),
                        json.getBoolean("is_active_web"),
                        json.getBoolean("is_active_app")
                    )
                } catch (e: JSONException) {
                    Log.v("PlanModel", "Parse Exc " + e.message)
                }
            }
            return model
        }
    }
}
