/*
 * Gives fragments the same layout binding and loading dialog as the base activity. onCreateView
 * stores the host activity, builds the dialog against it, inflates the subclass layout without
 * attaching it, binds views and then runs the subclass hook. onDestroyView unbinds and releases
 * the dialog. The loading methods first check that the stored activity is alive.
 */
package com.game.party.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.base.util.compat.LifeCompat;
import com.base.util.compat.ResCompat;
import com.game.party.ui.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    protected abstract void initAllMembersView(Bundle savedInstanceState);
    public abstract int getContentViewId();
    private Unbinder unbinder;
    /**
     * Set in onCreateView, so it is null before the view is created.
     */
    public Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // Created before the subclass hook runs, so unlike in the activity base, loading() works
        // from initAllMembersView.
        initLoading();
        View v = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        initAllMembersView(savedInstanceState);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (loadingDialog != null) loadingDialog.onDismiss();
        super.onDestroyView();
    }

    private LoadingDialog loadingDialog;

    private void initLoading() {
        loadingDialog = new LoadingDialog(activity);
    }

    public void loading(String tip) {
        if (!LifeCompat.isAlive(activity)) return;
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) return;
            loadingDialog.setTip(tip);
            loadingDialog.show();
        }
    }

    public void loading(int res) {
        loading(ResCompat.getString(res));
    }

    public void loading() {
        loading("数据加载中...");
    }

    public void loadingComplete() {
        if (!LifeCompat.isAlive(activity)) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
