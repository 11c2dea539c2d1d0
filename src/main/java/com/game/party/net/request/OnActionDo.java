/*
 * Callback for actions whose success result is only a message string.
 */
package com.game.party.net.request;

public interface OnActionDo extends BaseCallBack {
    void onSuccess(String msg);
}
