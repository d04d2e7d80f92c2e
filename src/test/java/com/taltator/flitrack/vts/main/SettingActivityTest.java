/*
 * Robolectric tests of SettingActivity. Each test drives one of its dialogs through real clicks,
 * then checks the stored preferences and the methods the server was asked for. open() signs in,
 * grants the given screen-right ids, registers a playable custom sound and builds the activity.
 * menu() fires a toolbar item inside a dialog. Saves that go through the server are checked with
 * await, because the preference changes only after the reply. The deactivation test follows
 * sign-out through Activation to a new login, and the last test checks the live map after a Google
 * choice.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.extra.MapProvider;
import com.taltator.flitrack.vts.extra.VTSApplication;
import com.taltator.flitrack.vts.fragments.LiveTrackingFragment;
import com.taltator.flitrack.vts.widgets.basemap.google.BaseGoogleMapFragment;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import testsupport.ScreenHost;
import java.util.Arrays;

public class SettingActivityTest extends ScreenDriver {

    /**
     * Grants exactly the given ids as the screen rights, replacing any earlier list.
     */
    private SettingActivity open(String... screenIds) {
        signIn();
        prefs().setScreenRights(new ArrayList<>(Arrays.asList(screenIds)));
        android.net.Uri sound = android.net.Uri.parse("content://media/internal/audio/media/1");
        // ShadowMediaPlayer prepares only data sources it has been told about. MediaInfo(1000, 0)
        // gives the sound a 1000 ms length and no preparation delay, so the activity can load the
        // saved custom sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        prefs().setCustomSound(sound.toString());
        // setup() takes the activity through create, start, resume and visible before the test
        // touches any views.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void menu(Dialog dialog, int itemId) {
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // Runs the item's action as a tap would, even though no toolbar is on screen. The flags
        // are 0.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Sound and vibration switches are saved; turning notifications off turns both off. */
    @Test
    public void alertSwitchesAreSaved() {
        SettingActivity a = open("1243", "1475");
        a.findViewById(R.id.tvAlert).performClick();
        // The alert settings open in a dialog, and getLatestDialog returns the one just shown.
        Dialog d = ShadowDialog.getLatestDialog();
        SwitchCompat sound = d.findViewById(R.id.swSound);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Turning sound off leaves vibration as it was.
        assertFalse(prefs().isSound());
        assertTrue(prefs().isVibrate());

        ((SwitchCompat) d.findViewById(R.id.swNotification)).performClick();
        // With notifications off, vibrate is stored as false and its switch is disabled, so it
        // cannot be turned back on in this state.
        assertFalse(prefs().getSwState());
        assertFalse(prefs().isVibrate());
        assertFalse(((SwitchCompat) d.findViewById(R.id.swVibrate)).isEnabled());
    }

    /** The port order is sent with setMobilesetting and saved once the server accepts it. */
    @Test
    public void portOrderIsSentAndSaved() {
        // Set before open so the dialog builds its rows from these three ports.
        prefs().setPortInfo("IGNITION,AC,DOOR");
        SettingActivity a = open("1243", "1475");
        a.findViewById(R.id.tvPort).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.rv_ports);
        // The list holds at least one row for each of the three saved ports.
        assertTrue(list.getAdapter().getItemCount() >= 3);
        // Cleared after the dialog has built its rows, so the await below passes only once a new
        // value is saved after the server replies.
        prefs().setPortInfo("");
        menu(d, R.id.menu_apply);
        await(() -> !prefs().getPortInfo().isEmpty());
        assertTrue(server.requestedMethods().contains("setMobilesetting"));
        assertTrue(prefs().getPortInfo().contains("IGNITION"));
        // Applying also closes the dialog.
        assertFalse(d.isShowing());
    }

    /** The chosen startup screen is sent and saved. */
    @Test
    public void startupScreenIsSentAndSaved() {
        // Under the default package and client the status choice is visible. The client-100 test
        // below expects it to be hidden.
        SettingActivity a = open("1258", "1243", "1475");
        a.findViewById(R.id.tvStartUp).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View status = d.findViewById(R.id.rbStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        status.performClick();
        menu(d, R.id.menu_save);
        // After the status choice is picked and saved, the stored start-up position becomes 1243.
        await(() -> prefs().getStartUpPosition() == 1243);
        assertTrue(server.requestedMethods().contains("setMobilesetting"));
    }

    /** In the build that hides the status start-up for client 100, the start-up dialog still opens. */
    @Test
    public void clientHundredStartupDialogOpensWithoutTheStatusChoice() {
        signIn();
        // Package name and client id are set separately. The id goes straight into the
        // shared-preferences file named after the app package, and commit writes it before the
        // activity reads it.
        prefs().setPackageName("com.taltator.tracknovate.vts");
        context().getSharedPreferences("com.taltator.trackmyvehicle.vts", 0).edit().putInt("clientId", 100).commit();
        prefs().setScreenRights(new ArrayList<>(Arrays.asList("1258", "1243", "1475")));
        // Built directly instead of through open(), so no custom sound is registered.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.tvStartUp).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The status choice is hidden while the dashboard choice is still offered.
        assertEquals(View.GONE, d.findViewById(R.id.rbStatus).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.rbDashboard).getVisibility());
    }

    /** Choosing a map stores it as the default map and switches the provider; id 1 is Google. */
    @Test
    public void mapChoiceIsStored() {
        // Google (MAPID 1) starts as the default, so picking row 1 moves the default to Open
        // Street.
        prefs().setMapProviderData("[{\"MAPID\":1,\"MAPNAME\":\"Google\",\"defaultMap\":true},{\"MAPID\":2,\"MAPNAME\":\"Open Street\"}]");
        SettingActivity a = open("1243", "1475");
        a.findViewById(R.id.vg_map_Setting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.rvMapType);
        // Measuring and laying out creates the view holder at position 1 that the click needs.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The choice takes effect at once on the application-wide provider, not only in
        // preferences.
        assertEquals(MapProvider.MAP_PROVIDER_OSM, VTSApplication.instance.getMapProvider());
        assertTrue(prefs().getMapProvider().contains("\"MAPID\":2"));
        // The stored list now marks MAPID 2 as the default.
        assertTrue(prefs().getMapProviderData().contains("\"MAPID\":2,\"MAPNAME\":\"Open Street\",\"defaultMap\":true"));

        ((SwitchCompat) d.findViewById(R.id.chk_traffic)).performClick();
        // The traffic switch in the same dialog is stored as the traffic-layer flag.
        assertTrue(prefs().isTrafficLayer());
    }

    /** Its row stays hidden; the switch it holds deactivates: the session goes, activation and login follow. */
    @Test
    public void deactivationClearsTheSessionAndReopensActivation() {
        // Sets up an activated phone and a signed-in MainActivity, so that activity's finishing
        // can be checked as well.
        activatedPhone();
        MainActivity main = signedIn(new Intent());
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The row's label is hidden, but the switch still responds to a click.
        assertEquals(View.GONE, a.findViewById(R.id.tvDeactivation).getVisibility());
        a.findViewById(R.id.swDeactivate).performClick();
        // btnApply confirms the dialog that the switch opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnApply).performClick();

        Intent next = awaitNextStarted(a);
        assertEquals(Activation.class.getName(), next.getComponent().getClassName());
        // Both the settings screen and the main screen finish, not only the one clicked.
        assertTrue(main.isFinishing() && a.isFinishing());
        assertFalse(prefs().isLoggedIn());
        // doLogout is awaited because the request may go out after the screen switch.
        await(() -> server.requestedMethods().contains("doLogout"));
        // Continues the flow: Activation opens LoginActivity, which then logs in with "demo123",
        // showing sign-in still works after deactivation.
        logIn(open(LoginActivity.class, awaitNextStarted(open(Activation.class, next))), "demo123");
    }

    /** With Google chosen in Settings, the live map puts up the Google map fragment without failing on the manifest. */
    @Test
    public void googleChoiceOpensTheLiveMapOnGoogle() {
        // Open Street starts as the default here, so picking row 0 switches to Google.
        prefs().setMapProviderData("[{\"MAPID\":1,\"MAPNAME\":\"Google\"},{\"MAPID\":2,\"MAPNAME\":\"Open Street\",\"defaultMap\":true}]");
        SettingActivity a = open("1243", "1475");
        a.findViewById(R.id.vg_map_Setting).performClick();
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.rvMapType);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        LiveTrackingFragment live = new LiveTrackingFragment();
        // Hosting the fragment runs its view creation, and the assertion expects it to have placed
        // the Google map fragment in mapContainer.
        ScreenHost.host(live);
        assertTrue(live.getChildFragmentManager().findFragmentById(R.id.mapContainer) instanceof BaseGoogleMapFragment);
    }
}
