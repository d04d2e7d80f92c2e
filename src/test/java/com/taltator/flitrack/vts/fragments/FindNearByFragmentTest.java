/*
 * Drives the nearby-vehicle screen against a TrackingServer on a three-vehicle fleet. serve()
 * builds and starts that fleet, and search() hosts the fragment, sets the radius and picks the
 * centre vehicle from the suggestions. The tests then poll the cluster manager's marker titles,
 * the route overlay and the info marker until the asynchronous server answers arrive. The cluster
 * manager and map view are read from the fragment that search() stores.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.FindNearbyVehicleModel;
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmClusterRenderer;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The near-by screen against the stand-in. 1001 is the centre (FC Road); 1002 is about
 * 1 km north of it, 1003 about 8 km north. The POIs are the stand-in's: #1 about 1.7 km away,
 * #2 and #3 7–8 km away.
 */
public class FindNearByFragmentTest extends FleetScreenTest {

    private FindNearByFragment fragment;

    /**
     * The fleet is written to the server when serveFleet() runs, so the positions must be set
     * before that call. The directions URL points at the same server.
     */
    private void serve() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        vehicle(1002, "MH12AB1002", "STOP", "Model Colony, Pune", 1);
        vehicle(1003, "MH12AB1003", "IDLE", "Alandi Road, Pune", 1);
        at(1, 18.5294, 73.8567);
        at(2, 18.5924, 73.8567);
        serveFleet();
        prefs().setDirectionsUrl(fleetServer.baseUrl());
    }

    /**
     * Index is the position in the vehicles array, not the vehicle id: index 1 is 1002 and index 2
     * is 1003. 1001 keeps the template's position.
     */
    private void at(int index, double lat, double lon) {
        vehicles.get(index).getAsJsonObject().addProperty("LAT", lat);
        vehicles.get(index).getAsJsonObject().addProperty("LON", lon);
    }

    /** Opens the screen, sets the radius (km) and picks the vehicle from the search suggestions. */
    private void search(int radiusKm, int vehicleId) throws Exception {
        // MainActivity's drawer entry NEAR_BY_VEHICLE puts the screen in its frame_container (the
        // running application id's drawer does not list it, so the entry's transaction is made here)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = new FindNearByFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitNow();
        AutoCompleteTextView search = fragment.requireView().findViewById(R.id.searchViewToolbar)
                .findViewById(androidx.appcompat.R.id.search_src_text);
        // Suggestions load asynchronously, so the wait is for all three served vehicles to be
        // present before one is chosen.
        waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 3);
        ((SeekBar) fragment.requireView().findViewById(R.id.sbRadius)).setProgress(radiusKm);
        ListAdapter suggestions = search.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (((FindNearbyVehicleModel) suggestions.getItem(i)).getVehicleId() == vehicleId) {
                // The fragment's item-click handler is called directly with position i. The list
                // and item views are new ones made only to fill the signature.
                fragment.onItemClick(new ListView(context()), new View(context()), i, i);
                return;
            }
        }
        throw new AssertionError("vehicle " + vehicleId + " not offered");
    }

    private List<String> markers() {
        OsmClusterRenderer c = fragment.getOsmClusterManager();
        // Null before any search yields an empty list, so waitFor can poll without a
        // NullPointerException.
        if (c == null) return List.of();
        // Titles are sorted so the comparison with List.of does not depend on cluster order.
        return c.getItems().stream().map(Marker::getTitle).sorted().collect(Collectors.toList());
    }

    @Test
    public void vehiclesWithinTheRadiusAreMarkedAndOthersNot() throws Exception {
        serve();
        search(2, 1001);
        // 1002 sits 0.009 degrees of latitude from the centre, about 1 km, which is inside 2 km.
        // 1003 sits 0.072 degrees away, about 8 km, which is outside it.
        waitFor(() -> markers().equals(List.of("1001", "1002")));
        assertEquals("2000 Meter", ((android.widget.TextView) fragment.requireView().findViewById(R.id.tvRadius)).getText().toString());
    }

    @Test
    public void aWiderRadiusTakesInTheFartherVehicleAndNoRadiusSearchesNothing() throws Exception {
        serve();
        search(0, 1001);
        // The looper is drained so any request the zero radius would trigger has been issued
        // before the server's log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fleetServer.requestedMethods().contains("getFindNearByData"));
        assertEquals(List.of(), markers());

        SeekBar bar = fragment.requireView().findViewById(R.id.sbRadius);
        // setProgress does not raise the touch callbacks, so releasing the bar is simulated by
        // calling onStopTrackingTouch directly. The maximum radius must reach the vehicle about 8
        // km away.
        bar.setProgress(bar.getMax());
        fragment.onStopTrackingTouch(bar);
        waitFor(() -> markers().equals(List.of("1001", "1002", "1003")));
    }

    @Test
    public void poiOptionMarksThePoisWithinTheRadius() throws Exception {
        serve();
        search(2, 1001);
        // The vehicle search finishes first, so the switch to POIs changes a settled result.
        waitFor(() -> markers().size() == 2);
        ((RadioButton) fragment.requireView().findViewById(R.id.rb_poi)).setChecked(true);
        // POI #1 and the chosen vehicle as the centre
        waitFor(() -> markers().equals(List.of("1", "1001")));
    }

    @Test
    public void tappingAFoundVehicleDrawsItsRouteToTheCentre() throws Exception {
        serve();
        search(2, 1001);
        waitFor(() -> markers().equals(List.of("1001", "1002")));
        Marker found = fragment.getOsmClusterManager().getItems().stream()
                .filter(m -> m.getTitle().equals("1002")).findFirst().get();
        // The click listener the fragment set on the marker is read through Marker's private field
        // and invoked as a tap would invoke it.
        Field listener = Marker.class.getDeclaredField("mOnMarkerClickListener");
        listener.setAccessible(true);
        ((Marker.OnMarkerClickListener) listener.get(found)).onMarkerClick(found, fragment.getMapView());

        waitFor(() -> route() != null);
        assertTrue(fleetServer.requestedMethods().contains("directions"));      // the stand-in, not Google
        List<org.osmdroid.util.GeoPoint> line = route().getActualPoints();
        assertTrue(line.size() >= 2);
        // 18.5204 is the centre vehicle's template latitude. 18.5294 is 1002's, set in serve(),
        // and 1e-4 is about 11 m of latitude.
        assertEquals(18.5204, line.get(0).getLatitude(), 1e-4);                 // from the centre
        assertEquals(18.5294, line.get(line.size() - 1).getLatitude(), 1e-4);   // to the vehicle
        // The info marker is titled by vehicle number, not id, unlike the cluster markers.
        Marker info = fragment.getMapView().getOverlays().stream().filter(o -> o instanceof Marker)
                .map(o -> (Marker) o).filter(m -> "MH12AB1002".equals(m.getTitle())).findFirst().get();
        assertTrue(info.getSnippet().contains("away from target"));
    }

    private Polyline route() {
        // The first line overlay that is not a Polygon counts as the route. Null until one is
        // added, which waitFor polls for.
        for (Overlay o : fragment.getMapView().getOverlays()) if (o instanceof Polyline && !(o instanceof org.osmdroid.views.overlay.Polygon)) return (Polyline) o;
        return null;
    }
}
