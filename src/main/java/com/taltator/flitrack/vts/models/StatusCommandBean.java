/*
 * Holds the immobilize and security command states from JSON, each as a nested Status with a
 * status, message, current status and last action. Status uses status to decide whether a switch
 * may be used, and currentStatus to decide which command to send next, in both cases by
 * case-insensitive string matching.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

public class StatusCommandBean {

    @SerializedName("immobilize")
    private Status statusImmobilize;

    @SerializedName("security")
    private Status statusSecurity;

    public Status getStatusImmobilize() {
        return statusImmobilize;
    }

    public Status getStatusSecurity() {
        return statusSecurity;
    }

    public void setStatusImmobilize(Status statusImmobilize) {
        this.statusImmobilize = statusImmobilize;
    }

    public void setStatusSecurity(Status statusSecurity) {
        this.statusSecurity = statusSecurity;
    }

    public static class Status {

        @SerializedName("status")
        private String status;
        @SerializedName("message")
        private String message;
        @SerializedName("current_status")
        private String currentStatus;
        @SerializedName("last_action")
        private String lastAction;

        public String getCurrentStatus() {
            return currentStatus;
        }

        public String getLastAction() {
            return lastAction;
        }

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }

        /**
         * True only for "--", "success", "fail" or "send" in any letter case, so "SUCCESS" gives
         * true and "pending" gives false; throws NullPointerException if status is null.
         */
        public boolean isSwitchEnable() {
            return status.equalsIgnoreCase("--") || status.equalsIgnoreCase("success") || status.equalsIgnoreCase("fail") || status.equalsIgnoreCase("send");
        }

        /**
         * Returns the opposite of currentStatus: "on" or "ON" gives "Off", "off" gives "On", and
         * any other value also gives "On". Throws NullPointerException if currentStatus is null.
         */
        public String sendNewCommandStatus() {
            if (currentStatus.equalsIgnoreCase("on")) {
                return "Off";
            } else if (currentStatus.equalsIgnoreCase("off")) {
                return "On";
            } else {
                return "On";
            }
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        public void setLastAction(String lastAction) {
            this.lastAction = lastAction;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
