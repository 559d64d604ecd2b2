/*
 * Copies a JSONObject by parsing its text again. getString then returns "" where a value reads as
 * the text null.
 */
package `in`.valririx.custom

import org.json.JSONException
import org.json.JSONObject

class MyJSONObject : JSONObject {

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject): super(jsonObject.toString())

    @Throws(JSONException::class)
    override fun getString(name: String): String {
        var str: String = super.getString(name)
        if (str == "null"){
            str = ""
        }
        return str
    }

}
