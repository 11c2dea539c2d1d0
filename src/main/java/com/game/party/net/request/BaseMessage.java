/*
 * Generic envelope for each server reply. data is parsed into T, and the message is read from msg
 * or from message.
 */
package com.game.party.net.request;

import com.google.gson.annotations.SerializedName;

public class BaseMessage<T> {
    public static final String SUCCESS_FLAG ="ok";
    public static final String NO_LOGIN ="no_login";
    /**
     * 成功失败标志，成功为“ok” 其他值为失败
     */
    public String state;

    /**
     * message：错误提示
     */
    @SerializedName(value = "msg", alternate = {"message"})
    public String message;

    /**
     * data：返回数据
     */
    public T data;

    public boolean isSuccess(){
        return SUCCESS_FLAG.equals(state);
    }

    /**
     * True only when state is no_login; the request handlers then log the user out.
     */
    public boolean noLogin(){
        return NO_LOGIN.equals(state);
    }

}
