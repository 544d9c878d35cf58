/*
 * Progress bar fixed in indeterminate mode, spinning a QuadColorSpinnerDrawable built for its
 * context.
 */
package com.melvalia.hop.driver.animations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress bar that draws the four-colour spinner of QuadColorSpinnerDrawable.
 */
public class GoogleProgressBar extends ProgressBar {

    public GoogleProgressBar(Context context, AttributeSet attrs) {
        // Constructor used by layout inflation; it falls back to the platform's default progress
        // bar style attribute.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public GoogleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
        // Replaces the style's indeterminate drawable once indeterminate mode is set.
        setIndeterminateDrawable(new QuadColorSpinnerDrawable.SpinnerDrawableBuilder(context).build());
    }
}
