// Stand-in for com.github.florent37:singledateandtimepicker's DoubleDateAndTimePickerDialog (the
// library is not served here): only the Builder members the app calls (display, dismiss), showing
// the content view its subclass gives it in a plain dialog.
package com.github.florent37.singledateandtimepicker.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public class DoubleDateAndTimePickerDialog {

    public static class Builder {
        protected final Context context;
        private AppCompatDialog dialog;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The picker's view; shown by display(). */
        protected void setContentView(View view) {
            this.contentView = view;
        }

        public void display() {
            if (dialog == null) {
                dialog = new AppCompatDialog(context);
                dialog.setContentView(contentView);
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
