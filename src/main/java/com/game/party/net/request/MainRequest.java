/*
 * Builds the app's list requests. Each method fills an ordered form map with an api name and
 * parameters, calls onStart, posts to the shared URL through OKHTTPUtil, and subscribes with a
 * handler that passes data to the callback when the state is ok. Any other state reports the
 * server message or a default text. All methods except initMain also add uid and token, and log
 * the user out on no_login. Each call returns the Disposable so the caller can cancel it.
 */
package com.game.party.net.request;

import android.text.TextUtils;

import com.game.party.data.InitData;
import com.game.party.data.TopicDataPage;
import com.game.party.data.TopicMainPage;
import com.game.party.data.ViewData;
import com.game.party.data.WeiBoData;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainRequest extends BaseRequest {

    /**
     * Values for the api form field, one per server action.
     */
    private static final String INIT = "market_init";
    private static final String MAIN_PAGE = "shequ_index_page";
    private static final String TOPIC_DATA = "shequ_huati";
    private static final String VIEW_DATA = "shequ_yls";
    private static final String SEARCH_PAGE = "shequ_select";
    private static final String PK_PAGE = "shequ_pk";


    public interface OnInitDataCallBack extends BaseCallBack {
        void onSuccess(InitData topicDataPage);
    }

    /**
     * Adds no uid or token and does not check for no_login, so a failed reply only reaches
     * onError. yuming_type is always shequ.
     */
    public Disposable initMain(OnInitDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", INIT);
        map.put("yuming_type", "shequ");
        back.onStart();

        // The anonymous TypeToken subclass keeps the full generic type, so data is parsed as
        // InitData and not as a raw map.
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<InitData>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                // A null or empty message is replaced, so onError always receives text.
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));

    }


    public interface OnTopicPageDataCallBack extends BaseCallBack {
        void onSuccess(TopicDataPage topicDataPage);
    }

    /**
     * Sends only api plus any credentials. The three lists in the reply arrive together in one
     * TopicDataPage.
     */
    public Disposable getTopicData(OnTopicPageDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", TOPIC_DATA);
        setUserMap(map);
        back.onStart();

        return okHttpUtils.postRequest(new TypeToken<BaseMessage<TopicDataPage>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                // no_login logs the user out and opens LoginActivity, and onError still runs
                // afterwards with the message.
                if (baseMessage.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));

    }

    public interface OnMainPageDataCallBack extends BaseCallBack {
        void onSuccess(TopicMainPage topicDataPage);
    }

    /**
     * Same flow as getTopicData, but data is a TopicMainPage holding the card list, sliders and a
     * WeiBoData list.
     */
    public Disposable getMainData(OnMainPageDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", MAIN_PAGE);
        setUserMap(map);
        back.onStart();

        return okHttpUtils.postRequest(new TypeToken<BaseMessage<TopicMainPage>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));

    }

    public interface OnViewDataDataCallBack extends BaseCallBack {
        void onSuccess(List<ViewData> topicDataPage);
    }

    /**
     * data is a JSON array, so the TypeToken names List<ViewData> to parse it as a list of groups.
     */
    public Disposable getViewData(OnViewDataDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", VIEW_DATA);
        setUserMap(map);
        back.onStart();

        return okHttpUtils.postRequest(new TypeToken<BaseMessage<List<ViewData>>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));

    }

    public interface OnSearchDataCallBack extends BaseCallBack {
        void onSuccess(List<WeiBoData> topicDataPage);
    }

    /**
     * keyWord goes into the name field unchanged, with no trim or empty check.
     */
    public Disposable getSearchData(String keyWord, OnSearchDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", SEARCH_PAGE);
        map.put("name", keyWord);
        setUserMap(map);
        back.onStart();

        return okHttpUtils.postRequest(new TypeToken<BaseMessage<List<WeiBoData>>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));

    }

    /**
     * Reuses OnSearchDataCallBack because this reply is also a WeiBoData list.
     */
    public Disposable getPkData(int page, OnSearchDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        // page is sent as decimal text, for example 2 becomes "2".
        map.put("page", String.valueOf(page));
        map.put("api", PK_PAGE);
        setUserMap(map);
        back.onStart();

        return okHttpUtils.postRequest(new TypeToken<BaseMessage<List<WeiBoData>>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));

    }

    /**
     * dataType picks the api value: 1 gives shequ_myhuati, 2 gives shequ_mytoupiao and 3 gives
     * shequ_myzan. Any other value, such as 0, adds no api field, and the request is still sent.
     */
    public Disposable getMyData(int dataType, int page, OnSearchDataCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("page", String.valueOf(page));
        // 1: my topics, 2: my votes, 3: my likes
        if (dataType == 1) {
            map.put("api", "shequ_myhuati");
        } else if (dataType == 2) {
            map.put("api", "shequ_mytoupiao");
        } else if (dataType == 3) {
            map.put("api", "shequ_myzan");
        }
        // Credentials are added after the api choice. Without a logged-in user, only page and api
        // are sent.
        setUserMap(map);
        back.onStart();

        return okHttpUtils.postRequest(new TypeToken<BaseMessage<List<WeiBoData>>>() {
        }, URL, map).subscribe(baseMessage -> {
            if (baseMessage.isSuccess()) {
                back.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    noLogin();
                }
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = "服务异常！";
                }
                back.onError(baseMessage.message);
            }
        }, onFailure(back));
    }
}
