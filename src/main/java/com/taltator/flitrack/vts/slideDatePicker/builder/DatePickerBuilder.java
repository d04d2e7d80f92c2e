/*
 * Each setter stores one value and returns the builder so calls chain. build() passes everything
 * by position to SlideDatePicker's constructor, so the argument order there must match.
 * setShowTime, setMode, setPickerType and setSelectionMode all write the same showTime flag, so
 * the last call wins. Each build() makes a new picker with its own fragment, so one builder can
 * produce several pickers.
 */
package com.taltator.flitrack.vts.slideDatePicker.builder;

import androidx.fragment.app.FragmentManager;

import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;

import java.util.Date;

/** Collects a {@link SlideDatePicker}'s settings; build() makes the picker, show() opens it. */
public class DatePickerBuilder {
    private final FragmentManager fragmentManager;
    private DatePickerListener listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;
    private boolean showTime;
    /**
     * The only field with a non-zero default; the others start as null, false or 0, meaning no
     * listener, the current moment, no bounds, date only, app theme and default button colour.
     */
    private boolean cancelable = true;
    private int theme;
    private int indicatorColor;

    public DatePickerBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public DatePickerBuilder setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public DatePickerBuilder setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
        return this;
    }

    public DatePickerBuilder setMinDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    public DatePickerBuilder setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    /** Whether a time is picked after the date. */
    public DatePickerBuilder setShowTime(boolean showTime) {
        this.showTime = showTime;
        return this;
    }

    /**
     * Mode 1 picks a date and a time (RfIdReport shows both); any other mode picks the date only.
     */
    public DatePickerBuilder setMode(int mode) {
        // setMode(1) shows the time; setMode(0) or setMode(2) gives the date only.
        this.showTime = mode == 1;
        return this;
    }

    /** setMode under the names MasterPatrolManSummary and GeofenceTripSummaryFragment call it by. */
    public DatePickerBuilder setPickerType(int type) {
        return setMode(type);
    }

    /**
     * Same as setPickerType: only 1 turns the time on.
     */
    public DatePickerBuilder setSelectionMode(int mode) {
        return setMode(mode);
    }

    public DatePickerBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** {@link SlideDatePicker#THEME_DARK} or {@link SlideDatePicker#THEME_LIGHT}; other values keep the app's dialog theme. */
    public DatePickerBuilder setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /** Colour of the picker's buttons. */
    public DatePickerBuilder setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public SlideDatePicker build() {
        // The arguments follow the constructor's parameter order exactly.
        return new SlideDatePicker(fragmentManager, listener, initialDate, minDate, maxDate, showTime,
                cancelable, theme, indicatorColor);
    }
}
