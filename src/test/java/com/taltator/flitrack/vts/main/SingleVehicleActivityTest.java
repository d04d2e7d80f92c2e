package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.LiveTrackingItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.network.MyRetrofit;
import testsupport.StubServerTest;

public class SingleVehicleActivityTest extends StubServerTest {

    private ActivityController<SingleVehicleActivity> controller;

    /** Opens the screen the way the status list does (DashboardDetailFragment), for vehicle 1001. */
    private SingleVehicleActivity open() {
        prefs().saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 3, true, true, true, "", "", "", 1, false, false);
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        MyRetrofit.retrofit = MyRetrofit.getRetrofit(context()).newBuilder().callbackExecutor(main::post).build();
        LiveTrackingItem item = new LiveTrackingItem();
        item.setVehicleId(1001);
        item.setVehicleNumber("MH12AB1001");
        item.setLat(18.5204);
        item.setLon(73.8567);
        item.setVehicletype("Truck");
        item.setVehiclestatus("RUNNING");
        Intent intent = new Intent().setClassName(context(), "com.taltator.flitrack.vts.main.SingleVehicleActivity")
                .putExtra("openTooltipModel", item);
        controller = Robolectric.buildActivity(SingleVehicleActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(v.getResources().getResourceEntryName(v.getId() == View.NO_ID ? android.R.id.empty : v.getId())).append('=').append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void panelShowsTooltip() throws Exception {
        SingleVehicleActivity a = open();
        for (int i = 0; i < 80; i++) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle(); }
        StringBuilder sb = new StringBuilder();
        dump(a.getWindow().getDecorView(), sb);
        System.out.println("VISIBLE: " + sb);
        System.out.println("METHODS: " + server.requestedMethods());
    }
}
