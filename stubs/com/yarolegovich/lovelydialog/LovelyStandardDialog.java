// Stand-in for LovelyDialog's standard dialog (com.yarolegovich:lovely-dialog, not served on Maven
// Central): icon, top and button colours, title, message and two buttons taking View.OnClickListener.
// It shows a real android.app.AlertDialog; the top colour fills the dialog's title area (so a white icon
// shows), the button colours tint the button texts. Only the members the app calls are here.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class LovelyStandardDialog {

    /** How the buttons are laid out. */
    public enum ButtonLayout {
        HORIZONTAL
    }

    private final Context context;
    private int iconRes;
    private Integer topColorRes;
    private Integer buttonsColorRes;
    private Integer negativeColorRes;
    private boolean cancelable = true;
    private CharSequence title;
    private CharSequence message;
    private int positiveTextRes;
    private View.OnClickListener positiveListener;
    private int negativeTextRes;
    private View.OnClickListener negativeListener;
    private AlertDialog dialog;

    /** The buttons sit side by side, as AlertDialog lays them out. */
    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        // The buttonLayout argument is ignored; the stub keeps no layout choice.
        this.context = context;
    }

    /** Sets the icon (drawable resource). */
    public LovelyStandardDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Sets the top (title area) colour (color resource). */
    public LovelyStandardDialog setTopColorRes(int colorRes) {
        this.topColorRes = colorRes;
        return this;
    }

    /** Sets the buttons' text colour (color resource). */
    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        this.buttonsColorRes = colorRes;
        return this;
    }

    /** Sets the negative button's text colour (color resource); it overrides setButtonsColorRes for that button. */
    public LovelyStandardDialog setNegativeButtonColorRes(int colorRes) {
        this.negativeColorRes = colorRes;
        return this;
    }

    /** Sets whether back or a touch outside closes the dialog. */
    public LovelyStandardDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Sets the message. */
    public LovelyStandardDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Sets the title. */
    public LovelyStandardDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Sets the positive button's text (string resource) and click listener. */
    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        this.positiveTextRes = textRes;
        this.positiveListener = listener;
        return this;
    }

    /** Sets the negative button's text (string resource) and click listener. */
    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        this.negativeTextRes = textRes;
        this.negativeListener = listener;
        return this;
    }

    /** Builds the dialog on first use and shows it. */
    public LovelyStandardDialog show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
        applyColours();
        return this;
    }

    /** Dismisses the dialog if it is shown. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if (positiveListener != null) {
            builder.setPositiveButton(positiveTextRes, clickOn(DialogInterface.BUTTON_POSITIVE, positiveListener));
        }
        if (negativeListener != null) {
            builder.setNegativeButton(negativeTextRes, clickOn(DialogInterface.BUTTON_NEGATIVE, negativeListener));
        }
        AlertDialog built = builder.create();
        built.setCanceledOnTouchOutside(cancelable);
        return built;
    }

    /** Hands the clicked button's View to the app's listener. */
    private DialogInterface.OnClickListener clickOn(final int which, final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                listener.onClick(dialog.getButton(which));
            }
        };
    }

    private void applyColours() {
        if (topColorRes != null) {
            // The colour goes onto the platform AlertDialog's own title panel, looked up by its
            // internal id. When the layout has no view with that id, the top colour is silently
            // not applied, whereas the library always fills its own top area.
            int topId = context.getResources().getIdentifier("topPanel", "id", "android");
            View top = topId == 0 ? null : dialog.findViewById(topId);
            if (top != null) {
                top.setBackgroundColor(ContextCompat.getColor(context, topColorRes));
                int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
                View titleView = titleId == 0 ? null : dialog.findViewById(titleId);
                if (titleView instanceof TextView) {
                    ((TextView) titleView).setTextColor(Color.WHITE);
                }
            }
        }
        tint(dialog.getButton(DialogInterface.BUTTON_POSITIVE), buttonsColorRes);
        tint(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeColorRes != null ? negativeColorRes : buttonsColorRes);
    }

    private void tint(Button button, Integer colorRes) {
        if (button != null && colorRes != null) {
            button.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }
}
