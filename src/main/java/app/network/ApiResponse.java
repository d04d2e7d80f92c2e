/*
 * Gson-mapped envelope of a server reply: a RESULT status string, a typed DATA payload and message
 * fields, each of which also accepts the alternate keys listed. isSuccess reads the status and
 * getData returns the payload.
 */
package app.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
public class ApiResponse<T> {


    /**
     * The field names are crossed: data holds the RESULT status and result holds the DATA payload.
     */
    @Expose
    @SerializedName(value = "RESULT",alternate = "result")
    private String data;
    @Expose
    @SerializedName(value = "DATA",alternate = "data")
    private T result;

    @Expose
    @SerializedName(value = "MSG", alternate =  {"message","MESSAGE"})
    public String message;

    @SerializedName("LNGCODE")
    public String langCode;

    @SerializedName("LNGMSG")
    public String langMessage;

    @SerializedName("updatetext")
    public String updateText;

    @SerializedName("title")
    public String title;

    @SerializedName("exittext")
    public String exitText;

    /**
     * Builds a local reply with status FAIL and no payload, so isSuccess returns false for it.
     */
    public static <T> ApiResponse<T> createFailure(){
        ApiResponse<T> failedResponse = new ApiResponse<>();
        failedResponse.setResult("FAIL");
        return failedResponse;
    }

    public T getData() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return data;
    }

    /**
     * Case-insensitive: a RESULT of success, SUCCESS or 1 counts as success.
     */
    public boolean isSuccess() {
        return data.equalsIgnoreCase("SUCCESS") || getResult().equalsIgnoreCase("1");
    }

    public void setResult(String result) {
        this.data = result;
    }


}
