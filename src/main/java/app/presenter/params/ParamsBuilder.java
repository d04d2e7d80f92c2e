/*
 * Copies string pairs straight into a Gson JsonObject; a null value becomes JSON null, and a
 * repeated name keeps its last value.
 */
package app.presenter.params;

import com.google.gson.JsonObject;

import kotlin.Pair;

/**
 * Builds the JSON body of a request from name/value pairs, in the order given.
 */
public class ParamsBuilder {

    @SafeVarargs
    public static JsonObject build(Pair<String, String>... params) {
        JsonObject body = new JsonObject();
        for (Pair<String, String> param : params) {
            body.addProperty(param.getFirst(), param.getSecond());
        }
        return body;
    }
}
