/*
 * Base class for Robolectric tests: subclasses get the application as context(), and after each
 * test Firebase instances are cleared and RxJava's shared schedulers restarted.
 */
package testsupport;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A test of the app in Robolectric; the app's Firebase set-up is undone after each test, and the
 * timers its screens left running (Rx intervals polling the server) stop, as they would with the
 * app's process: one test's screens never call out during the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endApp() {
        FirebaseApp.clearInstancesForTest();
        // Shutting the schedulers down drops the work queued on them; start() brings up new ones
        // for the next test.
        Schedulers.shutdown();
        Schedulers.start();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
