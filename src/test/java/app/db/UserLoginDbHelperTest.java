/*
 * Checks that UserLoginDbHelper keeps one remembered login per user name, holding the password of
 * the latest save, and lists demo before metro when read back through getAutoCorrectItems.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.taltator.flitrack.vts.models.AutoCorrectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import testsupport.AppTest;

public class UserLoginDbHelperTest extends AppTest {

    @Test
    public void rememberedLoginIsReadBackOnceWithItsLatestPassword() {
        UserLoginDbHelper db = new UserLoginDbHelper(context());
        db.saveUser("demo", "first");
        db.saveUser("demo", "second");
        db.saveUser("metro", "metro123");

        ArrayList<AutoCorrectItem> items = db.getAutoCorrectItems();

        // Three saves but two items: the second save of demo replaced the first instead of adding
        // a row.
        assertEquals(2, items.size());
        assertEquals("demo", items.get(0).getUserName());
        assertEquals("second", items.get(0).getPassword());
        assertEquals("metro", items.get(1).getUserName());
    }
}
