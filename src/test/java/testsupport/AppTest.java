package testsupport;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A test of the app in Robolectric; the app's Firebase set-up is undone after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void forgetFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
