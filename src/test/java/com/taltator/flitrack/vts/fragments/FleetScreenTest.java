/*
 * Base for screen tests that need a chosen fleet. Each test starts from a parsed copy of the
 * tracking data file, adds vehicles with vehicle(), then calls serveFleet(). serveFleet() writes
 * the data to a temp file, starts a TrackingServer on it, signs in and rebuilds the app's
 * Retrofit. host() adds a fragment to a plain activity, and waitFor() drains the main looper until
 * an asynchronous condition holds. The server is stopped after each test.
 */
package com.taltator.flitrack.vts.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.After;
import org.junit.Before;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import app.network.MyRetrofit;
import stubs.server.TrackingServer;
import testsupport.StubServerTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base for the fleet-screen tests: a tracking-server stand-in fed with the fleet each test gives
 * (copies of the stand-in's first vehicle with other number/status/company), the demo user
 * (501, company 1) signed in, and the screen hosted in a plain AppCompatActivity (MainActivityTest
 * opens each screen through MainActivity's drawer).
 */
public abstract class FleetScreenTest extends StubServerTest {
    protected TrackingServer fleetServer;
    protected JsonArray vehicles;
    private JsonObject data;
    private Path dataFile;

    @Before
    public void loadTemplate() throws Exception {
        // The path is relative to the JVM's working directory, so the tests must run from the
        // directory holding stubs/.
        String text = new String(Files.readAllBytes(java.nio.file.Paths.get("stubs/tracking-data.json")), StandardCharsets.UTF_8);
        JsonReader reader = new JsonReader(new StringReader(text));
        // Lenient parsing accepts JSON forms that strict Gson parsing rejects.
        reader.setLenient(true);
        data = JsonParser.parseReader(reader).getAsJsonObject();
        // A fresh array per test keeps fleets from leaking between tests.
        vehicles = new JsonArray();
    }

    @After
    public void stopFleetServer() {
        // Null when a test never called serveFleet.
        if (fleetServer != null) fleetServer.stop();
    }

    /** Adds a vehicle of company 1 (the demo user's) unless another company is given. */
    protected void vehicle(int id, String number, String status, String location, int company) {
        // Row 0 is copied from data, whose vehicles are replaced by serveFleet. Calls after
        // serveFleet would therefore copy the new fleet's first vehicle.
        JsonObject template = data.getAsJsonObject("tables").getAsJsonArray("vehicles").get(0).getAsJsonObject();
        // A deep copy keeps each added vehicle independent of the template and of the others.
        JsonObject v = template.deepCopy();
        v.addProperty("VEHICLE_ID", id);
        v.addProperty("VEHICLE_NUMBER", number);
        v.addProperty("VEHICLESTATUS", status);
        v.addProperty("LOCATION", location);
        v.addProperty("COMPANYID", company);
        vehicles.add(v);
    }

    /** Starts the stand-in on the fleet given so far and points the app at it as user 501. */
    protected void serveFleet() throws Exception {
        // The whole fleet replaces the template's vehicles, so only vehicles added before this
        // call are served.
        data.getAsJsonObject("tables").add("vehicles", vehicles);
        dataFile = Files.createTempFile("fleet", ".json");
        Files.write(dataFile, data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port, which baseUrl() then reports.
        fleetServer = TrackingServer.start(0, dataFile);
        // Cleared so getRetrofit below builds from the new base URL. The preferences must be saved
        // before that call.
        MyRetrofit.retrofit = null;
        AppPreferences prefs = prefs();
        prefs.setBaseUrl(fleetServer.baseUrl());
        prefs.saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 3, true, true, true, "", "", "", 1, false, false);
        // On a device Retrofit hands Call callbacks to the main thread; on the JVM it detects no
        // Android and runs them on OkHttp's thread. The app's own Retrofit is kept, with the
        // device's main-thread delivery put back.
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        MyRetrofit.retrofit = MyRetrofit.getRetrofit(context()).newBuilder().callbackExecutor(main::post).build();
    }

    protected AppCompatActivity host(Fragment fragment, Bundle args) {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> c =
                org.robolectric.Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when
        // inflated.
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        if (args != null) fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists when this returns.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return c.get();
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. Each pass drains the main looper so callbacks posted by
        // serveFleet's executor run, then sleeps 20 ms to let network threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    protected static boolean visible(View v) {
        // A missing view counts as not visible.
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
