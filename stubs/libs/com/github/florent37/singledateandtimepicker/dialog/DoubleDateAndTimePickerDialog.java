// Stand-in for com.github.florent37:singledateandtimepicker's DoubleDateAndTimePickerDialog (the
// library is not served here): only the Builder members the app calls (display, dismiss, and n, p, q,
// r under the names the first commit's build gave them), showing the content view its subclass gives
// it in a plain dialog.
package com.github.florent37.singledateandtimepicker.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public class DoubleDateAndTimePickerDialog {

    public static class Builder {
        protected final Context context;
        private AppCompatDialog dialog;
        private View contentView;
        /** Set by n: the tab display() opens on, null while n is not called. */
        protected Boolean secondTab;
        /** Set by q, p, r: the hours, minutes and AM/PM parts of the time picked with a date. */
        protected boolean hours = true, minutes = true, amPm;

        public Builder(Context context) {
            this.context = context;
        }

        /** The picker's view; shown by display(). */
        protected void setContentView(View view) {
            this.contentView = view;
        }

        /** Opens the picker on its second tab (the range's end) when true, on its first (the start) when false. */
        public void n(boolean secondTab) {
            this.secondTab = secondTab;
        }

        public void q(boolean display) {
            hours = display;
        }

        public void p(boolean display) {
            minutes = display;
        }

        public void r(boolean display) {
            amPm = display;
        }

        /**
         * Shows the content view in a plain AppCompatDialog made on the first call and reused;
         * this class itself reads none of the fields n, p, q and r set.
         */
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
