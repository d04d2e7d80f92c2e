package app.network;

import java.util.ArrayList;

import k.c.c.o_2;
import k.c.c.x.SerializedName;

public class StatusResponse {
    @SerializedName("RESULT")
    public String result;

    @SerializedName("DATA")
    public ArrayList<o_2> data;

    @SerializedName("LNGCODE")
    public String langCode;

    @SerializedName("LNGMSG")
    public String langMessage;

    @SerializedName("MSG")
    public String message;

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
        return result.equals("SUCCESS");
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
