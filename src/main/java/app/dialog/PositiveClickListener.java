/*
 * Positive-button listener for two-button dialogs. It ignores which, calls onPositive when a
 * callback exists, then always dismisses the dialog afterwards.
 */
package app.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.DialogCallback callback;

    PositiveClickListener(DialogHelper.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.DialogCallback current = this.callback;
        if (current != null) {
            current.onPositive();
        }

        dialog.dismiss();
    }
}
