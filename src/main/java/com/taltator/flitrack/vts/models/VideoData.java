/*
 * Describes the video setup of one camera: its server addresses, camera type, channel count and
 * the list of features it supports. Gson fills the annotated fields from snake_case JSON keys. The
 * other fields have no annotations and keep their defaults until a setter changes them.
 * Implementing Serializable lets an instance, with its nested feature list, be written out as one
 * object.
 */
package com.taltator.flitrack.vts.models;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Strings start as "" and the list starts empty, so a field missing from the JSON reads as empty
 * rather than null. The exception is cameraFeatureIds, which has no default.
 */
public final class VideoData implements Serializable {
    @Expose
    @SerializedName("broadcast_url")
    private String broadcastUrl = "";
    
    @Expose
    @SerializedName("camera_feature")
    private ArrayList<CameraFeature> cameraFeature = new ArrayList<>();
    
    @Expose
    @SerializedName("camera_feature_ids")
    private String cameraFeatureIds;
    
    @Expose
    @SerializedName("camera_type_id")
    private int cameraTypeId;
    
    @Expose
    @SerializedName("camera_type_name")
    private String cameraTypeName = "";
    
    private String channelNumber = "";
    private String channelTitle = "";
    
    @Expose
    @SerializedName("receiver_url")
    private String receiverUrl = "";

    /**
     * Starts true, so each new camera counts as selected until setSelected(false) is called.
     */
    private boolean isSelected = true;
    
    @Expose
    @SerializedName("storage_server_ip")
    private String storageServer = "";
    
    /**
     * Gson accepts either key spelling; if both appear, the one read last wins. When writing, Gson
     * uses streaming_server_ip.
     */
    @Expose
    @SerializedName(alternate = {"streaming_serevre_ip"}, value = "streaming_server_ip")
    private String streamingServer = "";
    
    /**
     * Gson reads total_chanel or total_channel into the same int and writes total_chanel. If
     * neither key is present the value stays 0.
     */
    @Expose
    @SerializedName(alternate = {"total_channel"}, value = "total_chanel")
    private int totalChannel;
    
    private String videoUrl = "";

    public final String getBroadcastUrl() {
        return this.broadcastUrl;
    }

    public final ArrayList<CameraFeature> getCameraFeature() {
        return this.cameraFeature;
    }

    public final String getCameraFeatureIds() {
        return this.cameraFeatureIds;
    }

    public final int getCameraTypeId() {
        return this.cameraTypeId;
    }

    public final String getCameraTypeName() {
        return this.cameraTypeName;
    }

    public final String getChannelNumber() {
        return this.channelNumber;
    }

    public final String getChannelTitle() {
        return this.channelTitle;
    }

    public final String getReceiverUrl() {
        return this.receiverUrl;
    }

    public final String getStorageServer() {
        return this.storageServer;
    }

    public final String getStreamingServer() {
        return this.streamingServer;
    }

    public final int getTotalChannel() {
        return this.totalChannel;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setBroadcastUrl(String str) {
        this.broadcastUrl = str;
    }

    public final void setCameraFeature(ArrayList<CameraFeature> arrayList) {
        this.cameraFeature = arrayList;
    }

    public final void setCameraFeatureIds(String str) {
        this.cameraFeatureIds = str;
    }

    public final void setCameraTypeId(int i) {
        this.cameraTypeId = i;
    }

    public final void setCameraTypeName(String str) {
        this.cameraTypeName = str;
    }

    public final void setChannelNumber(String str) {
        this.channelNumber = str;
    }

    public final void setChannelTitle(String str) {
        this.channelTitle = str;
    }

    public final void setReceiverUrl(String str) {
        this.receiverUrl = str;
    }

    public final void setSelected(boolean z) {
        this.isSelected = z;
    }

    public final void setStorageServer(String str) {
        this.storageServer = str;
    }

    public final void setStreamingServer(String str) {
        this.streamingServer = str;
    }

    public final void setTotalChannel(int i) {
        this.totalChannel = i;
    }

    public final void setVideoUrl(String str) {
        this.videoUrl = str;
    }

    /**
     * Must itself implement Serializable, since VideoData holds a list of these and Java
     * serialization writes every object it reaches.
     */
    public static final class CameraFeature implements Serializable {
        @Expose
        @SerializedName("feature_id")
        private int featureId;
        
        @Expose
        @SerializedName("feature_name")
        private String featureName = "";

        public final int getFeatureId() {
            return this.featureId;
        }

        public final String getFeatureName() {
            return this.featureName;
        }

        public final void setFeatureId(int i) {
            this.featureId = i;
        }

        public final void setFeatureName(String str) {
            this.featureName = str;
        }
    }
}
