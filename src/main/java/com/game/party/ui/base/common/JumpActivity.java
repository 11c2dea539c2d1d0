/*
 * Collects static helpers that each start one screen from the given activity with an explicit
 * Intent. Only the detail, PK and web helpers attach data: an int under the key "id" or a string
 * under "url". The other helpers start their screen with no extras.
 */
package com.game.party.ui.base.common;

import android.app.Activity;
import android.content.Intent;

import com.game.party.ui.detail.BrowserActivity;
import com.game.party.ui.detail.CreateTopicActivity;
import com.game.party.ui.detail.DetailActivity;
import com.game.party.ui.detail.DetailPkActivity;
import com.game.party.ui.detail.SearchActivity;
import com.game.party.ui.login.BindPhoneActivity;
import com.game.party.ui.login.ModifyPasswordActivity;
import com.game.party.ui.login.ResetPasswordActivity;
import com.game.party.ui.main.MainActivity;
import com.game.party.ui.main.SettingActivity;
import com.game.party.ui.main.UserHomeActivity;

public class JumpActivity {

    //跳转到主界面
    public static void jumpMain(Activity activity) {
        // The activity is used both as the Intent's context and to launch, so it must be non-null
        // in every helper.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    //跳转到详情界面
    public static void jumpDetail(Activity activity, int id) {
        Intent intent = new Intent(activity, DetailActivity.class);
        // Stored as an int extra, so the receiving screen has to read "id" as an int; reading it
        // as a long or string yields the default instead.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    //跳转到pk界面
    public static void jumpDetailPk(Activity activity, int id) {
        Intent intent = new Intent(activity, DetailPkActivity.class);
        // Same key and type as jumpDetail; only the target screen differs.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    //跳转到web
    public static void jumpWeb(Activity activity,String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The url is forwarded unchecked; a null value is stored as a null extra.
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    //发布话题
    public static void jumpPost(Activity activity) {
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        activity.startActivity(intent);
    }

    //设置页
    public static void jumpSetting(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    //个人主页页
    public static void jumpUserHome(Activity activity) {
        Intent intent = new Intent(activity, UserHomeActivity.class);
        activity.startActivity(intent);
    }

    //搜索页
    public static void jumpSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    //修改密码页
    public static void jumpModify(Activity activity) {
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        activity.startActivity(intent);
    }

    //重置密码页
    public static void jumpReset(Activity activity) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        activity.startActivity(intent);
    }

    //绑定手机
    public static void jumpBind(Activity activity) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }
}
