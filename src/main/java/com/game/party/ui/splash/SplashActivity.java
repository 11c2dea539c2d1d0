/*
 * Runs at app start: it tries to log in automatically from saved credentials, then fetches app
 * configuration and starts a timer. When the timer finishes, it shows the privacy dialog before
 * opening the main screen. initData follows every outcome of the credential check: no credentials,
 * login error or login success. The config fetch and the timer do not wait on each other, and
 * onDestroy disposes the stored request and stops the timer.
 */
package com.game.party.ui.splash;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.util.Setting;
import com.base.util.data.SPUtils;
import com.base.util.rx.RxTimer;
import com.game.party.R;
import com.game.party.data.InitData;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.request.MainRequest;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.splash.dialog.NewUserDialog;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the auto-login request at first and is reassigned to the config request in initData;
     * onDestroy disposes whichever value it holds at that moment.
     */
    private Disposable disposable;
    private RxTimer timer;

    private UserCommonRequest commonRequest = new UserCommonRequest();

    @Override
    public int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
    }

    /*
     * 检测用户是否登录,自动登录
     **/
    private void init() {
        //自动登录
        SPUtils utils = new SPUtils(this, UserEvent.SP_USER);
        // The saved credentials live in UserEvent's prefs; an empty auth or a uid of 0 means no saved
        // login.
        String auth = utils.getString("AUTH", "");
        int uid = utils.getInt("UID", 0);

        // Both values must be present: TextUtils.isEmpty treats null and "" alike, and getInt
        // returns 0 when UID is not stored.
        if (TextUtils.isEmpty(auth) || uid == 0) {
            //走初始化信息接口
            initData();
        } else {
            disposable = commonRequest.autoLogin(String.valueOf(uid), auth, new UserCommonRequest.OnUserGet() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String errorMsg) {
                    //走初始化信息接口
                    initData();
                }

                @Override
                public void onSuccess(UserData userData) {
                    // Stores the returned user in the UserEvent singleton before continuing, where
                    // screens such as the profile page read it.
                    UserEvent.getInstance().login(userData);
                    //走初始化信息接口
                    initData();
                }
            });
        }
    }

    /*
     * 初始化App
     **/
    private void initData() {
        // The config request (like the auto-login before it) and the timer below are stopped in
        // onDestroy.
        disposable =
            new MainRequest().initMain(new MainRequest.OnInitDataCallBack() {
                @Override
                public void onStart() {

                }

                // A config failure is ignored; startup still continues through the timer.
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(InitData data) {
                    // The two values are logged and then copied into static Setting fields. The
                    // timer below starts right away and does not wait for this response.
                    Log.e("data", "" + data.appurl);
                    Log.e("data", "" + data.downpic);
                    Setting.SHOW_DOWNLOAD = data.appurl;
                    Setting.DOWN_PIC = data.downpic;
                }
            });
        timer = new RxTimer(3, new RxTimer.TimerCallBack() {
            @Override
            public void OnTimeTick(int time) {

            }

            @Override
            public void OnTimeFinish() {
                // If the user has already agreed, the dialog calls back at once. The callback
                // opens the main screen and finishes the splash, so pressing back does not return
                // to it.
                NewUserDialog.showUserDialog(SplashActivity.this, () -> {
                    JumpActivity.jumpMain(SplashActivity.this);
                    finish();
                });
            }
        });
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the activity being destroyed before initData has set these fields.
        if (disposable != null) {
            disposable.dispose();
        }
        if (timer != null) {
            timer.stop();
        }
    }
}
