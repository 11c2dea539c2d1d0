/*
 * Provides a base screen that subclasses fill by supplying a layout id and a view-setup hook.
 * onCreate sets the layout, binds annotated views with ButterKnife, tints the status bar, then
 * runs the subclass hook, registers the screen with AppManager and creates one loading dialog. The
 * loading methods show and hide that single dialog, and do nothing once the activity is no longer
 * alive. onDestroy unbinds views, cancels any toast and releases the dialog.
 */
package com.game.party.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.base.util.AppManager;
import com.base.util.compat.LifeCompat;
import com.base.util.compat.ResCompat;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.ui.dialog.LoadingDialog;
import com.game.party.ui.util.SystemBarTintManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Runs after views are bound but before initLoading, so a loading() call made here finds
     * loadingDialog null and shows nothing.
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);

    public abstract int getContentViewId();

    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Must follow setContentView, since the binding looks up views in the layout just set.
        unbinder = ButterKnife.bind(this);
        initStatusBar();
        initAllMembersView(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        initLoading();
    }

    private void initStatusBar() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上
            // 状态栏字体设置为深色，SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为SDK23增加
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            int color = ResourcesCompat.getColor(getResources(), R.color.white, null);
            tintManager.setStatusBarTintColor(color);
        } else {
            int color = ResourcesCompat.getColor(getResources(), R.color.text_dark_gray, null);
            tintManager.setStatusBarTintColor(color);
        }
    }


    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        Toast.cancelToast();
        if (loadingDialog != null) loadingDialog.onDismiss();
        super.onDestroy();
    }

    private LoadingDialog loadingDialog;

    private void initLoading() {
        loadingDialog = new LoadingDialog(this);
    }

    public void loading(String tip) {
        if (!LifeCompat.isAlive(this)) return;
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
        if (!LifeCompat.isAlive(this)) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
