/*
 * Drives FilterDialog on a plain AppCompatActivity after saving login details, opening the
 * company, branch and vehicle sections in turn. Each section click sends a request and shows
 * progressFilter, and awaitLoad idles the main looper until that bar is gone. rows lays out a
 * section's list to read its names, tick clicks one row, and count reads the section's
 * selected-count label. The first test checks that each choice narrows the next list and that
 * Apply hands the chosen ids to the listener. The second checks that branches are neither shown
 * nor requested before a company is picked.
 */
package com.taltator.flitrack.vts.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.presenter.PresenterView;
import io.reactivex.disposables.Disposable;
import testsupport.StubServerTest;

/** The filter dialog narrows company, then branch, then vehicle against the stand-in server. */
public class FilterDialogTest extends StubServerTest {

    /**
     * These fields are set in each test, and the helpers below read dialogView, so the helpers
     * only work after the dialog is shown and its root is found.
     */
    private AppCompatActivity activity;
    private View dialogView;

    /**
     * A presenter whose callbacks do nothing, because the tests read state from the views instead.
     */
    private final PresenterView presenter = new PresenterView() {
        @Override public void showError(String msg) { }
        @Override public void hideLoading() { }
        @Override public void addDisposable(Disposable disposable) { }
        @Override public void showNoData() { }
    };

    private View container(int id) {
        return dialogView.findViewById(id);
    }

    /** Waits for the request's answer to reach the main thread (the progress bar goes away). */
    private void awaitLoad() throws InterruptedException {
        View progress = dialogView.findViewById(R.id.progressFilter);
        // Up to 200 rounds of 20 ms, about four seconds, each idling the main looper so work
        // posted to it, such as the server's answer, is run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progress.getVisibility() == View.GONE) return;
            Thread.sleep(20);
        }
        // If the bar never hides, the test fails here instead of reading an empty list.
        throw new AssertionError("no answer from the server");
    }

    /** Lays the open list out and returns the row texts it shows. */
    private List<String> rows(int containerId) {
        RecyclerView rv = container(containerId).findViewById(R.id.rvFilter);
        // An exact 800-pixel width and a height of at most 2000 let the list size itself to its
        // rows, so the few rows here all become child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvValue)).getText().toString());
        }
        return names;
    }

    private void tick(int containerId, int row) {
        RecyclerView rv = container(containerId).findViewById(R.id.rvFilter);
        // The click goes to layItem inside the row, and the row must already be laid out by an
        // earlier call to rows.
        rv.getChildAt(row).findViewById(R.id.layItem).performClick();
    }

    private String count(int containerId) {
        return ((TextView) container(containerId).findViewById(R.id.tvFilterCount)).getText().toString();
    }

    @Test
    public void companyThenBranchNarrowsTheVehiclesAndApplyHandsOnTheIds() throws Exception {
        // Login details are stored before the activity and the dialog are created.
        prefs().saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 3, false, false, false, "", "", "", 0, false, false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterDialog dialog = new FilterDialog(activity, presenter);
        // The listener copies the four values it gets into this array so they can be checked after
        // Apply, and a value stays null when nothing of that kind was chosen.
        String[] applied = new String[4];
        dialog.setApplyListener((company, branch, group, vehicle) -> {
            applied[0] = company; applied[1] = branch; applied[2] = group; applied[3] = vehicle;
            // The listener is a Kotlin function type, so from Java it must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's root layout is taken from the latest dialog Robolectric recorded, and all
        // section containers are looked up inside it.
        dialogView = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layLiveTrackingFilter);

        container(R.id.layFilterCompany).performClick();
        awaitLoad();
        assertEquals(List.of("Demo Logistics"), rows(R.id.layFilterCompany));
        tick(R.id.layFilterCompany, 0);
        // Ticking the only company sets that section's count to 1.
        assertEquals("1", count(R.id.layFilterCompany));

        container(R.id.layFilterBranch).performClick();
        awaitLoad();
        // With a company chosen, the branch request returns two branches, and the first one is
        // ticked.
        assertEquals(List.of("North Yard", "South Yard"), rows(R.id.layFilterBranch));
        tick(R.id.layFilterBranch, 0);
        assertEquals("1", count(R.id.layFilterBranch));

        container(R.id.layFilterObject).performClick();
        awaitLoad();
        // With the first branch picked, only two vehicles are listed, and the second one is
        // ticked.
        assertEquals(List.of("MH12AB1001", "MH12AB1003"), rows(R.id.layFilterObject));
        tick(R.id.layFilterObject, 1);

        dialogView.findViewById(R.id.btnApply).performClick();
        // Apply passes company 1, branch 11 and vehicle 1003 as strings, and null for the group
        // that was never chosen.
        assertEquals("1", applied[0]);
        assertEquals("11", applied[1]);
        assertNull(applied[2]);
        assertEquals("1003", applied[3]);
    }

    @Test
    public void branchesAreNotRequestedBeforeACompanyIsChosen() throws Exception {
        prefs().saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 3, false, false, false, "", "", "", 0, false, false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterDialog dialog = new FilterDialog(activity, presenter);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialogView = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layLiveTrackingFilter);

        // Opening branches with no company chosen must toast and leave the section's list hidden.
        container(R.id.layFilterBranch).performClick();
        // Idling lets the toast be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please select a company", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, container(R.id.layFilterBranch).findViewById(R.id.layFilterList).getVisibility());
        // The request log shows that no getBranch call was made.
        assertEquals(false, server.requestedMethods().contains("getBranch"));
    }
}
