/*
 * Opens AlertMap with one AlertDetailItem as the "data" extra and checks the screen: the title is
 * the vehicle number, the three texts come from the alert, and one marker sits at its coordinates.
 * Robolectric's main looper is paused, so idle() runs the work left after setup, and idleFor later
 * lets the pulse rings be drawn.
 */
package com.taltator.flitrack.vts.main;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.Robolectric;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alert report's last step: one alert on the map, with its texts and the pulse rings around it (OSM). */
public class AlertMapTest extends AppTest {

    @Test
    public void showsOneAlertWithPulseRings() {
        AlertDetailItem alert = new AlertDetailItem("MH12AB1001", "14-12-2026 01:10:00", "Overspeed 82 km/h",
                "Karve Road", "Speed", 18.511, 73.816, "Ravi Kumar");
        Intent intent = new Intent(context(), AlertMap.class).putExtra("data", alert);
        AlertMap map = Robolectric.buildActivity(AlertMap.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("MH12AB1001", map.getSupportActionBar().getTitle().toString());
        // The alert's person name and text are joined by a tab, a dash and a tab.
        assertEquals("Ravi Kumar\t-\tOverspeed 82 km/h", ((TextView) map.findViewById(R.id.tvAlertTypeAndLocation)).getText().toString());
        assertEquals("14-12-2026 01:10:00", ((TextView) map.findViewById(R.id.tvAlertDateTime)).getText().toString());
        assertEquals("Karve Road", ((TextView) map.findViewById(R.id.tvAlertLocation)).getText().toString());
        // Takes the first Marker overlay; latitude and longitude are compared within 1e-6.
        Marker marker = (Marker) map.mOsmMap.getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get();
        assertEquals(18.511, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(73.816, marker.getPosition().getLongitude(), 1e-6);

        // Advancing the looper clock by 500 ms runs the ring drawing. Each old ring is removed
        // before it is redrawn, so the Polygon count stays at three and does not grow.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Three rings, each redrawn as it grows (the old one taken off first).
        assertEquals(3, map.mOsmMap.getOverlays().stream().filter(o -> o instanceof Polygon).count());
    }
}
