/*
 * Measures a match_parent scrolling view under an AppBarLayout so that, once the bar is laid out,
 * the view fills the space left beside the bar plus the bar's scroll range. onMeasureChild finds
 * the first AppBarLayout among the child's CoordinatorLayout dependencies through
 * findAppBarLayout. When the child is not match_parent, there is no bar, or the bar is not yet
 * laid out, it returns false and the parent measures the child its usual way.
 */
package com.melvalia.hop.driver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import androidx.core.view.ViewCompat;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public FixedScrollingViewBehavior() {
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            // A match_parent child is measured to the height left beside the
            // app bar plus its scroll range, once the app bar has been laid out.

            final List<View> dependencies = parent.getDependencies(child);
            if (dependencies.isEmpty()) {
                return false;
            }

            final AppBarLayout appBar = findAppBarLayout(dependencies);
            if (appBar != null && ViewCompat.isLaidOut(appBar)) {
                // The child takes on fitsSystemWindows from the bar, so both handle window insets
                // the same way.
                if (ViewCompat.getFitsSystemWindows(appBar)) {
                    ViewCompat.setFitsSystemWindows(child, true);
                }

                // Example: parent 1000, bar measured at 300, scroll range 200 and heightUsed 0
                // give 1000 - 300 + min(200, 1000) = 900, measured EXACTLY.
                final int scrollRange = appBar.getTotalScrollRange();
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                        View.MeasureSpec.makeMeasureSpec(
                                parent.getHeight() - appBar.getMeasuredHeight() + Math
                                        .min(scrollRange, parent.getHeight() - heightUsed),
                                View.MeasureSpec.EXACTLY), heightUsed);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first AppBarLayout in list order, or null if there is none.
     */
    private static AppBarLayout findAppBarLayout(List<View> views) {
        final int size = views.size();
        for (int i = 0; i < size; i++) {
            final View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

}
