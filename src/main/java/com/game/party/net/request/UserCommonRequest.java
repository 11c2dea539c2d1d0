/*
 * Wraps one server endpoint's account and community calls as RxJava subscriptions. Each public
 * method fills a form map whose "api" entry names the server action, may add session fields
 * through setUserMap, fires the callback's onStart, and then posts the map, plus any files, to URL
 * through the inherited okHttpUtils. Every response is parsed by Gson into a BaseMessage. On
 * isSuccess its data goes to onSuccess; otherwise the server text goes to onError, and stream
 * errors go to the inherited onFailure handler. Calls that send session fields also check noLogin
 * and call the inherited noLogin() before reporting the error.
 */
package com.game.party.net.request;

import android.text.TextUtils;

import com.base.util.data.Base64;
import com.game.party.data.UserData;
import com.game.party.net.OKHTTPUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class UserCommonRequest extends BaseRequest {

    /**
     * Values of the "api" form field. The string values, not the constant names, are what the
     * server receives: RESET_PWD sends "get_pwd" and BIND_PHONE sends "bound_mobile".
     */
    public static final String LOGIN = "login";
    public static final String USER_INFO = "get_userinfo";
    public static final String MOBILE_REGISTER = "mobile_register";
    public static final String ACCOUNT_REGISTER = "account_register";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String RESET_PWD = "get_pwd";
    public static final String MODIFY_PWD = "modify_pwd";
    public static final String GET_CODE = "get_code";
    public static final String BIND_PHONE = "bound_mobile";

    /**
     * Callback for calls whose payload parses to UserData. The onStart and onError methods called
     * below come from BaseCallBack, since only onSuccess is declared here.
     */
    public interface OnUserGet extends BaseCallBack {
        void onSuccess(UserData userData);
    }

    public Disposable login(String userName, String userPass, OnUserGet userCallback) {
        // LinkedHashMap keeps insertion order, so when the map is iterated "api" comes first and
        // the other fields follow in the order they are put.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", LOGIN);
        map.put("username", userName);
        map.put("password", userPass);
        // onStart runs synchronously before the request is built, so it always fires, even when
        // the subscription later fails. Errors from the stream are logged and reach onError.
        userCallback.onStart();
        // The anonymous TypeToken subclass keeps the full generic type BaseMessage<UserData>,
        // which Gson needs to parse data into UserData despite type erasure.
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<UserData>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                userCallback.onSuccess(message.data);
            } else {
                // A null or empty server message is replaced before onError, so the caller gets a
                // non-empty text in this branch.
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                userCallback.onError(message.message);
            }
        }, onFailure(userCallback));
    }

    public Disposable autoLogin(String uid, String auth, OnUserGet userCallback) {
        //超时处理
        BaseMessage<UserData> timeoutMessage = new BaseMessage<>();
        timeoutMessage.state = "no";
        // The timeout fires on a scheduler thread, so observeOn moves the fallback emission to the
        // Android main thread before it reaches the callback.
        Observable<BaseMessage<UserData>> timeout = Observable.just(timeoutMessage).observeOn(AndroidSchedulers.mainThread());
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", AUTO_LOGIN);
        map.put("uid", uid);
        map.put("auth", auth);
        userCallback.onStart();
        // The stream switches to the fallback if no response arrives within 3 seconds of
        // subscribing. After the switch the request stream is dropped, so a late response is not
        // delivered.
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<UserData>>() {
        }, URL, map).timeout(3, TimeUnit.SECONDS, timeout).subscribe(message -> {
            if (message.isSuccess()) {
                userCallback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    // BAD_SERVER's text is the fallback here, where login and register use a fixed
                    // literal.
                    message.message = OKHTTPUtil.ErrorInfo.BAD_SERVER.getErrorMessage();
                }
                userCallback.onError(message.message);
            }
        }, onFailure(userCallback));
    }

    /**
     * Same flow as login, but the action is "account_register" and no session fields are added.
     */
    public Disposable register(String userName, String userPass, OnUserGet userCallback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", ACCOUNT_REGISTER);
        map.put("username", userName);
        map.put("password", userPass);
        userCallback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<UserData>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                userCallback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                userCallback.onError(message.message);
            }
        }, onFailure(userCallback));
    }

    /**
     * Sends mobile, code and password with no session fields; the response is handled exactly like
     * login.
     */
    public Disposable registerMobile(String mobile, String code, String pwd, OnUserGet userCallback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", MOBILE_REGISTER);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", pwd);
        userCallback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<UserData>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                userCallback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                userCallback.onError(message.message);
            }
        }, onFailure(userCallback));
    }

    public Disposable bindMobile(String phone, String code, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", BIND_PHONE);
        map.put("mobile", phone);
        map.put("code", code);
        // The type is fixed at "1" for this call; callers cannot choose it.
        map.put("type", "1");
        // setUserMap runs after the action fields and before onStart, so whatever it adds goes
        // into the same map that is posted.
        setUserMap(map);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                // After noLogin() the code falls through to the fallback text, so onError still
                // gets a non-empty message here. uploadFile and the calls below it pass the raw
                // message instead.
                if (message.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                callback.onError(message.message);
            }
        }, onFailure(callback));

    }

    public Disposable getCode(String phone, int type, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", GET_CODE);
        map.put("mobile", phone);
        // The int is sent as decimal text under "is_check"; for example, type 1 becomes "1".
        map.put("is_check", String.valueOf(type));
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                callback.onError(message.message);
            }
        }, onFailure(callback));
    }

    /**
     * This sends the session fields from setUserMap. An expired session logs the user out and
     * opens the login screen.
     */
    public Disposable getUserInfo(OnUserGet userCallback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", USER_INFO);
        // These four entries are fixed on every call. Their values are sent as written and not
        // derived from arguments.
        map.put("coupon_number", "1");
        map.put("rebate_apply", "1");
        map.put("vip", "1");
        map.put("shouchong", "2");
        setUserMap(map);
        userCallback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<UserData>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                userCallback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(message.message)) {
                    message.message = OKHTTPUtil.ErrorInfo.BAD_SERVER.getErrorMessage();
                }
                userCallback.onError(message.message);
            }
        }, onFailure(userCallback));
    }

    /**
     * Sends the same fields as modifyPwd, and only the "api" value differs. Neither call adds
     * session fields.
     */
    public Disposable resetPwd(String mobile, String code, String pwd, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", RESET_PWD);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", pwd);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                callback.onError(message.message);
            }
        }, onFailure(callback));
    }

    public Disposable modifyPwd(String mobile, String code, String pwd, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", MODIFY_PWD);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", pwd);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (TextUtils.isEmpty(message.message)) {
                    message.message = "服务异常！";
                }
                callback.onError(message.message);
            }
        }, onFailure(callback));
    }

    public Disposable uploadFile(File file, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "user_icon_apply");
        setUserMap(map);
        // Passing a file map selects the postRequest overload that also takes files. The single
        // file is keyed "upload_user_icon".
        Map<String, File> fileMap = new TreeMap<>();
        fileMap.put("upload_user_icon", file);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map, fileMap).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                // In the not-logged-in branch message.message is passed on unchanged, so onError
                // may receive null or an empty string here, unlike in the other branch.
                if (message.noLogin()) {
                    noLogin();
                    callback.onError(message.message);
                } else {
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = "服务异常！";
                    }
                    callback.onError(message.message);
                }
            }
        }, onFailure(callback));
    }

    public Disposable modifyNickName(String nickname, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "user_nick_apply");
        // The nickname is sent as plain text, unlike content in postData and comment, which is
        // Base64-encoded.
        map.put("nickname", nickname);
        setUserMap(map);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    noLogin();
                    callback.onError(message.message);
                } else {
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = "服务异常！";
                    }
                    callback.onError(message.message);
                }
            }
        }, onFailure(callback));
    }

    /**
     * The three ints are sent as decimal text; for example, action(12, 1, 0) posts id "12", type
     * "1" and type2 "0".
     */
    public Disposable action(int id, int type, int type2, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "shequ_huati_hudong");
        map.put("id", String.valueOf(id));
        map.put("type", String.valueOf(type));
        map.put("type2", String.valueOf(type2));
        setUserMap(map);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    noLogin();
                    callback.onError(message.message);
                } else {
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = "服务异常！";
                    }
                    callback.onError(message.message);
                }
            }
        }, onFailure(callback));
    }

    public Disposable postData(String title, String content, List<File> files, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "shequ_huati_fabu");
        // getBytes uses the platform default charset, which is UTF-8 on Android, and the bytes are
        // then Base64-encoded. A null content throws here, before onStart is called. The title
        // goes under "name" without encoding.
        map.put("content", Base64.encode(content.getBytes()));
        map.put("client_type", "1");
        map.put("name", title);
        setUserMap(map);
        // TreeMap orders files by key as strings, so with ten or more files "upload_pic10" sorts
        // before "upload_pic2". A null list leaves the map empty.
        Map<String, File> fileMap = new TreeMap<>();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                // Keys are numbered from 1, so the list's first file is "upload_pic1".
                fileMap.put("upload_pic" + (i + 1), files.get(i));
            }
        }
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map, fileMap).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    noLogin();
                    callback.onError(message.message);
                } else {
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = "服务异常！";
                    }
                    callback.onError(message.message);
                }
            }
        }, onFailure(callback));
    }

    public Disposable comment(String id, String content, OnActionDo callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "comment_add");
        // Content is Base64-encoded as in postData, and the id argument is sent as "gameid".
        map.put("content", Base64.encode(content.getBytes()));
        map.put("client_type", "1");
        map.put("gameid", id);
        setUserMap(map);
        // An empty file map is passed, so this call uses the same postRequest overload as the
        // upload methods but gives it no files.
        Map<String, File> fileMap = new TreeMap<>();
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map, fileMap).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    noLogin();
                    callback.onError(message.message);
                } else {
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = "服务异常！";
                    }
                    callback.onError(message.message);
                }
            }
        }, onFailure(callback));
    }

    public Disposable like(String id, OnActionDo callback) {
        // Unlike the other methods, this map is a TreeMap. Its keys, including any that setUserMap
        // adds, are therefore ordered alphabetically instead of by insertion.
        Map<String, String> map = new TreeMap<>();
        map.put("api", "comment_like");
        // String.valueOf returns a String argument unchanged, and a null id becomes the text
        // "null".
        map.put("cid", String.valueOf(id));
        setUserMap(map);
        callback.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<String>>() {
        }, URL, map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    noLogin();
                    callback.onError(message.message);
                } else {
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = "服务异常！";
                    }
                    callback.onError(message.message);
                }
            }
        }, onFailure(callback));
    }
}
