/*
 * Describes one attached document from JSON, with its ids, name, issue and expiry dates, plus a
 * path value that has no JSON key annotation. It is Serializable, and every field starts as the
 * empty string, so a new instance or one parsed with keys missing returns "" rather than null
 * unless the JSON sends null.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Document implements Serializable {

    @SerializedName("attachment_id")
    private String attachmentID="";
    @SerializedName("document_type_id")
    private String documentTypeID="";
    @SerializedName("document_name")
    private String documentName="";
    @SerializedName("issue_date")
    private String issueDate="";
    @SerializedName("expiry_date")
    private String expiryDate="";
    private String path="";

    public final String getAttachmentID() {
        return this.attachmentID;
    }

    public final String getDocumentName() {
        return this.documentName;
    }

    public final String getDocumentTypeID() {
        return this.documentTypeID;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    public final String getIssueDate() {
        return this.issueDate;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setAttachmentID(String attachmentID) {
        this.attachmentID = attachmentID;
    }

    public final void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public final void setDocumentTypeID(String documentTypeID) {
        this.documentTypeID = documentTypeID;
    }

    public final void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public final void setPath(String path) {
        this.path = path;
    }
}
