/*
 * Creates an image view in code that sizes to its content and has a right margin of 3 dp,
 * converted to pixels. The margin spaces adjacent views in a LinearLayout.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltator.flitrack.vts.extra.AppUtils;

public class SpacedImageView extends AppCompatImageView {
    public SpacedImageView(Context context) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, AppUtils.dpToPx(context, 3), 0);
        setLayoutParams(params);
    }
}
