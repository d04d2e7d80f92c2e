/*
 * Holds one attachment record, which Room maps onto the attachment_detail table and Gson
 * annotations map onto JSON keys; the class is Serializable so the whole object can be passed
 * along. Each stored field has a getter and a setter. The text fields start as empty strings, and
 * their setters reject null through Intrinsics.checkNotNullParameter. isDirty lives only in memory
 * and is not a column.
 */
package com.taltator.flitrack.vts.roomdatabase.attachment;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
@Entity(tableName = "attachment_detail")
public final class AttachmentDetail implements Serializable {
    /**
     * autoGenerate, together with the DAO's nullif(?, 0), lets SQLite choose the id when it is 0,
     * so a default-constructed object inserts as a new row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    @ColumnInfo(name = "vehicle_id")
    private int vehicleId;

    public final int getAttachmentType() {
        return this.attachmentType;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    /**
     * SerializedName maps the JSON key attachment_id to this field, and Expose marks it for Gson
     * serializers that handle only exposed fields.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("attachment_id")
    @ColumnInfo(name = "attachment_id")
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

    /**
     * The field is named documentTypeId, its JSON key is document_type_id and its column is
     * attachment_type; the DAO binds and reads it through that column.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("document_type_id")
    @ColumnInfo(name = "attachment_type")
    private int documentTypeId;

    public final int getId() {
        return this.id;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    /**
     * Stored in the attachment_document_type column; it has no Gson annotation and so no JSON key
     * of its own.
     */
    @ColumnInfo(name = "attachment_document_type")
    private int attachmentType;

    /**
     * Ignore keeps this flag out of the table, so every object the DAO reads back starts with it
     * false.
     */
    @Ignore
    private boolean isDirty;
    public final boolean isDirty() {
        return this.isDirty;
    }

    /**
     * Stored as 1 or 0; the rows holding 0 are the ones getUnsyncedAttachments returns.
     */
    @ColumnInfo(name = "is_sync")
    private boolean isSync;
    public final boolean isSync() {
        return this.isSync;
    }

    public final void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public final void setExpiryDate(String expiryDate) {
        // checkNotNullParameter throws when passed null, so values set through these text setters
        // are never null.
        Intrinsics.checkNotNullParameter(expiryDate, "<set-?>");
        this.expiryDate = expiryDate;
    }

    public final void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public final void setIssueDate(String issueDate) {
        Intrinsics.checkNotNullParameter(issueDate, "<set-?>");
        this.issueDate = issueDate;
    }

    public final void setAttachmentName(String attachmentName) {
        Intrinsics.checkNotNullParameter(attachmentName, "<set-?>");
        this.attachmentName = attachmentName;
    }

    public final void setAttachmentPath(String attachmentPath) {
        Intrinsics.checkNotNullParameter(attachmentPath, "<set-?>");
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
        Intrinsics.checkNotNullParameter(documentName, "<set-?>");
        this.documentName = documentName;
    }

    /**
     * Leaves isSync as it is; setSync is the setter that changes the flag.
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

    @ColumnInfo(name = "company_id")
    private int companyId;

    /**
     * Starts as an empty string, so a new object with no document name inserts an empty string
     * rather than NULL; the other text fields below start the same way.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("document_name")
    @ColumnInfo(name = "document_name")
    private String documentName = "";

    @ColumnInfo(name = "attachment_name")
    private String attachmentName = "";

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("path")
    @ColumnInfo(name = "attachment_path")
    private String attachmentPath = "";

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("issue_date")
    @ColumnInfo(name = "attachment_issue_date")
    private String issueDate = "";

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("expiry_date")
    @ColumnInfo(name = "attachment_expire_date")
    private String expiryDate = "";

}
