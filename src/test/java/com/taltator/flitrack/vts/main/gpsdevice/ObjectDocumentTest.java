/*
 * Robolectric test of adding a vehicle document. ObjectDocumentActivity is opened for a vehicle
 * and a company, and ObjectDocumentDialogActivity is started as its add screen. The dialog is
 * saved twice: first with no dates, to check it refuses, then with a picked photo and both dates.
 * Saved documents go into the static AppConstants.attachmentList, which the list screen shows once
 * it receives the dialog's result. The document types and permissions are set by the test itself
 * because both are global state.
 */
package com.taltator.flitrack.vts.main.gpsdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.DefaultItem;
import com.taltator.trackmyvehicle.vts.R;
import com.welratec.report.detail.componentes.ReportDetailTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import testsupport.AppTest;

/** A document (type, name, dates, a picked photo) is added to the vehicle's list; a missing expiry date is refused. */
public class ObjectDocumentTest extends AppTest {

    @Test
    public void pickedPhotoDocumentIsListedAndExpiryIsRequired() throws Exception {
        ArrayList<DefaultItem> types = new ArrayList<>();
        types.add(new DefaultItem(1, "Insurance", false));
        com.taltator.flitrack.vts.extra.AppPreferences.getInstance(context()).setDocumentTypes(types);
        // attachmentList is static and outlives each test, so it is emptied first. The size checks
        // below depend on this.
        AppConstants.attachmentList.clear();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ObjectDocumentActivity documents = Robolectric.buildActivity(ObjectDocumentActivity.class,
                new Intent(context(), ObjectDocumentActivity.class).putExtra("vehicleId", 1001).putExtra("companyId", 1)).setup().get();
        documents.startActivityForResult(new Intent(documents, ObjectDocumentDialogActivity.class), 102); // as its add menu does
        // Robolectric records the intent instead of launching it. The dialog activity is then
        // built from that same intent, as a real start would pass it.
        Intent add = shadowOf(documents).getNextStartedActivity();
        ObjectDocumentDialogActivity dialog = Robolectric.buildActivity(ObjectDocumentDialogActivity.class, add).setup().get();

        // The first save has no expiry date: nothing is added and the dialog stays open.
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(AppConstants.attachmentList.isEmpty());
        assertFalse(dialog.isFinishing());

        ((ReportDetailTextView) dialog.findViewById(R.id.attachmentCountText)).getOnValueTextViewClick().invoke();
        // The tap opens an AlertDialog list of sources, and item 0 is the one that leads to
        // ACTION_GET_CONTENT.
        android.widget.ListView sources = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(null, 0, 0);
        // Idling lets the posted click handling start the picker.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = File.createTempFile("policy", ".jpg");
        // Writing one byte gives the picked file real content on disk.
        Files.write(photo.toPath(), new byte[]{1});
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        // Delivers the picker's result with the URI list under SELECTED_PHOTOS.
        shadowOf(dialog).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", picked));
        ((ReportDetailTextView) dialog.findViewById(R.id.issueDateText)).setValueText("01-01-2026");
        ((ReportDetailTextView) dialog.findViewById(R.id.expiryDateText)).setValueText("01-01-2030");
        // The second save has issue and expiry dates and one attachment.
        dialog.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

        assertTrue(dialog.isFinishing());
        assertEquals(1, AppConstants.attachmentList.size());
        assertEquals("Insurance", AppConstants.attachmentList.get(0).getDocumentName());
        // The list screen refreshes when it receives the dialog's result. A null data intent is
        // enough.
        shadowOf(documents).receiveResult(add, Activity.RESULT_OK, null);
        RecyclerView list = documents.findViewById(R.id.rvObjectDocument);
        assertEquals(1, list.getAdapter().getItemCount());
        // The stored path is the file path taken from the file URI.
        assertEquals(photo.getPath(), AppConstants.attachmentList.get(0).getAttachmentPath());
        // The vehicle and company ids come from the extras the documents screen was opened with.
        assertEquals(1001, AppConstants.attachmentList.get(0).getVehicleId());
        assertEquals(1, AppConstants.attachmentList.get(0).getCompanyId());
    }
}
