/*
 * Runs the app screen by screen against a local TrackingServer, started on the port in
 * launcher.port (0 takes any free port). Before any screen opens, every ServerConfig URL is
 * pointed at the server, the cached Retrofit is dropped and, if launcher.user is set, a session is
 * stored. The loop then follows intents: each activity is built and made visible, waitForNext runs
 * its main looper until it starts another, and print dumps its texts. Launching stops after six
 * screens or when a screen starts nothing; the finally block always stops the server, even when a
 * screen throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.flitrack.vts.extra.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.ServerConfig;
import app.network.MyRetrofit;
import stubs.server.TrackingServer;

/**
 * The start command (README): starts the app the way Android does, from the manifest's launcher
 * activity, under Robolectric, with the tracking-server stand-in running and the app's server
 * settings pointed at it, and prints the visible texts of each screen that opens. Not a test.
 * -Dlauncher.user / -Dlauncher.password start with a stored session of that user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TrackingServer server = TrackingServer.start(Integer.getInteger("launcher.port", 0));
        try {
            System.out.println("tracking-server stand-in on " + server.baseUrl());
            // Every slot is overwritten, so whichever entry the app picks reaches the same local
            // server.
            for (int i = 0; i < ServerConfig.serverUrls.length; i++) ServerConfig.serverUrls[i] = server.baseUrl();
            // Cleared only after the URLs change, so no client made before the rewrite is kept.
            MyRetrofit.retrofit = null;
            // the emulated device gets one system ringtone, as a phone has
            Robolectric.setupContentProvider(com.taltator.flitrack.vts.main.DeviceRingtones.class,
                    android.provider.MediaStore.AUTHORITY);
            String user = System.getProperty("launcher.user");
            if (user != null) {
                AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
                prefs.saveActivation("Server 3", "Server 3", "127.0.0.1", "100000000001");
                prefs.setBaseUrl(server.baseUrl());
                // Activation and login are stored before the launch intent is resolved, so the
                // first screen already finds a session; an unset launcher.password stores an empty
                // password.
                prefs.saveLoginDetails("", 0, user, "", "", System.getProperty("launcher.password", ""), "UTC", 0L,
                        "HH:mm:ss", "dd-MM-yyyy", 0, false, false, false, "", "", "", 0, false, false);
            }
            // The launcher activity of the manifest; if the package has none this is null and the
            // loop below never runs.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The cap of six ends a chain of screens that keeps starting new ones.
            for (int screen = 0; screen < 6 && intent != null; screen++) {
                // asSubclass throws ClassCastException if the component named by the intent is not
                // an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives create, start, resume and makes the window visible, so views
                // report isShown() to print.
                Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
                // The wait comes before printing, so the texts are those after the screen's timers
                // and server replies have run.
                intent = waitForNext(activity);
                System.out.println("== " + type.getSimpleName());
                print(activity.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the screen work (timers, server answers) for up to 15 s, until it starts another one. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 500 ms and sleeps 100 ms of real time for worker
            // threads, so in 15 s of wall time (at most 150 passes) the screen can see up to 75 s
            // of timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // getNextStartedActivity takes the intent out of the queue; one with no component,
            // such as an implicit intent, is consumed and skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Runs what the current screen posted while starting the next one before the
                // caller prints it.
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(100);
        }
        // Null ends the launch loop in launch().
        return null;
    }

    private static void print(View view) {
        // A hidden view makes its whole subtree report not shown, so nothing inside it prints.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and whitespace-only ones skipped.
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so texts print in the order of the view tree.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
