/*
 * Button listener for info dialogs. It calls onDismiss when a callback was given, then dismisses
 * the dialog whatever button index arrives.
 */
package app.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.SingleActionCallback callback;

    DismissClickListener(DialogHelper.SingleActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.SingleActionCallback current = this.callback;
        if (current != null) {
            current.onDismiss();
        }
        dialog.dismiss();
    }
}
