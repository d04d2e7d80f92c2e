package com.taltator.flitrack.vts.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.taltator.trackmyvehicle.vts.R;

/**
 * A spinner shown while a request runs. It cannot be cancelled by the user: the screen that shows
 * it dismisses it when the answer or the failure comes in.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.lay_loading_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Only the spinner is seen, not a dialog box around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
