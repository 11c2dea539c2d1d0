/*
 * User record that UserEvent holds in memory; UserEvent stores its auth, uid and token.
 */
package com.game.party.data;

import android.text.TextUtils;

public class UserData {
    public String mobile;
    /**
     * 验证码
     */
    public String auth;
    public String token;
    public int uid;


    public String user_icon;
    private String username;
    private String user_nickname;


    /**
     * Falls back to username when the nickname is null or empty, and returns null if both are
     * unset.
     */
    public String getName() {
        if (!TextUtils.isEmpty(user_nickname)) {
            return user_nickname;
        }
        return username;
    }
}
