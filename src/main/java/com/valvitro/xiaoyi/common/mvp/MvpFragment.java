/*
 * Base for fragments that pair a layout with a presenter of type P, with toast and start-activity
 * shortcuts for subclasses. The view binding lives from onCreateView to onDestroyView.
 */
package com.valvitro.xiaoyi.common.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Inflates getLayoutID(), binds its views, creates the presenter, then calls initData(). */
public abstract class MvpFragment<P> extends Fragment {
    protected FragmentActivity mActivity;
    protected P mvpPresenter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // requireActivity throws if the fragment is detached; here it is attached. createPresenter
        // and initData may rely on mActivity already being set.
        mActivity = requireActivity();
        mvpPresenter = createPresenter();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, code running later must not touch the bound views.
        unbinder.unbind();
    }

    protected abstract void initData();

    protected abstract int getLayoutID();

    protected abstract P createPresenter();

    protected void toastShow(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    protected void startInt(Class<?> activity) {
        startActivity(new Intent(mActivity, activity));
    }
}
