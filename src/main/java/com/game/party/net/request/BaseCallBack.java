package com.game.party.net.request;

/**
 * onStart runs before the request is sent; onError receives a message for display.
 */
public interface BaseCallBack {
    /**
     * 开始加载
     */
    void onStart();

    /**
     * 加载错误
     *
     * @param info 错误提示
     */
    void onError(String info);
}
