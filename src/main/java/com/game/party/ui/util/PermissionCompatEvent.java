/*
 * Wraps runtime permission checks for one request code. requestPermission either reports the
 * permissions as already held or asks the system for them, and onRequest turns the system's grant
 * results into an allow or deny callback. The activity must pass the grant results for this code
 * to onRequest, because after a system request nothing else reaches the listener.
 */
package com.game.party.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCompatEvent {

    public static final int PERMISSION_REJECT = -1;//拒绝权限
    public static final int PERMISSION_ALLOW = 1;//同意权限
    public static final int PERMISSION_REQUEST = 0;//需要本地请求权限

    /**
     * Passed to the system as the request code, and passed back to both listener methods.
     */
    private int code; //请求权限的编号

    private PermissionAllowListener allowListener; //请求结果监听
    private Activity context;
    /**
     * @param context 请求本地权限的窗口
     * @param allowListener 请求结果监听
     * @param code 请求权限的编号
     */
    public PermissionCompatEvent(Activity context, PermissionAllowListener allowListener,int code) {
        this.allowListener = allowListener;
        this.context = context;
        this.code = code;
    }

    /**
     * Any result other than granted makes the whole request denied; for example, {GRANTED, DENIED}
     * ends with result DENIED. An empty array counts as allowed.
     */
    public void onRequest(int[] results){
        int result= PackageManager.PERMISSION_GRANTED;
        for (int a : results) {
            if(a!=PackageManager.PERMISSION_GRANTED){
                result= a;
            }
        }
        if(result == PackageManager.PERMISSION_GRANTED){
            allowListener.onPermissionAllow(code);
        }else{
            allowListener.onPermissionDenied(code);
        }
    }

    public void requestPermission(String[] permission) {
        int result = initSuccess(permission);

        // Both not-yet-granted outcomes lead to the same system request. Only PERMISSION_ALLOW
        // skips it and calls the listener at once.
        if (result == PERMISSION_REJECT) {
            ActivityCompat.requestPermissions(context, permission, code);
        } else if (result == PERMISSION_REQUEST) {
            ActivityCompat.requestPermissions(context, permission, code);
        } else if (result == PERMISSION_ALLOW) {
           allowListener.onPermissionAllow(code);
        }
    }

    /**
     * 判断权限集合
     * permissions 权限数组
     * return 第一个未获得的权限决定 PERMISSION_REQUEST 或 PERMISSION_REJECT，全部已获得返回 PERMISSION_ALLOW
     */
    public int initSuccess(String[] permissions) {
        // Stays PERMISSION_REQUEST for an empty array, since the loop body never runs.
        int result = PERMISSION_REQUEST;
        for (String permission : permissions) {
            //表示没有权限
            if (checkPermission(context, permission)) {
                // For the first missing permission, the result is REQUEST when
                // shouldShowRequestPermissionRationale is true and REJECT otherwise.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                    return PERMISSION_REQUEST;
                }
                return PERMISSION_REJECT;
            }
            // Reached only for granted permissions, so a finished loop means every permission is
            // held.
            result = PERMISSION_ALLOW;
        }

        return result;
    }

    /**
     * 判断是否未获得该权限
     */
    private boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionAllowListener {
        void onPermissionDenied(int code); //请求权限被拒绝

        void onPermissionAllow(int code); //请求权限同意或者已经同意
    }
}
