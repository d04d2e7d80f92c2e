package app.presenter

import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Builds the JSON body of the `?method=` calls from name/value pairs, in the order given
 * (JsonHelper.jsonObjectOf and RequestParams.convertMapParams in other callers are the same).
 */
object RequestParams {

    /** Numbers and booleans stay as such, null becomes JSON null, anything else its text. */
    @JvmStatic
    fun build(vararg params: Pair<String, Any?>): JsonObject {
        val body = JsonObject()
        for ((name, value) in params) {
            when (value) {
                null -> body.add(name, JsonNull.INSTANCE)
                is Number -> body.addProperty(name, value)
                is Boolean -> body.addProperty(name, value)
                else -> body.addProperty(name, value.toString())
            }
        }
        return body
    }
}
