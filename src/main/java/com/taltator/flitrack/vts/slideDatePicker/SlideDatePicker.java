/*
 * DatePickerBuilder gathers the settings and calls the constructor here, which copies them
 * straight into one PickerFragment. show() adds that fragment under the tag "slideDatePicker", and
 * its onCreateDialog builds the views later. The dialog body is a vertical layout holding a
 * DatePicker and, only when showTime is set, a TimePicker, both seeded from initialDate. OK
 * rebuilds the moment from initialDate with the picked fields laid over it and passes it to the
 * listener. Cancel, back and outside taps call nothing.
 */
package com.taltator.flitrack.vts.slideDatePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker (with a time picker below it when asked) shown as a dialog fragment; OK hands the
 * picked moment to the listener. Made by {@link com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder}.
 */
public class SlideDatePicker {
    /**
     * Values for the theme argument; any other value, 0 included, becomes theme resource 0 below.
     */
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;
    /**
     * The tag under which the fragment manager holds the dialog fragment.
     */
    static final String TAG = "slideDatePicker";

    private final FragmentManager fragmentManager;
    /**
     * Created up front so that the constructor can fill its fields before show() runs
     * onCreateDialog.
     */
    private final PickerFragment fragment = new PickerFragment();

    public SlideDatePicker(FragmentManager fragmentManager, DatePickerListener listener, Date initialDate,
                           Date minDate, Date maxDate, boolean showTime, boolean cancelable, int theme,
                           int indicatorColor) {
        this.fragmentManager = fragmentManager;
        fragment.listener = listener;
        // A null initial date means the current moment. Both onCreateDialog and the OK handler
        // call setTime with it, so it must not stay null.
        fragment.initialDate = initialDate != null ? initialDate : new Date();
        // A null min or max leaves the DatePicker unbounded on that side.
        fragment.minDate = minDate;
        fragment.maxDate = maxDate;
        fragment.showTime = showTime;
        fragment.theme = theme;
        fragment.indicatorColor = indicatorColor;
        // Set on the fragment, which applies it to its dialog and so governs back-press and
        // outside-tap dismissal.
        fragment.setCancelable(cancelable);
    }

    public void show() {
        fragment.show(fragmentManager, TAG);
    }

    public static class PickerFragment extends DialogFragment {
        DatePickerListener listener;
        Date initialDate = new Date();
        Date minDate;
        Date maxDate;
        boolean showTime;
        int theme;
        int indicatorColor;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initialDate);
            LinearLayout layout = new LinearLayout(requireContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            DatePicker datePicker = new DatePicker(requireContext());
            if (minDate != null) datePicker.setMinDate(minDate.getTime());
            if (maxDate != null) datePicker.setMaxDate(maxDate.getTime());
            // Calendar.MONTH is zero-based, as DatePicker expects, so no offset is applied: 15
            // March passes month 2.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            layout.addView(datePicker);
            // Built and seeded even when it is not added, because the OK handler closes over it.
            TimePicker timePicker = new TimePicker(requireContext());
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            if (showTime) layout.addView(timePicker);

            // THEME_DARK and THEME_LIGHT select the device-default alert themes. Resource 0 makes
            // AlertDialog.Builder use the context's own alert dialog theme.
            int themeRes = theme == THEME_DARK ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                    : theme == THEME_LIGHT ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : 0;
            AlertDialog dialog = new AlertDialog.Builder(requireContext(), themeRes)
                    .setView(layout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        // Starting from initialDate carries seconds and milliseconds over, and
                        // also the time of day when no TimePicker is shown. For example, an
                        // initial 10:30:15 with the date changed to 5 June and time hidden gives 5
                        // June 10:30:15.
                        Calendar picked = Calendar.getInstance();
                        picked.setTime(initialDate);
                        // This set overload changes only year, month and day, leaving the hour and
                        // smaller fields as they are.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (showTime) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            picked.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        // With no listener, OK just closes the dialog.
                        if (listener != null) listener.onDateSet(picked.getTime());
                    })
                    .create();
            // Zero keeps the default button colours. The buttons exist only once the dialog is
            // shown, so the colouring waits for the show listener.
            if (indicatorColor != 0) {
                dialog.setOnShowListener(d -> {
                    for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                        Button button = dialog.getButton(which);
                        // A missing button is skipped rather than coloured.
                        if (button != null) button.setTextColor(indicatorColor);
                    }
                });
            }
            return dialog;
        }
    }
}
