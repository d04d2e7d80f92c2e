/*
 * Holds one notification read from JSON by Gson, mapping the keys priority, date, time, message
 * and image_url onto private fields that the getters expose read-only.
 */
package com.taltator.flitrack.vts.reports.alerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NotificationItem {
    @SerializedName("priority")
    @Expose
    private int priority;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * Every string starts empty, so a JSON object lacking one of these keys leaves an empty string
     * instead of null; priority stays zero.
     */
    public NotificationItem() {
        date = "";
        time = "";
        message = "";
        imageUrl = "";
    }

    public final String getDate() {
        return this.date;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getTime() {
        return this.time;
    }
}
