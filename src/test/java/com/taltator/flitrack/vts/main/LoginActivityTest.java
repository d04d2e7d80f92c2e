/*
 * Exercises the login screen under Robolectric against the local tracking server that the base
 * class sets up. Before each test the app is activated, given a fixed Android id and the
 * phone-state permission, and LoginActivity is opened. Each test then fills the form through logIn
 * or taps a link. It waits on the main looper, through the inherited await helpers, for the toast,
 * dialog or started intent that the screen's background call produces. Preferences and the
 * server's request log are shared with the app, so assertions read prefs() and
 * server.requestedMethods() after each flow.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login screen and what follows a login. */
public class LoginActivityTest extends ScreenDriver {

    /**
     * Built fresh before each test; tests that need a second login screen open a separate instance
     * rather than reusing this one.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        // Stores an activation and points the base URL at the test server, so the login request
        // reaches it.
        activated();
        // A fixed ANDROID_ID, so whatever the screen derives from the device id is the same in
        // every run.
        android.provider.Settings.Secure.putString(context().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f2a9c31d0e4b7a8");
        // Grants READ_PHONE_STATE on the application's shadow, so the screen's permission check
        // passes without a prompt.
        shadowOf(context().getApplicationContext() instanceof android.app.Application
                ? (android.app.Application) context() : null)
                .grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // open runs the activity through setup (create, start, resume), so its views exist before
        // any click.
        login = open(LoginActivity.class);
    }

    /**
     * The click only starts the request and the outcome arrives later on the main looper, so
     * callers follow this with awaitToast, awaitDialog or awaitNextStarted.
     */
    private void logIn(String user, String password, boolean remember) {
        // Clears recorded toasts so awaitToast sees only this attempt's toast; otherwise a toast
        // from an earlier attempt in the same test would satisfy it at once.
        ShadowToast.reset();
        ((AutoCompleteTextView) login.findViewById(R.id.edUsername)).setText(user);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(remember);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void wrongPasswordIsRefusedAndARememberedLoginIsOffered() {
        // Wrong password with remember ticked; the last lines of the test check that this refused
        // attempt stored no remembered login.
        logIn("demo", "wrong", true);
        assertEquals("Invalid user name or password", awaitToast());
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Right password with remember still ticked, so this name should be offered on the next
        // login screen.
        logIn("demo", "demo123", true);
        Intent next = awaitNextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The user id saved from the login reply must match the one the server data gives demo.
        assertEquals("501", prefs().getUserId());

        // A newly opened login screen loads remembered logins into the username field's adapter; a
        // count of one shows that only the successful attempt was stored.
        ListAdapter offered = ((AutoCompleteTextView) open(LoginActivity.class).findViewById(R.id.edUsername)).getAdapter();
        assertEquals(1, offered.getCount());
        assertEquals("demo", ((com.taltator.flitrack.vts.models.AutoCorrectItem) offered.getItem(0)).getUserName());
    }

    @Test
    public void forgottenPasswordIsResetForTheUserName() {
        // The forgot-password link opens a custom dialog with a user-name field and a submit
        // button.
        login.findViewById(R.id.tvForgotPassword).performClick();
        // awaitAnyDialog waits for any showing dialog, and the result is then cast to AlertDialog.
        AlertDialog dialog = (AlertDialog) awaitAnyDialog();
        ((EditText) dialog.findViewById(R.id.etUserName)).setText("demo");
        dialog.findViewById(R.id.cdSubmit).performClick();

        // The toast text is built from the server's reply for demo, so it proves the reply reached
        // the screen.
        assertEquals("Password reset mail sent to demo@tracking.example", awaitToast());
        assertFalse(dialog.isShowing());
        // The request must have gone to the server as forgotPassword, not just been answered
        // locally.
        assertTrue(server.requestedMethods().contains("forgotPassword"));
    }

    @Test
    public void uniqueIdIsShownAndCopied() {
        // The unique-id button shows the id kept in preferences in an alert.
        login.findViewById(R.id.btnImei).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(prefs().getImei(), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted before the clipboard is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The same value must be the first item of the primary clip.
        assertEquals(prefs().getImei(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Each vendor link on the login screen opens its page in the browser. */
    @Test
    public void vendorLinksOpenTheirPages() {
        // Each pair holds the visible link text and the suffix its page's host must end with.
        String[][] links = {{"Pay online", "razorpay.com"}, {"Facebook", "facebook.com"}, {"YouTube", "youtube.com"},
                {"Twitter", "twitter.com"}, {"WhatsApp", "wa.me"}};
        for (String[] link : links) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            // Searches the whole window by visible text; only the first match is clicked, so a
            // label that appears twice must be first on the link meant.
            login.getWindow().getDecorView().findViewsWithText(found, link[0], android.view.View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass checks only the
            // intent that its own click started.
            Intent view = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // endsWith lets a subdomain of the host pass; on failure the message shows the full
            // data string.
            assertTrue(view.getDataString(), view.getData().getHost().endsWith(link[1]));
        }
    }

    @Test
    public void changeServerForgetsTheActivation() {
        // Tapping change-server must drop the activation and return to the activation screen.
        login.findViewById(R.id.tv_change_server).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debounce re-arms on the looper
        assertFalse(prefs().hasActivationKey());
        assertEquals(Activation.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void licenceWarningIsShownBeforeTheMainScreen() {
        // An account whose server data has a vehicle with an expired licence; remember is off.
        logIn("metro", "metro123", false);
        AlertDialog dialog = awaitDialog();
        assertEquals("The licence of 1 vehicle has expired. Please renew it.", message(dialog));
        // The main screen is held back until the warning is acknowledged.
        assertNull(shadowOf(login).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the positive button lets the login go on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePromptOpensTheStore() throws Exception {
        // Copies the shared server data to a temp file with minVersion raised above the app's, so
        // only this test sees a required update.
        java.nio.file.Path data = java.nio.file.Files.createTempFile("tracking-data", ".json");
        // replace is a literal text match: if the data file's spacing or value differs, nothing
        // changes, no dialog appears and awaitDialog fails after 20 s.
        java.nio.file.Files.writeString(data, java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/tracking-data.json"))
                .replace("\"minVersion\": \"2.6.0\"", "\"minVersion\": \"9.9.9\""));
        // Port 0 lets the server take any free port, so it cannot clash with the shared server.
        stubs.server.TrackingServer newer = stubs.server.TrackingServer.start(0, data);
        try {
            // Only the login in this test uses the newer server; the shared server still serves
            // the unchanged data.
            prefs().setBaseUrl(newer.baseUrl());
            logIn("demo", "demo123", false);
            AlertDialog dialog = awaitDialog();
            assertEquals("A newer version of the app is required.", message(dialog));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The positive button opens the store page of the app's package and finishes the login
            // screen.
            assertEquals("market://details?id=com.taltator.trackmyvehicle.vts",
                    shadowOf(login).getNextStartedActivity().getDataString());
            assertTrue(login.isFinishing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running into
            // later tests.
            newer.stop();
        }
    }

    @Test
    public void blockedAccountIsStopped() {
        // An account that the server data marks as blocked.
        logIn("blocked", "blocked123", false);
        AlertDialog dialog = awaitDialog();
        assertEquals("Your account is blocked. Contact support.", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // A blocked login finishes the screen and starts no next activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
