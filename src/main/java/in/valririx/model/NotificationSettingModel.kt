/*
 * Holds four notification toggles that default to true, and converts them to and from an org.json
 * JSONObject in which only jnsar is carried.
 */
package `in`.valririx.model

import org.json.JSONException
import org.json.JSONObject

data class NotificationSettingModel (
        var jnsar: Boolean = true,
        var giftNifty: Boolean = true,
        var bnsar: Boolean = true,
        var b10sar: Boolean = true
) {
    companion object {
        /**
         * Only jnsar is written, under premium_user_release, so after a round trip the other three
         * toggles come back as true.
         */
        fun getJsonObjFromSetting(model: NotificationSettingModel): JSONObject {
            val json = JSONObject()
            json.put("premium_user_release", model.jnsar)
            return json
        }

        /**
         * Returns null for null input, or when getBoolean throws JSONException because the key is
         * missing or not a boolean.
         */
        fun getSettingFromJson(json: JSONObject?): NotificationSettingModel? {
            return if (json == null) null else {
                try {
                    NotificationSettingModel(
                            json.getBoolean("premium_user_release"))
                } catch (e: JSONException) {
                    null
                }
            }
        }
    }
}
