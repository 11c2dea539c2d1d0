/*
 * Keeps the current user in a lazily created single instance, and stores its auth, uid and token
 * under the USER_DATA store via SPUtils. login and logout change the in-memory user, save or
 * remove those three keys, and post UPDATE_USER on RxBusEvent. isLogin and checkLogin test only
 * whether a user object is set. checkLogin and noLogin open LoginActivity from the top activity
 * given by AppManager. BaseRequest reads the user here to add uid and token to each request.
 */
package com.game.party.event;

import android.app.Activity;
import android.content.Intent;

import com.base.App;
import com.base.util.AppManager;
import com.base.util.data.SPUtils;
import com.base.util.rx.RxBusEvent;
import com.game.party.data.UserData;
import com.game.party.ui.login.LoginActivity;

public class UserEvent {
    public static final String SP_USER = "USER_DATA";
    private static UserEvent event;
    public static final String UPDATE_USER = "UPDATE_USER";

    private volatile UserData userData;

    private UserEvent() {

    }

    public static UserEvent getInstance() {
        if (event == null) {
            event = new UserEvent();
        }
        return event;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * userData must be non-null, because its fields are overwritten right away.
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
        SPUtils spUtils = new SPUtils(App.instance(), SP_USER);
        // Stored values win over the ones passed in. A passed value is used only as the default
        // when its key has nothing stored.
        this.userData.auth = spUtils.getString("AUTH", this.userData.auth);
        this.userData.uid = spUtils.getInt("UID", this.userData.uid);
        this.userData.token = spUtils.getString("TOKEN", this.userData.token);
    }

    public boolean isLogin() {
        return userData != null;
    }

    /**
     * With no user set, this opens LoginActivity from the top activity and returns false, so the
     * caller can stop its action.
     */
    public boolean checkLogin() {
        if (userData == null) {
            Activity activity = AppManager.getInstance().getTopActivity();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * The user is set in memory before the bus event is posted, so any listener that reads
     * getUserData sees the new user.
     */
    public void login(UserData userData) {
        this.userData = userData;
        saveAuth(userData);
        RxBusEvent.get().post(UserEvent.UPDATE_USER, 0);
    }

    public void logout() {
        userData = null;
        clearAuth();
        RxBusEvent.get().post(UserEvent.UPDATE_USER, 0);
    }

    public void saveAuth(UserData userData) {
        SPUtils spUtils = new SPUtils(App.instance(), UserEvent.SP_USER);
        spUtils.putString("AUTH", userData.auth);
        spUtils.putInt("UID", userData.uid);
        spUtils.putString("TOKEN", userData.token);
    }

    public void clearAuth() {
        SPUtils spUtils = new SPUtils(App.instance(), UserEvent.SP_USER);
        spUtils.remove("AUTH");
        spUtils.remove("UID");
        spUtils.remove("TOKEN");
    }

    /**
     * Clears the user and saved keys first, then opens LoginActivity. Any exception, such as a
     * null top activity, is printed and swallowed.
     */
    public void noLogin() {
        try {
            Activity activity = AppManager.getInstance().getTopActivity();
            UserEvent.getInstance().logout();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
