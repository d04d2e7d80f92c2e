/*
 * Plain Gson bean for one history entry holding status, remark, failure reason, time, user name
 * and command as text. Every field starts null, so keys missing from the JSON read back as null,
 * and the setters store any value including null without checks.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

public class HistoryBean {
    @SerializedName("status")
    private String status;
    @SerializedName("remark")
    private String remark;
    @SerializedName("fail_reason")
    private String failReason;
    @SerializedName("time")
    private String time;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("command")
    private String command;

    /**
     * Returns null when the JSON carried no "command" key, since the field has no initial value.
     */
    public String getCommand() {
        return command;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
