/*
 * Exercises the Room AppDatabase through its parking and attachment DAOs on a freshly obtained
 * instance per test. The parking calls are blocking DAO methods, so offMain pushes them to a
 * worker thread. The attachment DAO's suspend functions are called from Java through runBlocking,
 * with the continuation passed as the last argument. The tests check that parking the same id
 * again replaces the row, that delete and deleteAll report row counts, and that only rows with the
 * sync flag false are returned as unsynced.
 */
package com.taltator.flitrack.vts.roomdatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import testsupport.AppTest;
import testsupport.Await;

/** The parking_mode_database: parked objects and document attachments stored and read back. */
public class AppDatabaseTest extends AppTest {

    /**
     * Reassigned before every test by openFreshDatabase.
     */
    private AppDatabase db;

    @Before
    public void openFreshDatabase() {
        // Clearing the singleton first makes getInstance build a new instance for this test.
        AppDatabase.setInstance(null);
        db = AppDatabase.getInstance(context());
    }

    /** Room refuses queries on the main thread, as the screens' own calls run off it too. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // A new single-thread executor is used per call, and get() blocks until the work ends, so
        // a DAO exception surfaces here wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Builds a parked object with a fixed longitude. The plate is MH12AB followed by the id, so
     * 1001 gives MH12AB1001.
     */
    private static ParkingObjectDetail parked(int id, double lat) {
        ParkingObjectDetail detail = new ParkingObjectDetail();
        detail.setObjectId(id);
        detail.setObjectNumber("MH12AB" + id);
        detail.setParked(true);
        detail.setLat(lat);
        detail.setLon(73.85);
        return detail;
    }

    @Test
    public void parkingAgainReplacesTheObjectAndUnparkingRemovesIt() throws Exception {
        ParkingDao dao = db.parkingDao();
        offMain(() -> dao.insert(parked(1001, 18.51)));
        offMain(() -> dao.insert(parked(1002, 18.53)));
        // Inserting id 1001 again with latitude 18.52 replaces the first row, as the later size of
        // 1 and latitude of 18.52 show.
        offMain(() -> dao.insert(parked(1001, 18.52)));
        // The delete matches on object id, so a detail with latitude 0 still removes 1002 and
        // reports 1 deleted row.
        assertEquals(1, (int) offMain(() -> dao.delete(parked(1002, 0))));

        LiveData<List<ParkingObjectDetail>> all = dao.getAll();
        // A Room LiveData query runs only while it is observed, so this empty observer starts it,
        // and Await.until waits for its first value.
        all.observeForever(rows -> { });
        Await.until("the parked objects", () -> all.getValue() != null);
        assertEquals(1, all.getValue().size());
        assertEquals("MH12AB1001", all.getValue().get(0).getObjectNumber());
        assertEquals(18.52, all.getValue().get(0).getLat(), 1e-9);

        // deleteAll returns 1 because only 1001 is left.
        assertEquals(1, (int) offMain(dao::deleteAll));
    }

    @Test
    public void onlyUnsyncedAttachmentsArePendingUntilMarkedSynced() throws Exception {
        ArrayList<AttachmentDetail> documents = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            AttachmentDetail doc = new AttachmentDetail();
            doc.setVehicleId(1001);
            doc.setDocumentTypeId(type);
            doc.setAttachmentName("1001_" + type);
            // Type 1 stays unsynced and type 2 is already synced, so exactly one attachment,
            // 1001_1, is pending.
            doc.setSync(type == 2);
            documents.add(doc);
        }
        // runBlocking runs the suspend call to completion on this thread, and the lambda hands its
        // continuation to the DAO.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.attachmentDao().insertAttachments(documents, cont));

        List<AttachmentDetail> pending = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.attachmentDao().getUnsyncedAttachments(cont));
        assertEquals(1, pending.size());
        assertEquals("1001_1", pending.get(0).getAttachmentName());

        AttachmentDetail sent = pending.get(0);
        sent.setSync(true);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.attachmentDao().updateAttachment(sent, cont));
        // After the flag is set and the row is updated, the unsynced query returns nothing.
        pending = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.attachmentDao().getUnsyncedAttachments(cont));
        assertTrue(pending.isEmpty());
    }
}
