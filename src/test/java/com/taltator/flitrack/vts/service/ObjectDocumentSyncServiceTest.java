/*
 * Seeds one unsynced attachment row that points at a small temporary image file, starts
 * ObjectDocumentSyncService with Robolectric, and polls for up to ten seconds while the service
 * works. The first test expects an uploadMiniImage request and is_sync set to 1. The second uses
 * vehicle id 9999, whose upload the server rejects, and expects the flag to stay at 0 and the
 * service to stop itself. Both tests read the flag straight from the attachment_detail table
 * through synced().
 */
package com.taltator.flitrack.vts.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.taltator.flitrack.vts.roomdatabase.AppDatabase;
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import testsupport.StubServerTest;

/** The upload service sends the pending documents and marks them synced. */
public class ObjectDocumentSyncServiceTest extends StubServerTest {

    @Before
    public void openFreshDatabase() {
        // Each test starts from a newly obtained database instance.
        AppDatabase.setInstance(null);
    }

    @Test
    public void pendingDocumentIsUploadedAndMarkedSynced() throws Exception {
        File image = File.createTempFile("rcbook", ".jpg");
        // A three-byte file gives the attachment path real content to send.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AttachmentDetail doc = new AttachmentDetail();
        doc.setVehicleId(1001);
        doc.setCompanyId(1);
        doc.setDocumentTypeId(1);
        doc.setDocumentName("RC book");
        doc.setIssueDate("01-01-2026");
        doc.setExpiryDate("01-01-2027");
        doc.setAttachmentName("1001_1_1_1");
        doc.setAttachmentPath(image.getPath());
        ArrayList<AttachmentDetail> list = new ArrayList<>();
        list.add(doc);
        AppDatabase db = AppDatabase.getInstance(context());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.attachmentDao().insertAttachments(list, cont));

        // startCommand passes flags 0 and start id 1. The upload finishes asynchronously, so the
        // test polls afterward.
        Robolectric.buildService(ObjectDocumentSyncService.class).create().startCommand(0, 1);

        // The loop polls every 50 ms for up to 10 seconds, and on timeout the asserts below report
        // the failure.
        long until = System.currentTimeMillis() + 10_000;
        while (synced(db) != 1 && System.currentTimeMillis() < until) Thread.sleep(50);
        assertTrue(server.requestedMethods().contains("uploadMiniImage"));
        assertEquals(1, synced(db));
    }

    @Test
    public void serviceStopsWhenTheServerRejectsAnUpload() throws Exception {
        File image = File.createTempFile("rcbook", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        AttachmentDetail doc = new AttachmentDetail();
        // Vehicle 9999 is the id whose upload the server rejects.
        doc.setVehicleId(9999);
        doc.setCompanyId(1);
        doc.setDocumentTypeId(1);
        doc.setDocumentName("RC book");
        doc.setIssueDate("01-01-2026");
        doc.setExpiryDate("01-01-2027");
        doc.setAttachmentName("9999_1_1_1");
        doc.setAttachmentPath(image.getPath());
        ArrayList<AttachmentDetail> list = new ArrayList<>();
        list.add(doc);
        AppDatabase db = AppDatabase.getInstance(context());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.attachmentDao().insertAttachments(list, cont));

        ObjectDocumentSyncService service = Robolectric.buildService(ObjectDocumentSyncService.class).create().startCommand(0, 1).get();

        long until = System.currentTimeMillis() + 10_000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < until) Thread.sleep(50);
        assertTrue(server.requestedMethods().contains("uploadMiniImage"));
        // The rejected upload leaves the row unsynced.
        assertEquals(0, synced(db));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Reads is_sync of the first row with a raw query and returns -1 when the table is empty, so
     * an empty table matches neither 0 nor 1.
     */
    private static int synced(AppDatabase db) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT is_sync FROM attachment_detail")) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
