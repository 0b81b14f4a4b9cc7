/*
 * Shows a paged list of game activities, fetched through the presenter and delivered back to
 * getGameActivityListSuccess or getGameActivityListFail. initView must run first: it binds the
 * views, registers the refresh and load-more listeners, creates the shared Pagination and the
 * adapter, and then sends the first request. Pull-to-refresh resets the page to 1, while load-more
 * works out the next page from the last non-empty response. A result for page 1 replaces the rows
 * and any later page appends to them. Tapping a row opens a web view for that item's id.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.adapter.GameActivityAdapter;
import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.AdWebViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.NewActContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.NewActPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.layout.api.RefreshLayout;
import com.dradevel.sdk.milusdk.util.layout.listener.OnLoadMoreListener;
import com.dradevel.sdk.milusdk.util.layout.listener.OnRefreshListener;
import com.dradevel.sdk.milusdk.widget.ExpandListView;

import java.lang.reflect.Field;

public class VoucherListFragment extends BasesFragment<NewActPresenter> implements NewActContract.View, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds the last response that had rows; load-more reads its pagination to choose the next
     * page, and an empty response never replaces it.
     */
    GetGameActivityListInfo getGameActivityListInfos = new GetGameActivityListInfo();
    private View view;
    private RefreshLayout mRefreshLayout;
    ExpandListView newListView;
    GameActivityAdapter gameActivityAdapter;
    /**
     * One paging request shared by every load: refresh and load-more change its page before each
     * call, and the success callback reads page to decide whether old rows are cleared first.
     */
    Pagination Page;

    LinearLayout no_data_view;

    /**
     * The intent is ignored, so the fragment carries no arguments.
     */
    public static VoucherListFragment newInstance(Intent intent) {
        return new VoucherListFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Any reflection failure is rethrown unchecked, so detach fails rather than continue with
        // the child manager still set.
        try {
            //处理嵌套fragment报空指针问题
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If inflation throws, the exception is swallowed and view keeps its previous value, which
        // is null on first creation.
        try {
            view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_activity"), null, false);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (RefreshLayout) view.findViewById(ResourceUtil.getId(mContext, "refreshLayout"));
        newListView = (ExpandListView) view.findViewById(ResourceUtil.getId(mContext, "newListView"));
        no_data_view = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "no_data_view"));
        no_data_view.setOnClickListener(this);
        newListView.setOnItemClickListener(this);
        // The listeners read Page only when they fire, so registering them before Page is created
        // is fine.
        ToRefresh();
        // Paging starts at page 1 with 20 rows per page; load-more asks for the page after the last shown.
        Page = new Pagination(1, 20);
        gameActivityAdapter = new GameActivityAdapter(getActivity());
        newListView.setAdapter(gameActivityAdapter);
        // The first request goes out only after Page and the adapter exist, because the success
        // callback uses both.
        load();
    }

    private void load() {
        mPresenter.getGameActivityList(Page);
    }

    @Override
    public void onClick(View view) {
        // The empty view also serves as a retry: tapping it repeats the request for the current
        // page.
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdWebViewActivity.startAction(mContext, gameActivityAdapter.getItem(position).getId(), "", "", false);
    }

    /**
     * Desc：为刷新控件注册回调函数
     */
    public void ToRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Page.page = 1;
                mPresenter.getGameActivityList(Page);
                // The refresh indicator closes as soon as the request is sent, without waiting for
                // the response.
                refreshlayout.finishRefresh();

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                try {
                    // Rows covered so far = current page × per page. For example, page 2 × 20 =
                    // 40; with a total of 35 the list is complete, and with 50 page 3 is
                    // requested.
                    int total = getGameActivityListInfos.getPagination().getCurrentPage() * getGameActivityListInfos.getPagination().getPerPage();
                    int total_count = getGameActivityListInfos.getPagination().getTotalCount();
                    if (total >= total_count) {
                        Toast.makeText(mContext, "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        Page.page = getGameActivityListInfos.getPagination().getCurrentPage() + 1;
                        mPresenter.getGameActivityList(Page);
                        // Load-more is marked successful once the request is sent, before any rows
                        // arrive.
                        refreshlayout.finishLoadMore(true);

                    }
                } catch (Exception e) {
                    // Any exception while reading the pagination ends this load-more as failed.
                    mRefreshLayout.finishLoadMore(false);
                }


            }
        });
    }


    @Override
    public void getGameActivityListSuccess(GetGameActivityListInfo getGameActivityListInfo) {
        // Any exception in this block is swallowed, leaving the list and the empty view as they
        // were.
        try {
            // An empty or missing list shows the empty view; on page 1 the old rows go first.
            if (getGameActivityListInfo.getList() == null || getGameActivityListInfo.getList().size() == 0 || "0".equals(getGameActivityListInfo.getPagination().getTotalCount())) {
                if (Page.page == 1) {
                    gameActivityAdapter.clearData();
                }
                no_data_view.setVisibility(View.VISIBLE);

            } else {

                if (Page.page == 1) {
                    gameActivityAdapter.clearData();
                }
                // Only responses with rows are kept, so load-more continues from the last page
                // that had data.
                getGameActivityListInfos = getGameActivityListInfo;
                gameActivityAdapter.addData(getGameActivityListInfo.getList());
                no_data_view.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void getGameActivityListFail() {
        // Only the refresh indicator is closed on failure; the load-more state is left unchanged.
        mRefreshLayout.finishRefresh(false);
    }


}
