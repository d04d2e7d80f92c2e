/*
 * One TrackingServer per test class, on a free port, started before the class and stopped after
 * it. Before each test the static Retrofit and AppPreferences singleton are cleared, the new
 * preferences get the server's base URL and Retrofit is rebuilt with main-thread callbacks; after
 * each test the statics are cleared again. JUnit runs forgetApp before AppTest's endApp.
 */
package testsupport;

import com.taltator.flitrack.vts.extra.AppPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;

import app.network.MyRetrofit;
import stubs.server.TrackingServer;

/** Runs each test against a tracking-server stand-in on loopback, with the app's base URL on it. */
public abstract class StubServerTest extends AppTest {
    /**
     * Shared by every test of the class, so data the server holds carries from one test to the
     * next.
     */
    protected static TrackingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TrackingServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // Order matters: statics are cleared first, so the base URL goes through a new preferences
        // instance and Retrofit is rebuilt after the URL is set.
        resetStatics();
        prefs().setBaseUrl(server.baseUrl());
        mainThreadCallbacks();
    }

    /**
     * On a device Retrofit hands Call callbacks to the main thread; on the JVM it detects no Android
     * and runs them on OkHttp's thread. The app's own Retrofit is kept, with main-thread delivery.
     */
    protected void mainThreadCallbacks() {
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        MyRetrofit.retrofit = MyRetrofit.getRetrofit(context()).newBuilder().callbackExecutor(main::post).build();
    }

    @After
    public void forgetApp() throws Exception {
        resetStatics();
    }

    /** Stores the session of the data's company admin "demo" (user 501, reseller 7). */
    public void signIn() {
        prefs().saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L, "HH:mm:ss",
                "dd-MM-yyyy", 3, true, true, true, "", "", "", 0, false, false);
    }

    protected AppPreferences prefs() {
        return AppPreferences.getInstance(context());
    }

    /** The app keeps its Retrofit and preferences in statics; each test starts from none. */
    private static void resetStatics() throws Exception {
        MyRetrofit.retrofit = null;
        // Reached by reflection on the private static field appPreferences; renaming it in
        // AppPreferences makes every test's setup throw NoSuchFieldException.
        Field instance = AppPreferences.class.getDeclaredField("appPreferences");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
