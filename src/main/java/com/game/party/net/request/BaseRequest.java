/*
 * Shared base for the request classes. It holds the HTTP helper and the fixed endpoint, adds login
 * credentials to form parameters, and supplies the common error consumer.
 */
package com.game.party.net.request;

import android.text.TextUtils;

import com.base.util.crash.CustomError;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.OKHTTPUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    public static final String URL = "http://api.example/index.php/App/index";
    public OKHTTPUtil okHttpUtils = new OKHTTPUtil();
    private Map<String, String> userData = new HashMap<>();

    public void noLogin() {
        UserEvent.getInstance().noLogin();
    }

    /**
     * Adds uid and token to map only when a user is set with a non-empty token and a nonzero uid;
     * otherwise map is left unchanged. The field is cleared first, so credentials from an earlier
     * call never carry over into this one.
     */
    public void setUserMap(Map<String, String> map) {
        this.userData.clear();
        UserData userData = UserEvent.getInstance().getUserData();
        if (userData != null && !TextUtils.isEmpty(userData.token) && userData.uid != 0) {
            this.userData.put("uid", String.valueOf(userData.uid));
            this.userData.put("token", userData.token);
        }
        if (this.userData.size() > 0) {
            map.putAll(this.userData);
        }
    }

    /**
     * The error consumer of a request: logs the failure and hands it to the callback.
     */
    protected Consumer<Throwable> onFailure(BaseCallBack back) {
        return throwable -> {
            CustomError.log(throwable);
            back.onError(OKHTTPUtil.ErrorInfo.BAD_SERVER.getErrorMessage());
        };
    }
}
