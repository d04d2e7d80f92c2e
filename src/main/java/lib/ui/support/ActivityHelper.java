/*
 * Keeps the given activity in a final field set once by the constructor; nothing here reads the
 * field back.
 */
package lib.ui.support;

import android.app.Activity;

/**
 * A helper made for one activity; ObjectDocumentActivity makes one as it sets up its list and
 * calls nothing on it, so it only holds that activity.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
