/*
 * Builds and shows AlertDialogs whose outcome goes to a single listener. build sets the title,
 * message, OK button and cancel handler that every variant shares. Each public method adds its own
 * extras, shows the dialog and returns it so the caller can dismiss it. Only show adds a Cancel
 * button; the other variants still report the back key or an outside touch through cancel.
 */
package com.melvalia.hop.driver.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs that report the user's answer: OK calls onConfirm, Cancel (button, back key or touch
 * outside) calls cancel.
 */
public class ConfirmDialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void cancel();
    }

    /**
     * Asks to confirm the message: OK and Cancel.
     */
    public static AlertDialog show(Context context, String message, ConfirmDialogListener listener) {
        // A null title leaves the dialog without a title.
        return show(context, null, message, listener);
    }

    public static AlertDialog show(Context context, String title, String message, final ConfirmDialogListener listener) {
        return build(context, title, message, listener)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button presses dismiss the dialog rather than cancel it, so the
                        // OnCancelListener does not fire as well and cancel is called once.
                        listener.cancel();
                    }
                })
                .show();
    }

    public static AlertDialog showAlertDialog(Context context, String message, ConfirmDialogListener listener) {
        // Uses the platform's standard alert title string, so only this variant always shows a
        // title.
        return build(context, context.getString(android.R.string.dialog_alert_title), message, listener).show();
    }

    public static AlertDialog showErrorDialog(Context context, String message, ConfirmDialogListener listener) {
        return build(context, null, message, listener).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    public static AlertDialog showMessageDialog(Context context, String message, ConfirmDialogListener listener) {
        return build(context, null, message, listener).show();
    }

    /**
     * Returns the builder unshown, so callers can add a button or icon before show().
     */
    private static AlertDialog.Builder build(Context context, String title, String message, final ConfirmDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.cancel();
                    }
                });
    }
}
