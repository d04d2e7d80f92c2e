/*
 * Helpers for report-fragment tests. signIn writes UserID and timeZone into the package-named
 * preferences and has VTSApplication update its zone; host builds a RoutInfoReportsActivity and
 * adds the fragment to R.id.container at once; idle and waitFor drain the main looper, waitFor
 * polling until a condition holds; table reaches the adapter of a FixTableLayout's RecyclerView.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.extra.VTSApplication;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.trackmyvehicle.vts.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.res.ViewIds;

/** Opens report fragments in the app's reports activity (MainActivity, their later host, is not in the build). */
public final class ScreenHost {
    private ScreenHost() {
    }

    /** Signs user 501 of the stand-in's data in (the id the report calls send), in the user's time zone as the login stores it. */
    public static void signIn(Context context) {
        // commit() writes synchronously, and the write comes first so updateTimeZone runs with
        // these values in place.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("UserID", "501").putString("timeZone", "Asia/Kolkata").commit();
        VTSApplication.instance.updateTimeZone();
    }

    public static RoutInfoReportsActivity host(Fragment fragment) {
        RoutInfoReportsActivity activity = Robolectric.buildActivity(RoutInfoReportsActivity.class).setup().get();
        // commitNow runs the transaction before returning, so the fragment's views exist; the idle
        // then runs what the fragment posted.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (replies arrive on a worker thread), at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 passes of a 10 ms sleep, about 5 s plus idling; on timeout it returns
        // quietly, so the caller must assert the condition itself.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs callbacks posted just as the condition turned true.
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends com.welratec.report.overview.table.TableRow> TableAdapter<T> table(FixTableLayout layout) {
        // The cast to TableAdapter<T> is unchecked: a wrong row type only fails, with
        // ClassCastException, where rows are used.
        return (TableAdapter<T>) ((RecyclerView) layout.findViewById(ViewIds.recyclerView)).getAdapter();
    }
}
