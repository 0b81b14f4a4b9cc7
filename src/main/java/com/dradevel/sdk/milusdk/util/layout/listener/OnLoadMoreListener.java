/*
 * Called when an upward pull at the bottom starts loading more rows.
 */
package com.dradevel.sdk.milusdk.util.layout.listener;

import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /**
     * The receiver must later call finishLoadMore or finishLoadMoreWithNoMoreData, or no further
     * load-more starts.
     */
    void onLoadMore(RefreshLayout refreshlayout);
}
