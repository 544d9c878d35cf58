/*
 * Base activity that, when created, hides the window title bar and the soft keyboard, relaxes the
 * StrictMode thread policy and stores itself in activity. Title reads and writes go to a TextView
 * with id title when the current layout has one, and otherwise fall back to the activity's own
 * title. The back press and the back click both just finish the activity.
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

    public final int goneVisibility = View.GONE;
    public final int visibleVisibility = View.VISIBLE;
    public Activity activity;

    private TextView getTitleView() {
        return findViewById(R.id.title);
    }

    /**
     * Returns null when the layout has no title view, so callers must handle null.
     */
    protected String getTitleText() {
        TextView titleView = getTitleView();
        if (titleView != null)
            return titleView.getText().toString();
        return null;
    }

    protected void setTitleText(int value) {
        TextView titleView = getTitleView();
        if (titleView != null)
            titleView.setText(value);
        else
            setTitle(value);
    }

    protected void setTitleText(String value) {
        TextView titleView = getTitleView();
        if (titleView != null)
            titleView.setText(value);
        else
            setTitle(value);
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onSettingClick(View view) {
    }

    public void onSignOutClick(View view) {
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is added to the window, so a subclass
        // must call super.onCreate before its own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A thread policy built with permitAll lets this thread run disk and network operations
        // without StrictMode flagging them.
        StrictMode.ThreadPolicy gfgPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(gfgPolicy);
        activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
