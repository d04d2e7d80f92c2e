package com.taltator.flitrack.vts.roomdatabase.attachment;

import java.util.ArrayList;
import java.util.List;

import o.t;
import o.w.d;

/**
 * Room data-access contract for attachment rows; each method suspends and takes the caller's
 * continuation as its last argument.
 */
public interface AttachmentDao {
    public abstract Object insertAttachments(ArrayList<AttachmentDetail> attachmentList, d<? super t> $completion);
    public abstract Object getUnsyncedAttachments(d<? super List<AttachmentDetail>> $completion);
    public abstract Object updateAttachment(AttachmentDetail attachmentDetail, d<? super t> $completion);
}
