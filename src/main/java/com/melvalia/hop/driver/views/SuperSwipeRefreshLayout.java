/*
 * A FrameLayout that turns vertical drags over its content child into pull-to-refresh and
 * push-to-load-more. onInterceptTouchEvent takes the gesture through startDrag once it passes the
 * touch slop in a direction the target can no longer scroll. onTouchEvent then tracks the
 * distance, reports it, and on release either holds the header or footer open or collapses it.
 * Every change to mode, distance, refreshing or loadingMore ends in layoutViews, which turns them
 * into heights and the target's offset.
 */
package com.melvalia.hop.driver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one scrolling child (the target, from the layout) with a header above it and a footer
 * below it. Pulling down while the target is at its top opens the header; released past the
 * trigger distance it stays open and onRefresh is called. Pushing up while the target is at its
 * bottom does the same with the footer and onLoadMore. setRefreshing(false) / setLoadMore(false)
 * close them again.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * The header grows half as far as the finger moves.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int NONE = 0, PULL = 1, PUSH = 2;

    private View headerView, footerView;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing, loadingMore;

    private final int touchSlop;
    private final int triggerDistance;
    /**
     * Holds the Y of the last ACTION_DOWN, then is reset to the point where a drag starts, so
     * distance counts from there.
     */
    private float initialY;
    private int mode = NONE;
    private int distance;
    /**
     * Records whether the last report to the listener said the trigger distance was reached, so
     * onPullEnable or onPushEnable is sent only when that changes.
     */
    private boolean enabledState;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger is 64 dp in pixels. At density 2 that is 128 px, so the finger must move 256
        // px past the drag start.
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View view) {
        if (headerView != null)
            removeView(headerView);
        headerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        layoutViews();
    }

    public void setFooterView(View view) {
        if (footerView != null)
            removeView(footerView);
        footerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        layoutViews();
    }

    /**
     * True: the target moves with the opened header or footer. False: they open over it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        layoutViews();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        layoutViews();
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        layoutViews();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView)
                return child;
        }
        return null;
    }

    /**
     * Sizes header and footer from the current drag, or the trigger distance while refreshing or
     * loading, and moves the target with them.
     */
    private void layoutViews() {
        // Example: a pull of 100 px gives a header of 100, and with targetScrollWithLayout the
        // target moves down 100. A push of 40 gives a footer of 40, and the target moves up 40.
        int headerHeight = mode == PULL ? distance : refreshing ? triggerDistance : 0;
        int footerHeight = mode == PUSH ? distance : loadingMore ? triggerDistance : 0;
        setHeight(headerView, headerHeight);
        setHeight(footerView, footerHeight);
        View target = getTarget();
        if (target != null)
            target.setTranslationY(targetScrollWithLayout ? headerHeight - footerHeight : 0);
    }

    private static void setHeight(View view, int height) {
        // Skipping an unchanged height avoids a layout pass on every move event.
        if (view == null || view.getLayoutParams().height == height)
            return;
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private boolean startDrag(float y) {
        View target = getTarget();
        // Once a drag is running this keeps returning true. While refreshing or loading, or with
        // no target, no new drag starts.
        if (mode != NONE || refreshing || loadingMore || target == null)
            return mode != NONE;
        float dy = y - initialY;
        // canScrollVertically(-1) being false means the target is already at its top. A pull also
        // needs both a listener and a header.
        if (dy > touchSlop && pullRefreshListener != null && headerView != null && !target.canScrollVertically(-1)) {
            mode = PULL;
        } else if (dy < -touchSlop && pushLoadMoreListener != null && footerView != null && !target.canScrollVertically(1)) {
            mode = PUSH;
        } else {
            return false;
        }
        // Measuring from here drops the slop, so the header starts at zero height.
        initialY = y;
        distance = 0;
        enabledState = false;
        if (mode == PULL)
            pullRefreshListener.onPullEnable(false);
        else
            pushLoadMoreListener.onPushEnable(false);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the mode. The down is not taken, so children still receive
                // it.
                initialY = ev.getY();
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the target.
                return startDrag(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDrag(ev.getY()))
                    return true;
                // Example: a finger 300 px past the drag start gives a distance of 150, which
                // passes a trigger of 128, so enable turns true.
                distance = (int) (Math.abs(ev.getY() - initialY) * DRAG_RATE);
                boolean enable = distance >= triggerDistance;
                if (mode == PULL) {
                    pullRefreshListener.onPullDistance(distance);
                    if (enable != enabledState)
                        pullRefreshListener.onPullEnable(enable);
                } else {
                    pushLoadMoreListener.onPushDistance(distance);
                    if (enable != enabledState)
                        pushLoadMoreListener.onPushEnable(enable);
                }
                enabledState = enable;
                layoutViews();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int released = mode;
                // CANCEL never triggers, so an interrupted gesture always collapses.
                boolean trigger = mode != NONE && distance >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP;
                // mode is cleared before layoutViews, so the height falls back to the trigger
                // distance when refreshing or loading, and to zero otherwise.
                mode = NONE;
                distance = 0;
                if (trigger && released == PULL) {
                    refreshing = true;
                    layoutViews();
                    pullRefreshListener.onRefresh();
                } else if (trigger && released == PUSH) {
                    loadingMore = true;
                    layoutViews();
                    pushLoadMoreListener.onLoadMore();
                } else {
                    layoutViews();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
