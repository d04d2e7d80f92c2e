/*
 * Tests the GPS device list against a TrackingServer. open() signs in, hosts the fragment in a
 * plain activity and returns it, and list() finds its recycler view. The tests check that the only
 * project is adopted and that search filters the list. They also check that a reload after the
 * editor returns does not duplicate devices, that choosing from two projects reloads the list, and
 * that a failed reload hides the progress bar. Tests that use their own server set the base URL
 * and clear the Retrofit before calling open().
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import stubs.server.TrackingServer;

import testsupport.Await;
import testsupport.StubServerTest;

/** The device list loads from the server, takes the only project, searches, and reloads. */
public class GpsDeviceFragmentTest extends StubServerTest {

    /** Signs in the stand-in's company admin and opens the device list. */
    public static GpsDeviceFragment open(StubServerTest test) {
        test.signIn();
        Await.mainThreadCallbacks(org.robolectric.RuntimeEnvironment.getApplication());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GpsDeviceFragment fragment = new GpsDeviceFragment();
        // commitNow adds the fragment synchronously, so requireView works as soon as open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static RecyclerView list(GpsDeviceFragment fragment) {
        return fragment.requireView().findViewById(R.id.rvGPSDevice);
    }

    @Test
    public void listsDevicesOfTheOnlyProjectAndSearchesByNameOrNumber() {
        GpsDeviceFragment fragment = open(this);
        RecyclerView list = list(fragment);
        Await.until("devices", () -> list.getAdapter().getItemCount() == 3);

        // With one project in the data its id is stored without the user choosing.
        assertEquals("16", prefs().getProjectId());
        assertTrue(server.requestedMethods().contains("getVTSProjectData"));

        ((EditText) fragment.requireView().findViewById(R.id.edSearch)).setText("van");
        Await.until("search", () -> list.getAdapter().getItemCount() == 1);
        ((EditText) fragment.requireView().findViewById(R.id.edSearch)).setText("MH12AB100");
        // All three served device numbers match this text, so the full list returns.
        Await.until("search by number", () -> list.getAdapter().getItemCount() == 3);

        // a device saved in the editor reloads the list: each device once
        fragment.onActivityResult(1137, android.app.Activity.RESULT_OK, null);
        Await.until("reload", () -> fragment.requireView().findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** With two projects the overlay lists them; choosing one makes it the project and loads its devices. */
    @Test
    public void projectOverlayListsTheProjectsAndReloadsOnAChoice() throws Exception {
        Path data = Files.createTempFile("tracking-data", ".json");
        // The second project is inserted by text replacement right after the existing project's
        // closing brace. If the file's text differs there, nothing changes and the wait for two
        // projects times out.
        Files.writeString(data, Files.readString(Paths.get("stubs/tracking-data.json")).replace("\"Vehicle Tracking\"}",
                "\"Vehicle Tracking\"},{\"PROJECTID\":\"17\",\"PROJECTNAME\":\"Asset Tracking\"}"));
        TrackingServer two = TrackingServer.start(0, data);
        try {
            prefs().setBaseUrl(two.baseUrl());
            // Cleared so the next request builds a Retrofit on this server's URL.
            app.network.MyRetrofit.retrofit = null;
            GpsDeviceFragment fragment = open(this);
            RecyclerView projects = fragment.requireView().findViewById(R.id.rvProjectFilter);
            Await.until("projects and devices", () -> projects.getAdapter().getItemCount() == 2 && list(fragment).getAdapter().getItemCount() == 3);
            // The RecyclerView creates its item views only when laid out, so an explicit measure
            // and layout gives getChildAt something to return.
            projects.measure(0, 0);
            projects.layout(0, 0, 1000, 1000);
            assertEquals(2, projects.getChildCount());
            projects.getChildAt(1).findViewById(R.id.rb).performClick();
            Await.until("devices", () -> list(fragment).getAdapter().getItemCount() == 3);
            assertEquals("17", prefs().getProjectId());
            // Two device requests: the first load and the reload after the second project is
            // chosen.
            assertEquals(2, Collections.frequency(two.requestedMethods(), "getGpsDeviceData"));
        } finally {
            two.stop();
        }
    }

    /** A device reload that fails (the server has gone away) hides the progress bar. */
    @Test
    public void failedDeviceRequestHidesTheProgressBar() {
        // This server uses the default data and is stopped after the first load, so the reload's
        // request fails.
        TrackingServer own = TrackingServer.start(0);
        GpsDeviceFragment fragment;
        try {
            prefs().setBaseUrl(own.baseUrl());
            app.network.MyRetrofit.retrofit = null;
            fragment = open(this);
            Await.until("devices", () -> list(fragment).getAdapter().getItemCount() == 3);
        } finally {
            own.stop();
        }
        fragment.onActivityResult(1137, android.app.Activity.RESULT_OK, null);
        Await.until("progress hidden", () -> fragment.requireView().findViewById(R.id.progressBar).getVisibility() == android.view.View.GONE);
    }
}
