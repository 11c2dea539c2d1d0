/*
 * Profile settings screen. It shows the masked phone number or a bind entry, the cache size and
 * the app version, and it opens dialogs to change the nickname, clear the image cache, ask for
 * account deletion or log out. Changing the avatar takes several steps: album checks storage
 * permission through PermissionCompatEvent, and the picked image comes back in onActivityResult.
 * There the image path is resolved and passed to crop, which compresses the image with Luban and
 * uploads it through UserCommonRequest. Permission answers arrive in onRequestPermissionsResult
 * and are forwarded under REQUEST_CODE, so init must run before any permission check.
 */
package com.game.party.ui.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.base.util.compat.ResCompat;
import com.base.util.data.AppUtils;
import com.base.util.image.GlideModuleConfig;
import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.event.UserEvent;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.base.common.JumpActivity;
import com.game.party.ui.login.UserViewUtil;
import com.game.party.ui.util.CameraEvent;
import com.game.party.ui.util.FolderUtils;
import com.game.party.ui.util.PermissionCompatEvent;

import java.io.File;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    /**
     * 标题
     */
    @BindView(R.id.title)
    TextView title;
    /**
     * 头像
     */
    @BindView(R.id.setting_head)
    View settingHead;
    /**
     * 昵称
     */
    @BindView(R.id.setting_nickname)
    View setting_nickname;
    /**
     * 手机绑定
     */
    @BindView(R.id.bind_phone)
    View bind_phone;
    /**
     * 手机号
     */
    @BindView(R.id.phone)
    TextView phone;
    /**
     * 重置密码
     */
    @BindView(R.id.reset_pwd)
    View reset_pwd;
    /**
     * 清除缓存
     */
    @BindView(R.id.clear_crash)
    View clear_crash;
    /**
     * 缓存数据
     */
    @BindView(R.id.crash_data)
    TextView crash_data;
    /**
     * 版本号
     */
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.user1)
    View user1;
    /**
     * 隐私协议
     */
    @BindView(R.id.user2)
    View user2;
    /**
     * 注销
     */
    @BindView(R.id.delete)
    TextView delete;
    /**
     * 退出
     */
    @BindView(R.id.exit)
    TextView exit;

    /**
     * One request object serves both the nickname change and the avatar upload.
     */
    private UserCommonRequest request = new UserCommonRequest();
    /**
     * Created in init before any click handler can reach album.
     */
    private PermissionCompatEvent permissionEvent;
    //请求码
    private final static int REQUEST_CODE = 2000;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // init must come first, since album and onRequestPermissionsResult both use
        // permissionEvent.
        init();
        title.setText("个人资料");
        // A bound number is shown through UserViewUtil.hideTelNum and its row gets no click
        // action. Without a number the row shows 未绑定, and a tap opens the bind screen.
        if (!TextUtils.isEmpty(UserEvent.getInstance().getUserData().mobile)) {
            phone.setText(UserViewUtil.hideTelNum(UserEvent.getInstance().getUserData().mobile));
        } else {
            phone.setText("未绑定");
            bind_phone.setOnClickListener(v -> JumpActivity.jumpBind(this));
        }
        reset_pwd.setOnClickListener(v -> JumpActivity.jumpModify(this));
        user2.setOnClickListener(v -> JumpActivity.jumpWeb(this, ResCompat.getString(R.string.url_privacy_agreement_page)));
        back.setOnClickListener(v -> finish());
        setting_nickname.setOnClickListener(v -> setUserNickName());
        // The size is read once here and again only after a successful clear.
        crash_data.setText(getCacheSize());
        clear_crash.setOnClickListener(v -> clearCache());
        version.setText(AppUtils.getAppVersionName(this));
        settingHead.setOnClickListener(v -> album());
        delete.setOnClickListener(v -> delete());
        exit.setOnClickListener(v -> exit());
    }

    private void init() {
        // Grants passed on through onRequest open the album. A denial shows a toast instead.
        permissionEvent = new PermissionCompatEvent(this,
                new PermissionCompatEvent.PermissionAllowListener() {
                    @Override
                    public void onPermissionAllow(int requestCode) {
                        CameraEvent.album(SettingActivity.this);
                    }

                    @Override
                    public void onPermissionDenied(int requestCode) {
                        Toast.show("读取文件权限已经禁止，无法访问相册");
                    }
                }, REQUEST_CODE);
    }

    private void setUserNickName() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_nickname_edit, null);
        AppCompatEditText editText = view.findViewById(R.id.et_nick_name);
        new AlertDialog.Builder(this).setTitle("请输入昵称").setView(view)
                .setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    // The name is trimmed. An empty name shows the field's hint as a toast and
                    // returns without a request.
                    String nickName = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        Toast.show(editText.getHint().toString());
                        return;
                    }
                    modifyNickName(nickName);
                }).create().show();
    }

    private void modifyNickName(String nickName) {
        // Both success and failure end the loading state before showing their toast.
        request.modifyNickName(nickName, new OnActionDo() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String error) {
                loadingComplete();
                Toast.show(error);
            }

            @Override
            public void onSuccess(String str) {
                loadingComplete();
                Toast.show("修改成功");
            }
        });
    }

    private void album() {
        // Read and write storage are checked together as one request.
        String[] permission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Reject and request lead to the explanation dialog, allow opens the album, and any other
        // value does nothing.
        int result = permissionEvent.initSuccess(permission);
        if (result != PermissionCompatEvent.PERMISSION_REJECT && result != PermissionCompatEvent.PERMISSION_REQUEST) {
            if (result == PermissionCompatEvent.PERMISSION_ALLOW) {
                CameraEvent.album(this);
            }
        } else {
            showStorageDialog(permission);
        }
    }

    private void showStorageDialog(String[] permission) {
        // Pressing the button asks the system for the permissions. The answer returns through
        // onRequestPermissionsResult to permissionEvent.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("修改头像需要访问相册，需要提供读写文件权限后方能使用")
                .setPositiveButton("知道了", (dialog, which) -> {
                    permissionEvent.requestPermission(permission);
                    dialog.dismiss();
                }).create().show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image comes back under CameraEvent's request code; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == CameraEvent.REQ_FROM_GALLERY) {
            Uri uri = data.getData();
            String path = null;
            ContentResolver resolver = getContentResolver();
            if (uri != null) {
                // The _data column of a media store row holds a file path, read from the first
                // row. Any exception while reading it, such as an empty cursor, falls back to the
                // uri's path.
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        cursor.moveToFirst();
                        int index = cursor.getColumnIndex("_data");
                        path = cursor.getString(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = uri.getPath();
                    }
                }
                // Closed after the try block, so the cursor is closed whether or not the read
                // failed.
                if (cursor != null) {
                    cursor.close();
                }
                // With no cursor (a file uri) or no _data value, the path part of the uri is used.
                if (path == null) {
                    path = uri.getPath();
                }
                crop(path);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this screen's own request code reach permissionEvent.
        if (requestCode == REQUEST_CODE) {
            permissionEvent.onRequest(grantResults);
        }
    }

    /**
     * Compresses the image with Luban at gear 3 and max size 300, then uploads the compressed
     * file. A compression failure shows 提交失败 and uploads nothing.
     */
    private void crop(String path) {
        Luban.compress(this, new File(path))
                .putGear(3)
                .setMaxSize(300)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The loading indicator starts with the upload callback, so it is not
                        // shown while compression runs.
                        request.uploadFile(file, new OnActionDo() {
                            @Override
                            public void onStart() {
                                loading();
                            }

                            @Override
                            public void onError(String error) {
                                loadingComplete();
                                Toast.show(error);
                            }

                            @Override
                            public void onSuccess(String str) {
                                loadingComplete();
                                Toast.show("修改成功");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.show("提交失败");
                    }
                });
    }

    private void clearCache() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否清除缓存")
                .setPositiveButton("是", (dialog, which) -> {
                    dialog.dismiss();
                    // The size label is refreshed only when deleteDir reports success. Otherwise
                    // no toast is shown and the old size stays.
                    if (FolderUtils.deleteDir(GlideModuleConfig.getGlideDiskCachePath(this))) {
                        Toast.show("清理缓存成功");
                        crash_data.setText(getCacheSize());
                    }
                }).setNegativeButton("否", (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void delete() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否申请注销用户,提交后七个工作日内会删除用户信息")
                .setPositiveButton("是", (dialog, which) -> {
                    dialog.dismiss();
                    Toast.show("注销用户已经申请");
                }).setNegativeButton("否", (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void exit() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出登录")
                .setPositiveButton("是", (dialog, which) -> {
                    dialog.dismiss();
                    UserEvent.getInstance().logout();
                    finish();
                }).setNegativeButton("否", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * 获取缓存大小
     * 这里是获取glide缓存目录
     */
    private String getCacheSize() {
        // 0K is returned whenever reading or formatting the Glide disk cache size throws.
        String cacheSize = "0K";
        try {
            cacheSize = FolderUtils.getFormatSize(FolderUtils.getFolderSize(GlideModuleConfig.getGlideDiskCachePath(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }
}
