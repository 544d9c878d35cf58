/*
 * A ProgressDialog with a static factory that sets the message, indeterminate mode, cancelability
 * and cancel listener in one call, then shows the dialog.
 */
package com.melvalia.hop.driver.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Modal "please wait" dialog shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean indeterminate,
                                     boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        // With cancelable false the back key cannot close it, so the caller must dismiss it when
        // the request ends.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
