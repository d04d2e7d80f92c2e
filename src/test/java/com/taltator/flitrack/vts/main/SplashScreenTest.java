/*
 * Follows the launcher flow through ScreenDriver. `open` builds a screen, and `awaitNextStarted`
 * returns the intent that screen launches, which is passed to `open` for the next screen. A fresh
 * install goes from splash through activation to the login card. A stored session logs in again
 * and goes straight to MainActivity.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;

import java.time.Duration;

/** The launcher screen. */
public class SplashScreenTest extends ScreenDriver {

    @Test
    public void freshInstallGoesFromSplashThroughActivationToLogin() {
        SplashScreen splash = open(SplashScreen.class);
        // Moves the main looper's clock 3 s so work the splash posts with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toActivation = awaitNextStarted(splash);
        assertEquals(Activation.class.getName(), toActivation.getComponent().getClassName());

        // The first run activates at once with the fixed name, through the app's server list.
        Activation activation = open(Activation.class, toActivation);
        Intent toLogin = awaitNextStarted(activation);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, toLogin);
        assertEquals(View.VISIBLE, login.findViewById(R.id.card_view).getVisibility());
        // The login screen asked the server for `getToConnectStatus` while starting.
        assertTrue(server.requestedMethods().contains("getToConnectStatus"));
    }

    @Test
    public void storedSessionLogsInAgainAndOpensTheMainScreen() {
        // Activation is done and a login is stored before the splash opens, so it skips both
        // activation and the login screen.
        activated();
        prefs().saveLoginDetails("501", 1, "demo", "1", "1", "demo123", "Asia/Kolkata", 0L, "HH:mm",
                "dd-MM-yyyy", 1, false, false, false, "", "", "", 0, false, false);

        SplashScreen splash = open(SplashScreen.class);
        Intent next = awaitNextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored session is sent to the server again and the logged-in flag is still set
        // afterwards.
        assertTrue(server.requestedMethods().contains("doLogin"));
        assertTrue(prefs().isLoggedIn());
    }
}
