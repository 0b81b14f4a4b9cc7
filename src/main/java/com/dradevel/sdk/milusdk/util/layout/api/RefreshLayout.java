package com.dradevel.sdk.milusdk.util.layout.api;

import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;

/**
 * A layout that refreshes its content when pulled down at the top and loads more when pulled up
 * at the bottom.
 */
public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    /**
     * Each refresh must end with one of these. Until then, no further refresh starts.
     */
    void finishRefresh(boolean success);

    /**
     * Each load must end with this or finishLoadMoreWithNoMoreData. Until then, no further load
     * starts.
     */
    void finishLoadMore(boolean success);

    /**
     * Ends loading and allows no further load-more until the next refresh.
     */
    void finishLoadMoreWithNoMoreData();
}
