/*
 * The new names here are static fields copied from AppConstants once, when this class is
 * initialised. A later change to pdfType, attachmentPositionKey, noValue, yesValue or unsafeChars
 * does not reach PDF, ATTACHMENT_POSITION, FROM_TRIP_DETAIL, FROM_ADVANCE_TRACKING or
 * blockCharacterSet, nor the other way round. attachmentItems differs: it copies nothing and
 * reaches attachmentList on every call.
 */
package com.taltator.flitrack.vts.extra;

import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail;

import java.util.AbstractList;
import java.util.List;

/**
 * The name some screens use for AppConstants. It extends AppConstants, so Constants.itemList,
 * Constants.attachmentList, Constants.startKey and the other shared fields are the very fields of
 * AppConstants (a value set through one name is read through the other), and adds the few names
 * that AppConstants holds under other spellings.
 */
public class Constants extends AppConstants {

    /**
     * File type label of PDF documents in the document picker ("PDF").
     */
    public static String PDF = pdfType;

    /**
     * Intent extra with the position of the edited entry in attachmentList.
     */
    public static String ATTACHMENT_POSITION = attachmentPositionKey;

    /**
     * Value of the playback request's advance_tracking field: a trip opened from a trip detail
     * is replayed as recorded ("NO"), otherwise with advance tracking ("YES").
     */
    public static String FROM_TRIP_DETAIL = noValue;
    public static String FROM_ADVANCE_TRACKING = yesValue;

    /**
     * Characters that text filters refuse in input fields (the same set as unsafeChars).
     */
    public static String blockCharacterSet = unsafeChars;

    /**
     * Request code of the system dialog that asks to turn location on.
     */
    public static int LOCATION_SETTINGS_REQUEST_CODE = 1000;

    /**
     * The documents of the device being added: always the current attachmentList, also after
     * that field has been given a new list, so that every change made through either name is
     * seen through the other.
     */
    public static final List<AttachmentDetail> attachmentItems = new AbstractList<AttachmentDetail>() {
        @Override
        public AttachmentDetail get(int index) {
            // attachmentList is looked up at each call, so the view follows it after a
            // reassignment.
            return attachmentList.get(index);
        }

        @Override
        public int size() {
            return attachmentList.size();
        }

        // Forwarding set, add and remove makes the view modifiable. AbstractList builds add(E),
        // clear and iterator removal on these.
        @Override
        public AttachmentDetail set(int index, AttachmentDetail element) {
            return attachmentList.set(index, element);
        }

        @Override
        public void add(int index, AttachmentDetail element) {
            attachmentList.add(index, element);
        }

        @Override
        public AttachmentDetail remove(int index) {
            return attachmentList.remove(index);
        }
    };
}
