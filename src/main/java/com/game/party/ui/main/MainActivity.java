/*
 * Main screen with bottom navigation, a header with avatar, search and post buttons, and an
 * optional download entry. initAllMembersView links the navigation to the nav host and shows the
 * download dialog and button when Setting.SHOW_DOWNLOAD is non-empty. It then subscribes to
 * UserEvent.UPDATE_USER on RxBusEvent and calls setView. setView refreshes the avatar from the
 * server for a logged-in user and sets the header click handlers; it runs once at start and again
 * on each update event. onDestroy unregisters the event and disposes the subscription, and
 * onKeyDown turns the back key into a press-twice-to-exit action.
 */
package com.game.party.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;

import com.base.App;
import com.base.util.AppManager;
import com.base.util.Setting;
import com.base.util.image.GlideUtils;
import com.base.util.rx.RxBusEvent;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.base.dialog.DownDialogUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MainActivity extends BaseActivity {

    @BindView(R.id.nav_view)
    BottomNavigationView navView;
    /**
     * 下载
     */
    @BindView(R.id.down_load)
    ImageView download;
    /**
     * 头像
     */
    @BindView(R.id.head)
    ImageView head;
    /**
     * 搜索
     */
    @BindView(R.id.search)
    TextView search;
    /**
     * 上传
     */
    @BindView(R.id.menu)
    ImageView menu;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0.
     */
    private long exitTime;
    /**
     * Stream of user update events. A non-null value marks that the registration has already been
     * done.
     */
    private Observable<Integer> observable;
    private Disposable disposable;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // A null tint list keeps the icons' own colors instead of tinting them.
        navView.setItemIconTintList(null);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Selecting a bottom item navigates to its destination in the nav host, and the selected
        // item follows navigation.
        NavigationUI.setupWithNavController(navView, navController);
        DownDialogUtil dialogUtil = new DownDialogUtil(this);
        if (!TextUtils.isEmpty(Setting.SHOW_DOWNLOAD)) {
            dialogUtil.showDownLoadDialog();
        }
        if (!TextUtils.isEmpty(Setting.SHOW_DOWNLOAD)) {
            dialogUtil.showDownLoadDialog();
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(
                    v -> dialogUtil.showDownLoadDialog()
            );
        }

        // The null check keeps this activity instance from registering a second subscription.
        if (observable == null) {
            observable = RxBusEvent.get().register(UserEvent.UPDATE_USER);
            // Events are delivered on the main thread because setView touches views. The integer
            // payload is ignored.
            disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    integer -> {
                        setView();
                    }
            );
        }
        setView();
    }

    private void setView() {
        // Only a logged-in user triggers the info request, and a failed request leaves the avatar
        // as it was. On success the stored user data is replaced before the avatar is loaded from
        // it.
        if (UserEvent.getInstance().isLogin()) {
            UserCommonRequest request = new UserCommonRequest();
            request.getUserInfo(new UserCommonRequest.OnUserGet() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(UserData data) {
                    UserEvent.getInstance().setUserData(data);
                    GlideUtils.loadCircleImage(MainActivity.this, UserEvent.getInstance().getUserData().user_icon, head, R.mipmap.head_pic);
                }
            });
        }
        // These handlers are set on every call and replace the previous ones. The head and menu
        // actions proceed only when checkLogin returns true.
        head.setOnClickListener(
                v -> {
                    if (UserEvent.getInstance().checkLogin()) {
                        JumpActivity.jumpUserHome(this);
                    }
                }
        );
        search.setOnClickListener(
                v -> JumpActivity.jumpSearch(this)
        );
        menu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserEvent.getInstance().checkLogin()) {
                            JumpActivity.jumpPost(MainActivity.this);
                        }
                    }
                }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at time t shows the hint and sets exitTime to t. A second press
        // at t+1500 finds 1500 ms, not over 2000, and exits the app; a press at t+2500 shows the
        // hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(App.instance(), "再按一次退出应用", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().AppExit();
            }
            // The back key is consumed in both branches, so the default handler never finishes the
            // activity on back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and disposing here stop further update events from calling setView after
        // the activity is destroyed.
        RxBusEvent.get().unregister(UserEvent.UPDATE_USER);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
