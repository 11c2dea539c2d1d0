/*
 * Puts a privacy-agreement dialog in front of the app and remembers consent in shared preferences.
 * showUserDialog reads the stored flag and calls the listener right away if it is set. Otherwise
 * it builds a message with a tappable link to the agreement page and shows a dialog that cannot be
 * cancelled. Confirming stores the flag, calls the listener and dismisses the dialog, while
 * cancelling exits the app.
 */
package com.game.party.ui.splash.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.App;
import com.base.util.AppManager;
import com.base.util.compat.ResCompat;
import com.base.util.data.SPUtils;
import com.game.party.R;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.base.dialog.CustomDialog;

public class NewUserDialog {
    private static final String SP_COMMON_NAME = "SP_COMMON_NAME";  //sp文件名
    /**
     * A string resource id; it is resolved to the page address only when the link is tapped.
     */
    public static final int URL = R.string.url_privacy_agreement_page;

    /**
     * 隐私协议弹窗，已同意时直接回调
     */
    public static void showUserDialog(Activity activity
        , DialogListener listener) {
        SPUtils spUtils = new SPUtils(activity, SP_COMMON_NAME);
        // The flag defaults to false, so the dialog appears until the user has confirmed once.
        boolean isAgree = spUtils.getBoolean("agreement_yes", false);
        if (isAgree) {
            // When the user has already agreed, no dialog is built and the caller continues at
            // once.
            listener.ok();
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：")
            .append("为了向你提供即时通讯、内容分享等服务，")
            .append("我们需要收集你的设备信息、操作日志等个人信息。\n")
            .append("你可阅读");
        // The span covers exactly the bracketed title: the start is recorded before it is appended
        // and the end after. This keeps the indices correct whatever the length of the text before
        // it.
        int spanStartIndex = builder.length();
        builder.append("《用户隐私协议》");
        int spanEndIndex = builder.length();
        builder.append("了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        SpannableString spannable = new SpannableString(builder.toString());
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set. super is not called, so the default link underline is
                // not applied.
                ds.setColor(ContextCompat.getColor(App.instance(), R.color.colorPrimary));
            }

            @Override
            public void onClick(View widget) {
                JumpActivity.jumpWeb(activity, ResCompat.getString(URL));
            }
        }, spanStartIndex, spanEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        CustomDialog mDialog = new CustomDialog(activity,
            LayoutInflater.from(activity).inflate(R.layout.aop_dialog_splash, null),
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER);
        // Both flags stop the dialog from closing on an outside tap or the back key, so only the
        // two buttons act.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        TextView mContent = mDialog.findViewById(R.id.content);
        mContent.setText(spannable);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it, the link
        // would only be coloured.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        Button mSure = mDialog.findViewById(R.id.btn_confirm);
        TextView mCancel = mDialog.findViewById(R.id.btn_cancel);

        mSure.setOnClickListener(v -> {
            // The flag is saved before the callback, so the next launch skips the dialog.
            spUtils.putBoolean("agreement_yes", true);
            if (listener != null) {
                listener.ok();
            }
            mDialog.dismiss();
        });

        mCancel.setOnClickListener(v -> {
            //退出APP
            AppManager.getInstance().AppExit();
        });
        mDialog.show();
    }

    public interface DialogListener {
        void ok();
    }

}
