/*
 * Template for fragments: onCreate calls initData before any view exists, onCreateView inflates
 * getLayoutId, onViewCreated passes the view to initView, and the first onResume calls lazyLoad
 * once. Each resume and pause also opens and closes an analytics page named after the concrete
 * class.
 */
package com.velviria.cute.pet.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept per instance, so a recreated fragment runs lazyLoad again on its first resume.
     */
    public boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getName());

        if (firstResume) {
            lazyLoad();
            firstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public abstract int getLayoutId();

    public abstract void initView(@NonNull View view);

    public abstract void initData();

    public abstract void lazyLoad();
}
