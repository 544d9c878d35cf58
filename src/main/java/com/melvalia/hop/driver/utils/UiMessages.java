/*
 * Static helpers that show short user messages, either as ConfirmDialog error, message or alert
 * dialogs, or as Snackbars. Each dialog helper takes a string resource id, which it resolves with
 * getString, or a ready-made string. Most pass listeners that do nothing, so the dialog only
 * closes; the focus variants move focus to a given field when the user confirms. Both Snackbars
 * show for a long duration, with red action text and yellow message text.
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.views.ConfirmDialog;

public class UiMessages {
  public static void showNetworkError(Context context){
    // The message text comes from the netwrk_error string resource.
    ConfirmDialog.showErrorDialog(context,context.getString(R.string.netwrk_error), new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {

      }

      @Override
      public void cancel() {

      }
    });
  }
  /**
   * message_id must be a string resource id, since it is passed to getString.
   */
  public static void showMessage(Context context, int message_id){
       ConfirmDialog.showMessageDialog(context,context.getString(message_id), new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {

      }

      @Override
      public void cancel() {

      }
    });
  }
  public static void showMessageAndFocus(Context context, int message_id, final TextView field){
       ConfirmDialog.showMessageDialog(context,context.getString(message_id), new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {
        // A null field is allowed, and then confirming only closes the dialog.
        if (field != null) {
          field.requestFocus();
        }
      }

      @Override
      public void cancel() {

      }
    });
  }
  /**
   * Shows the given text as is, with no resource lookup.
   */
  public static void showText(Context context, String message){
    ConfirmDialog.showMessageDialog(context,message, new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {

      }

      @Override
      public void cancel() {

      }
    });
  }
  public static void showTextAndFocus(Context context, String message,final TextView field){
    ConfirmDialog.showMessageDialog(context,message, new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {
        if (field != null) {
          field.requestFocus();
        }
      }

      @Override
      public void cancel() {

      }
    });
  }
  /**
   * Same as showMessage, but it uses the alert style of ConfirmDialog.
   */
  public static void showAlert(Context context, int message_id){
    ConfirmDialog.showAlertDialog(context,context.getString(message_id), new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {

      }

      @Override
      public void cancel() {

      }
    });
  }
  public static void showAlertText(Context context, String message){
    ConfirmDialog.showAlertDialog(context,message, new ConfirmDialog.ConfirmDialogListener() {
      @Override
      public void onConfirm() {

      }

      @Override
      public void cancel() {

      }
    });
  }

  /**
   * Tapping the empty OK action dismisses the bar, as Snackbar actions do by default.
   */
  public static void showInvalidSecurityCodeSnackbar(final CoordinatorLayout coordinatorLayout) {
    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Invalid Security code!", Snackbar.LENGTH_LONG)
        .setAction("OK", new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
          }
        });
    snackbar.setActionTextColor(Color.RED);
    View snackbarView = snackbar.getView();
    // Uses the Material library's id for the Snackbar message view to recolour its text.
    int textResId = R.id.snackbar_text;
    ((TextView) snackbarView.findViewById(textResId)).setTextColor(Color.YELLOW);
    snackbar.show();
  }
  public static void showNoInternetSnackbar(final CoordinatorLayout coordinatorLayout) {
    // RETRY has an empty handler, so tapping it only dismisses the bar.
    Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_LONG).setAction("RETRY",
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {

          }
        });
    snackbar.setActionTextColor(Color.RED);
    View snackbarView = snackbar.getView();
    int textResId = R.id.snackbar_text;
    ((TextView) snackbarView.findViewById(textResId)).setTextColor(Color.YELLOW);
    snackbar.show();
  }
}
