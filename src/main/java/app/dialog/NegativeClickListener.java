/*
 * Negative-button listener for two-button dialogs. It calls onNegative when a callback exists,
 * then always dismisses, so the callback runs while the dialog is still shown.
 */
package app.dialog;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.DialogCallback callback;

    NegativeClickListener(DialogHelper.DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.DialogCallback current = this.callback;
        if (current != null) {
            current.onNegative();
        }

        dialog.dismiss();
    }
}
