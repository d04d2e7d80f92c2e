/*
 * Runs AppPreferences through three stages on one instance: saving an activation, a base URL and a
 * login, then resetServerConfig, then clear. resetServerConfig ends the logged-in state but leaves
 * the activation key, user id, base URL and sender id; clear drops the activation and empties the
 * user id.
 */
package com.taltator.flitrack.vts.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.AppTest;

/** The stored session: what a login saves, what logging out keeps, and what changing server forgets. */
public class AppPreferencesTest extends AppTest {

    @Test
    public void logoutForgetsTheLoginButKeepsTheActivationAndChangingServerForgetsBoth() {
        AppPreferences prefs = new AppPreferences(context());
        prefs.saveActivation("KEY-1", "Server 3", "10.0.0.3", "1234");
        prefs.setBaseUrl("http://127.0.0.1:8080/");
        // The long positional tail only fills the remaining login fields; the test reads back just
        // the user id and the logged-in flag.
        prefs.saveLoginDetails("501", 1, "demo", "1", "1", "demo123", "Asia/Kolkata", 0L, "HH:mm:ss",
                "dd-MM-yyyy", 1, false, false, false, "", "", "", 0, false, false);
        assertTrue(prefs.isLoggedIn());
        assertEquals("501", prefs.getUserId());

        prefs.resetServerConfig();
        assertFalse(prefs.isLoggedIn());
        assertTrue(prefs.hasActivationKey());
        assertEquals("501", prefs.getUserId());
        assertEquals("http://127.0.0.1:8080/", prefs.getBaseUrl());
        assertEquals("1234", prefs.getFcmSenderId());

        prefs.clear();
        assertFalse(prefs.hasActivationKey());
        assertEquals("", prefs.getUserId());
    }
}
