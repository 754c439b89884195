/*
 * Sets the order of a fragment's setup. onCreateView binds ButterKnife views to the subclass's
 * content view; onViewCreated then runs initView, bindListeners and, if the page is already
 * visible, lazyLoad. Any earlier binding is released before a new bind and again in onDestroy.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base: the subclass makes its content view, the base binds it, then the subclass sets
 * up its views (told whether this is a first start) and its listeners. lazyLoad runs each time
 * the fragment becomes visible to the user once its view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The runtime subclass's simple name, not "BaseFragment".
     */
    protected final String TAG = getClass().getSimpleName();

    protected Unbinder unbinder;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(boolean isFirst);

    protected abstract void bindListeners();

    protected void lazyLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        // The same fragment can create its view again after its old view is gone. The previous
        // binding is released first so the new one replaces it.
        release();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // savedInstanceState is non-null when the fragment is restored from saved state, so
        // isFirst is false in that case.
        initView(savedInstanceState == null);
        bindListeners();
        // Handles a page that is already visible when its view is made; setUserVisibleHint handles
        // pages that are shown later. lazyLoad can run on every visibility change, so it must
        // tolerate repeated calls.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. Such calls are skipped here and picked up by
        // onViewCreated.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    /**
     * The views stay bound until the fragment itself goes (the subclasses still use them in their
     * onDestroy), or until a new view is bound in their place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
