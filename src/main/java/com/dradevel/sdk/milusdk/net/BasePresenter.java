package com.dradevel.sdk.milusdk.net;

import android.content.Context;

/**
 * A presenter holds the view that it reports to and the context that it works in.
 */
public abstract class BasePresenter<V> {
    protected V mView;
    protected Context mContext;

    /**
     * Must run before any request, since requests read both fields.
     */
    public void attachView(V view, Context context) {
        mView = view;
        mContext = context;
    }
}
