/*
 * Labelled search field that inflates lay_tracking_filter_dialog_contrainer and sets the label
 * text and input hint from two XML attributes. getViewById offers a lazily created, per-instance
 * cache of child view lookups.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;


import com.google.android.material.textfield.TextInputEditText;
import com.taltator.trackmyvehicle.vts.R;

import java.util.HashMap;

public final class TrackingFilterContainer extends ConstraintLayout {
    private HashMap viewCache;

    public TrackingFilterContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.lay_tracking_filter_dialog_contrainer, this);
        View view = this.findViewById(R.id.tvFilterLabel);
        AppCompatTextView appCompatTextView = (AppCompatTextView)view;
        view = this.findViewById(R.id.edFilterSearch);
        TextInputEditText textInputEditText = (TextInputEditText)view;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TrackingFilterContainer);
        // Index 0 is the label text and index 1 the hint; an unset attribute gives null and clears
        // it.
        appCompatTextView.setText(typedArray.getString(0));
        textInputEditText.setHint(typedArray.getString(1));
        typedArray.recycle();
    }

    // Looks up a child view by id, caching the result.
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is boxed into an Integer key. A null result is stored too but reads back as
        // null, so a missing id is searched again on every call. Cached views stay referenced for
        // the container's lifetime.
        View view = (View)this.viewCache.get(id);
        View view2 = view;
        if (view == null) {
            view2 = this.findViewById(id);
            this.viewCache.put(id, view2);
        }
        return view2;
    }
}
