/*
 * Gson deserializer that reads a JSON element's primitive value as a Double.
 */
package `in`.valririx.activities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class DoubleDeserializer : JsonDeserializer<Double> {


    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Double {
        // A null element yields 0.0 instead of failing.
        return json?.asJsonPrimitive?.asDouble?:0.0
    }
}
