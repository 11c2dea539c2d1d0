/*
 * Offers a file download through two dialogs: a prompt whose picture comes from Setting.DOWN_PIC,
 * and a progress dialog opened when the prompt is confirmed. The progress dialog streams the
 * response of a post to Setting.SHOW_DOWNLOAD into a fixed file under
 * FileManager.getSdkRootPath(), reports the size and running byte count through DownLoadCallBack,
 * and passes the finished file to AppUtils.install. The fields currentProgress and isClose are
 * shared by the progress dialog, whose cancel button sets isClose, and the read loop, which checks
 * it before each write. Calls run in this order: showDownLoadDialog, confirm click,
 * showProgressDialog, then download.
 */
package com.game.party.ui.base.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.App;
import com.base.util.Setting;
import com.base.util.data.AppUtils;
import com.base.util.file.FileManager;
import com.base.util.view.Toast;
import com.base.util.view.numberprogressbar.NumberProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.game.party.R;
import com.game.party.net.OKHTTPUtil;
import com.game.party.ui.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class DownDialogUtil {
    private Activity activity;
    private CustomDialog dialog;
    /**
     * Fixed file name, so every download writes to the same path; showProgressDialog deletes any
     * earlier copy before starting.
     */
    private String apkName = "temp.apk";
    /**
     * Running count of bytes written by the read loop; showProgressDialog resets it to 0 so a
     * second download does not continue the first one's count.
     */
    private long currentProgress = 0;
    /**
     * Cancel flag written by the progress dialog's cancel button and read by the download loop;
     * reset to false at the start of each download.
     */
    private boolean isClose = false;

    public DownDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showDownLoadDialog() {
        // The prompt is built only on the first call; later calls reuse the same dialog, its
        // listeners and its already loaded picture, and just show it again.
        if (dialog == null) {
            dialog = new CustomDialog(this.activity, LayoutInflater.from(activity).inflate(R.layout.aop_main_show, null),
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);
            ImageView pic = dialog.findViewById(R.id.count);
            ImageView close = dialog.findViewById(R.id.close);

            Glide.with(activity).load(Setting.DOWN_PIC).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Keeps the picture's aspect ratio at full screen width: a 1000x500 bitmap
                    // gives a ratio of 2.0, so on a 1080 px wide screen the view height becomes
                    // 540.
                    float bitmapRatio = resource.getWidth() * 1.0f / (resource.getHeight() * 1.0f);
                    int widthScreen = DensityUtils.getScreenWidth(activity);
                    int picHeight = (int) (widthScreen / bitmapRatio);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pic.getLayoutParams();
                    params.height = picHeight;
                    pic.setLayoutParams(params);
                    pic.setImageBitmap(resource);
                }
            });

            btnConfirm.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showProgressDialog();
            });

            close.setOnClickListener(view -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });

        }
        dialog.show();
    }

    private void showProgressDialog() {
        // Removes any file left by an earlier or cancelled download so the new stream starts from
        // an empty file.
        File file = new File(FileManager.getSdkRootPath() + apkName);
        if (file.exists()) {
            file.delete();
        }

        isClose = false;
        CustomDialog download = new CustomDialog(this.activity, LayoutInflater.from(activity).inflate(R.layout.aop_download, null),
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        download.setCanceledOnTouchOutside(false);
        download.setCancelable(false);
        NumberProgressBar numberProgressBar = download.findViewById(R.id.progress);
        TextView tv_cancel = download.findViewById(R.id.cancel);

        numberProgressBar.setProgress(0);
        currentProgress = 0;
        // Cancelling only sets the flag and closes the dialog; the loop stops at its next chunk
        // and onSuccess is skipped, leaving the partial file for the next call to delete.
        tv_cancel.setOnClickListener(view -> {
            isClose = true;
            download.dismiss();
        });

        download(new DownLoadCallBack() {
            @Override
            public void onSuccess(File result) {
                AppUtils.install(activity, result);
                download.dismiss();
            }

            @Override
            public void setMax(long sum) {
                // Sizes are divided by 1000 so large byte counts fit an int progress bar:
                // 5,000,000 bytes gives a max of 5000.
                activity.runOnUiThread(() -> numberProgressBar.setMax((int) (sum / 1000)));
            }

            @Override
            public void updateProgress(long currentProgress) {
                activity.runOnUiThread(() -> numberProgressBar.setProgress((int) (currentProgress / 1000)));
            }

            @Override
            public void onError(String error) {
                activity.runOnUiThread(() -> Toast.makeText(App.instance(), error, Toast.LENGTH_SHORT).show());
                download.dismiss();
            }
        });

        download.show();
    }


    private void download(DownLoadCallBack callBack) {
        new OKHTTPUtil().postFile(Setting.SHOW_DOWNLOAD, null, new OKHTTPUtil.OKFileCallback() {
            @Override
            public void onSuccess(ResponseBody body) {
                callBack.setMax(body.contentLength());
                File file = new File(FileManager.getSdkRootPath() + apkName);
                // The response body and output stream sit in try-with-resources, so both are
                // closed even when reading or writing throws; the explicit closes below make the
                // file complete before onSuccess hands it to the installer.
                try (body; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    InputStream inputStream = body.byteStream();
                    int len = 0;
                    byte[] fileBytes = new byte[1024];
                    while ((len = inputStream.read(fileBytes)) > 0) {
                        // The flag is checked before writing, so the chunk read after a cancel is
                        // dropped rather than written.
                        if (isClose) {
                            break;
                        }
                        fileOutputStream.write(fileBytes, 0, len);
                        currentProgress += len;
                        callBack.updateProgress(currentProgress);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    body.close();
                    if (!isClose) {
                        callBack.onSuccess(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError("下载失败，请重试");
                }
            }

            @Override
            public void onError(OKHTTPUtil.ErrorInfo errorInfo) {
                // Failures reported by OKHTTPUtil before any body arrives pass their own message
                // through unchanged.
                callBack.onError(errorInfo.getErrorMessage());
            }
        });

    }


    /**
     * Receives the download's events: setMax once with the body length, updateProgress after each
     * written chunk, then either onSuccess with the file or onError with a message.
     */
    public interface DownLoadCallBack {
        void onSuccess(File file);

        void setMax(long sum);

        void updateProgress(long progress);

        void onError(String error);
    }
}
