/*
 * Builds and shows styled AlertDialogs through the single INSTANCE. Each button is wired to a
 * listener that passes the click on to a callback from the caller and then dismisses the dialog. A
 * null callback is allowed, and the button then only closes the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.taltator.trackmyvehicle.vts.R;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public final void showDialog(Context context, String title, String message,
                                 String positiveText, String negativeText, boolean cancelable,
                                 DialogCallback callback) {
        // When cancelable is true, the back key or a touch outside closes the dialog without
        // reaching either callback.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setNegativeButton(negativeText, new NegativeClickListener(callback));
        dialog.setPositiveButton(positiveText, new PositiveClickListener(callback));
        dialog.create().show();
    }

    public final void showInfoDialog(Context context, String title, String message,
                                     String btnText, boolean cancelable, SingleActionCallback callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // The single button sits in the negative slot and reports through
        // SingleActionCallback.onDismiss.
        dialog.setNegativeButton(btnText, new DismissClickListener(callback));

        dialog.create().show();
    }

    public interface SingleActionCallback {
        void onDismiss();
    }

    public interface DialogCallback {
        void onNegative();

        void onPositive();
    }
}
