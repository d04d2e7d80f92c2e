package com.taltator.flitrack.vts.roomdatabase.attachment;

import java.io.Serializable;

import o.z.d.k_2;

/**
 * Attachment record stored in attachment_detail and also mapped to JSON through the annotated
 * field names; Serializable so it can be passed as a whole object.
 */
public final class AttachmentDetail implements Serializable {
    private int id;

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    private int vehicleId;

    public final int getAttachmentType() {
        return this.attachmentType;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    /**
     * JSON uses attachment_id here; the database column name is set separately in the DAO SQL.
     */
    @k.c.c.x.a
    @k.c.c.x.c("attachment_id")
    private int attachmentId;

    public final int getAttachmentId() {
        return this.attachmentId;
    }

    public final String getIssueDate() {
        return this.issueDate;
    }

    public final String getAttachmentName() {
        return this.attachmentName;
    }

    public final String getAttachmentPath() {
        return this.attachmentPath;
    }

    public final int getDocumentTypeId() {
        return this.documentTypeId;
    }

    public final int getCompanyId() {
        return this.companyId;
    }

    public final String getDocumentName() {
        return this.documentName;
    }

    @k.c.c.x.a
    @k.c.c.x.c("document_type_id")
    private int documentTypeId;

    public final int getId() {
        return this.id;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    private int attachmentType;

    /**
     * isDirty is never written by the DAO, so it is not persisted and always starts false when
     * rows are loaded.
     */
    private boolean isDirty;
    public final boolean isDirty() {
        return this.isDirty;
    }

    private boolean isSync;
    public final boolean isSync() {
        return this.isSync;
    }

    public final void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public final void setExpiryDate(String expiryDate) {
        // Rejects null with the "<set-?>" parameter name; string fields therefore stay non-null
        // once set through these setters.
        k_2.e(expiryDate, "<set-?>");
        this.expiryDate = expiryDate;
    }

    public final void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public final void setIssueDate(String issueDate) {
        k_2.e(issueDate, "<set-?>");
        this.issueDate = issueDate;
    }

    public final void setAttachmentName(String attachmentName) {
        k_2.e(attachmentName, "<set-?>");
        this.attachmentName = attachmentName;
    }

    public final void setAttachmentPath(String attachmentPath) {
        k_2.e(attachmentPath, "<set-?>");
        this.attachmentPath = attachmentPath;
    }

    public final void setDocumentTypeId(int documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public final void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public final void setDirty(boolean dirty) {
        this.isDirty = dirty;
    }

    public final void setDocumentName(String documentName) {
        k_2.e(documentName, "<set-?>");
        this.documentName = documentName;
    }

    /**
     * Does nothing; isSync only changes through setSync.
     */
    public final void setSyncFlag(boolean isSync) {
        // No-op.
    }

    public final void setId(int id) {
        this.id = id;
    }


    public final void setSync(boolean sync) {
        this.isSync = sync;
    }

    private int companyId;

    /**
     * String fields default to "" so a new record never holds null text until a setter is called.
     */
    @k.c.c.x.a
    @k.c.c.x.c("document_name")
    private String documentName = "";

    private String attachmentName = "";

    /**
     * The JSON key is path while the database column is attachment_path.
     */
    @k.c.c.x.a
    @k.c.c.x.c("path")
    private String attachmentPath = "";

    @k.c.c.x.a
    @k.c.c.x.c("issue_date")
    private String issueDate = "";

    @k.c.c.x.a
    @k.c.c.x.c("expiry_date")
    private String expiryDate = "";

}
