/*
 * Collects helpers for the login screens: an instance method that runs the countdown on a code
 * button, plus static helpers for checking and masking phone numbers, formatting a ratio as a
 * percentage and copying text to the clipboard. Only the countdown keeps state, one timer per
 * instance.
 */
package com.game.party.ui.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.util.crash.CustomError;
import com.base.util.rx.RxTimer;
import com.game.party.R;

import java.text.NumberFormat;

public class UserViewUtil {
    private RxTimer rxTimer;

    /**
     * Any earlier countdown is stopped first, so two timers never write to the same button. Each
     * tick disables the button, swaps in the disabled background and shows the remaining value
     * with an s suffix. When the countdown finishes, the button is enabled again with its normal
     * text and background.
     */
    public void code(final TextView code) {
        if (rxTimer != null) {
            rxTimer.stop();
        }
        rxTimer = new RxTimer(60, new RxTimer.TimerCallBack() {
            @Override
            public void OnTimeFinish() {
                code.setEnabled(true);
                code.setText("获取验证码");
                code.setBackgroundResource(R.drawable.main_color_round_bg);
            }

            @Override
            public void OnTimeTick(int time) {
                code.setEnabled(false);
                code.setBackgroundResource(R.drawable.code_disable_bg);
                code.setText(time + "s");
            }
        });
        rxTimer.start();
    }

    /**
     * 检查手机号码
     *
     * @param number 手机号码
     * @return 符合返回true ，否则false
     */
    public static boolean checkNumber(String number) {
        // number must not be null. For example, "12345678901" passes, "1234567890" fails on
        // length, and "22345678901" fails on the first digit.
        if (number.length() != 11) {
            return false;
        }

        if (number.startsWith("1")) {
            //符合手机号码
            return true;
        }
        return false;
    }

    /**
     * 隐藏手机号码中间的数字
     *
     * @param tel 手机号码
     * @return 只显示前三位以及后四位，更多显示则不隐藏
     */
    public static String hideTelNum(String tel) {
        if (tel == null) {
            return "";
        }
        // Anything not exactly 11 characters long is returned unchanged. For "12345678901" the
        // result keeps indices 0 to 2 and 7 to 10, giving "123****8901".
        if (tel.length() != 11) {
            return tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7, 11);
    }

    /**
     * 百分比
     *
     * @param num   子数字
     * @param total 总数字
     * @return 返回百分比 75%
     */
    public static String getPercent(int num, int total) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // The ratio is computed in float, multiplied by 100 and rounded to at most two decimals: 3
        // of 4 gives "75%", and 1 of 3 gives "33.33%". The default-locale formatter decides the
        // decimal and grouping marks.
        String result = numberFormat.format((float) num / (float) total * 100);
        return result + "%";
    }

    /**
     * 复制文本到剪贴板
     *
     * @return 内容为空返回false，否则true
     */
    public static boolean copyString(Context mCon, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) mCon.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", content);
            // Returns true for any non-empty content, even when the clipboard service is
            // unavailable or setting the clip throws; in that case the exception is only logged.
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            CustomError.log(e);
        }
        return true;
    }
}
