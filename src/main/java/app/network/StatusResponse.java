/*
 * Gson-mapped server reply whose DATA stays a list of raw JsonObjects for the caller to read, with
 * RESULT, language and message fields alongside it.
 */
package app.network;

import java.util.ArrayList;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
public class StatusResponse {
    @SerializedName("RESULT")
    public String result;

    @SerializedName("DATA")
    public ArrayList<JsonObject> data;

    @SerializedName("LNGCODE")
    public String langCode;

    @SerializedName("LNGMSG")
    public String langMessage;

    @SerializedName("MSG")
    public String message;

    /**
     * Set by createFailure to mark a reply that was built locally rather than received.
     */
    private boolean failed;

    public static StatusResponse createFailure(){
        StatusResponse status = new StatusResponse();
        status.setResult("FAIL");
        status.setFailed(true);
        return status;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isSuccess() {
        // Exact, case-sensitive match on SUCCESS.
        return result.equals("SUCCESS");
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
