/*
 * Takes over a vertical move once it passes the touch slop while the content cannot scroll further
 * that way. From then on the content follows the finger, and on release the layout decides between
 * refresh and load-more by the threshold. The refreshing and loading flags block a second start
 * until the matching finish method is called. noMoreData blocks load-more until the next refresh.
 * The listeners run on the UI thread during touch handling.
 */
package com.dradevel.sdk.milusdk.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;

/**
 * Its first child is the content. A pull of more than 60dp down while the content is at its top
 * refreshes; a pull of as much up while it is at its bottom loads more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent, because a child that consumes the down means
     * onTouchEvent never sees it, yet onTouchEvent measures dy from here.
     */
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is 60dp converted to pixels; at density 3.0 it is 180px.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            View content = getChildAt(0);
            // && binds before ||. At the top, canScrollVertically(-1) is false, so a downward move
            // of more than touchSlop is taken over, and the child then gets ACTION_CANCEL. An
            // upward move is taken over only at the bottom.
            return dy > touchSlop && !content.canScrollVertically(-1) || dy < -touchSlop && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch; on ACTION_DOWN the value is stale but unused.
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its pace.
                getChildAt(0).setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                // dy runs from the finger-down point, so the slop distance counts toward the
                // threshold. With a 60px threshold, a 300px pull starts a refresh and a 50px pull
                // does nothing.
                if (dy > threshold && onRefreshListener != null && !refreshing) {
                    refreshing = true;
                    // A refresh makes load-more possible again after the end of the data was
                    // reached.
                    noMoreData = false;
                    onRefreshListener.onRefresh(this);
                } else if (dy < -threshold && onLoadMoreListener != null && !loading && !noMoreData) {
                    loading = true;
                    onLoadMoreListener.onLoadMore(this);
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                // Both release and cancel snap the content back to its resting place.
                getChildAt(0).setTranslationY(0);
                break;
        }
        // Claiming every event keeps the rest of the gesture here once it has been taken over.
        return true;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    @Override
    public void finishRefresh(boolean success) {
        refreshing = false;
    }

    @Override
    public void finishLoadMore(boolean success) {
        loading = false;
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        // Stays set until the next refresh, so later upward pulls call no listener.
        noMoreData = true;
    }
}
