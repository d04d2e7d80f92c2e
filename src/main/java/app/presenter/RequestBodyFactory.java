/*
 * Turns vararg name/value pairs into a Gson JsonObject, one property per pair in the given order,
 * typed by the runtime class of each value.
 */
package app.presenter;

import com.google.gson.JsonObject;

import kotlin.Pair;

/**
 * Builds the JSON body of the calls that post one (ApiService.sendCommand): each pair becomes one
 * property, numbers and booleans as JSON numbers and booleans, anything else as its text.
 */
public final class RequestBodyFactory {

    private RequestBodyFactory() {
    }

    @SafeVarargs
    public static JsonObject create(Pair<String, ?>... fields) {
        JsonObject body = new JsonObject();
        for (Pair<String, ?> field : fields) {
            Object value = field.getSecond();
            // A null value goes through the String overload, which Gson writes as JSON null; a
            // repeated name keeps the value of its last pair.
            if (value instanceof Number)
                body.addProperty(field.getFirst(), (Number) value);
            else if (value instanceof Boolean)
                body.addProperty(field.getFirst(), (Boolean) value);
            else
                body.addProperty(field.getFirst(), value == null ? null : String.valueOf(value));
        }
        return body;
    }
}
