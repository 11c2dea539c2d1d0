/*
 * Posts the detail request, which sends the api name, id and page plus any credentials, and routes
 * the parsed BaseMessage<DetailData> to the callback.
 */
package com.game.party.net.request;

import android.text.TextUtils;

import com.game.party.data.DetailData;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataRequest extends BaseRequest {
    public static final String DETAIL = "shequ_hauti_info";

    public interface OnDetailCallBack extends BaseCallBack {
        void onSuccess(DetailData topicDataPage);
    }

    /**
     * onStart runs before the request is sent. A reply whose state is not ok reports its message,
     * or a default text when the message is empty. A no_login state first logs the user out.
     * Transport and parse errors go through onFailure.
     */
    public Disposable getDetail(int id, int page, OnDetailCallBack back) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", DETAIL);
        map.put("id", String.valueOf(id));
        map.put("page", String.valueOf(page));
        setUserMap(map);
        back.onStart();
        return okHttpUtils.postRequest(new TypeToken<BaseMessage<DetailData>>() {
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
