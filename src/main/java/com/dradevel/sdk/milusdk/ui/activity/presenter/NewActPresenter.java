/*
 * Builds the list address from the configured base address and the page, then downloads and parses
 * it on a new thread. The result goes to the main looper, where the view gets either success or
 * failure. attachView must have been called first, because mContext and mView are read here. Each
 * call starts its own thread, so the results of overlapping calls arrive in the order in which
 * they finish.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.ui.activity.contract.NewActContract;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pages of game activities from the platform server on a worker thread and reports each
 * result to the view on the main thread.
 */
public class NewActPresenter extends BasePresenter<NewActContract.View> {

    public void getGameActivityList(Pagination pagination) {
        // The base is used as given, so it must end with a slash. For page 2 with perPage 20, the
        // address becomes base + "activity/list?page=2&per_page=20".
        final String url = DataUtil.getGeneral(mContext).getUrl() + "activity/list?page=" + pagination.page + "&per_page=" + pagination.perPage;
        // The handler is bound to the main looper, so the view is called on the main thread
        // whichever thread asks.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when any step throws, for example on a malformed address, an HTTP
                // error status or bad JSON. Gson also returns null for an empty body. Each of
                // these is reported as a failure.
                GetGameActivityListInfo info = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    info = new Gson().fromJson(reader, GetGameActivityListInfo.class);
                    reader.close();
                } catch (Exception e) {
                    Log.e("NewActPresenter", e.toString());
                }
                final GetGameActivityListInfo result = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            mView.getGameActivityListFail();
                        } else {
                            mView.getGameActivityListSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }
}
