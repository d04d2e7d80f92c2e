/*
 * Checks the activation screen with a blank, an unknown and a known server name, typed into the
 * key field and submitted by activate. Opening the screen for the first time already moves on to
 * the login screen. On success the login screen starts and preferences hold the server's base URL,
 * the key and a sender id.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Activating the app against a tracking server by its name. */
public class ActivationTest extends ScreenDriver {

    private Activation activation;

    /**
     * The toast shadow is reset first, so each check reads only the toast from this attempt.
     */
    private void activate(String serverName) {
        ShadowToast.reset();
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(serverName);
        ((Button) activation.findViewById(R.id.btnActive)).performClick();
    }

    @Test
    public void aServerNameActivatesAndAnEmptyOneIsRefused() {
        activation = open(Activation.class);
        // the first run activates at once with the fixed name, through the app's server list
        assertEquals(LoginActivity.class.getName(), awaitNextStarted(activation).getComponent().getClassName());

        // A name of blanks only is refused at once with a toast and starts no activity. No server
        // round trip is awaited, unlike the unknown name below.
        activate("   ");
        assertEquals(activation.getString(R.string.please_enter_server_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activation).getNextStartedActivity());

        activate("no-such-server");
        assertEquals(activation.getString(R.string.invalid_server_name), awaitToast());

        activate("demo");
        Intent next = awaitNextStarted(activation);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl(), prefs().getBaseUrl());
        assertEquals("demo", prefs().getActivationKey());
        assertEquals("100000000001", prefs().getFcmSenderId());
    }
}
