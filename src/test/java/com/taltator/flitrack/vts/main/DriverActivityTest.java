/*
 * Fetches tooltip data through the app's own Retrofit ApiService, then starts DriverActivity with
 * the first TooltipItem as the "DRIVER_INFO" extra. The test checks the driver's name and that
 * exactly one number is listed. Tapping the number must start an ACTION_DIAL intent with a tel:
 * URI, and the server's request log shows getToolTipData was called.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.models.TooltipItem;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.network.ApiResponse;
import app.network.ApiService;
import app.network.MyRetrofit;
import testsupport.StubServerTest;

public class DriverActivityTest extends StubServerTest {

    /** The driver screen shows the vehicle's driver from its tooltip data and dials the number tapped. */
    @Test
    public void driverScreenShowsTheDriverAndDials() {
        ApiService api = MyRetrofit.getRetrofit(context()).create(ApiService.class);
        ApiResponse<ArrayList<TooltipItem>> tooltips =
                api.getTooltips("getToolTipData", "501", "1001", "", "", "").blockingFirst();
        TooltipItem tooltip = tooltips.getData().get(0);

        DriverActivity a = Robolectric.buildActivity(DriverActivity.class,
                new Intent(context(), DriverActivity.class).putExtra("DRIVER_INFO", tooltip)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ravi Kumar", ((TextView) a.findViewById(R.id.tv_driver_name)).getText().toString());
        RecyclerView numbers = a.findViewById(R.id.rv_driver);
        assertEquals(1, numbers.getAdapter().getItemCount());
        // Measuring and laying out the list creates the view holder at position 0 so it can be
        // clicked.
        numbers.measure(0, 0);
        numbers.layout(0, 0, 1000, 1000);
        numbers.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The dial intent is read from the application's shadow, not the activity's.
        Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000001", dial.getData().toString());
        assertTrue(server.requestedMethods().contains("getToolTipData"));
    }
}
