/*
 * Gson deserializer that reads a JSON primitive as a Long, returning 0 when the element passed in
 * is null.
 */
package `in`.valririx.activities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class LongDeserializer : JsonDeserializer<Long> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): Long {

        return json?.asJsonPrimitive?.asLong ?: 0L
    }

}
