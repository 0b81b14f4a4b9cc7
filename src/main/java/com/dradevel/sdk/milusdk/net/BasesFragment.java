/*
 * Each time the view is created, this builds the presenter by reflection from the subclass's type
 * argument and attaches the fragment to it as its view. Only then does it let the subclass inflate
 * and set up its views, so instantiateView and initView can already use mPresenter.
 */
package com.dradevel.sdk.milusdk.net;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;

/**
 * A fragment with a presenter of the type that the subclass names as its type argument.
 */
public abstract class BasesFragment<P extends BasePresenter> extends Fragment {
    protected P mPresenter;
    protected Context mContext;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        try {
            // This works only when the concrete class extends BasesFragment<SomePresenter>
            // directly. A raw or deeper subclass has a superclass that is not a ParameterizedType,
            // and the cast throws ClassCastException.
            Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // The presenter needs an accessible no-argument constructor; otherwise the reflection
            // error is rethrown as a RuntimeException.
            mPresenter = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // The fragment itself is passed as the view, so it must implement the view interface that
        // its presenter expects.
        mPresenter.attachView(this, mContext);
        View view = instantiateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    protected abstract View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();
}
