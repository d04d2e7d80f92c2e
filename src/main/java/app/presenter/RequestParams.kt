/*
 * Does the same job as RequestBodyFactory for Kotlin callers: values are typed Any? and the
 * JsonObject is built in argument order.
 */
package app.presenter

import com.google.gson.JsonObject

/**
 * Builds the JSON body of the calls that post one JsonObject (`@Body`): each pair becomes one
 * property, strings, numbers and booleans as such, anything else as its text.
 */
object RequestParams {

    @JvmStatic
    fun convertMapParams(vararg params: Pair<String, Any?>): JsonObject {
        val body = JsonObject()
        for ((key, value) in params) {
            when (value) {
                // A null value is added as a JSON null element, so the name still appears in the
                // body.
                null -> body.add(key, null)
                is Number -> body.addProperty(key, value)
                is Boolean -> body.addProperty(key, value)
                else -> body.addProperty(key, value.toString())
            }
        }
        return body
    }
}
