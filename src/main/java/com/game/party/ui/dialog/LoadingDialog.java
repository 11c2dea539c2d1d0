/*
 * A themed loading dialog that remembers the Context it was built with and checks it before
 * showing. show() is skipped when that Context is an Activity that is finishing. The tip text is
 * stored by setTip and applied to the layout only in onCreate. onDismiss and onClick close the
 * dialog only when it is currently showing.
 */
package com.game.party.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.party.R;

/**
 * Loading overlay whose show is skipped while its Activity is finishing.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "LoadingDialog";
    private LinearLayout mNoBgLinely;
    private TextView mTipTxt;
    /**
     * Read only in onCreate, so setTip must be called before the dialog is first shown. Later
     * calls do not update an already created view.
     */
    private String mTip;
    /**
     * This is the constructor's argument, kept separately so show() can test the real Activity
     * rather than the dialog's own context.
     */
    private Context loadingDialogContext;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_view);
        this.loadingDialogContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        mNoBgLinely = findViewById(R.id.ll_loading);
        mNoBgLinely.setVisibility(View.VISIBLE);
        mTipTxt = findViewById(R.id.tip);
        // An empty or null tip leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mTip))
            mTipTxt.setText(mTip);
    }

    public void setTip(String tip) {
        this.mTip = tip;
    }

    /**
     * 隐藏加载
     */
    public void onDismiss() {
        // The guard makes repeated calls harmless when the dialog is already hidden.
        if (isShowing())
            dismiss();
    }

    public Context getLoadingDialogContext(){
        return loadingDialogContext;
    }

    @Override
    public void onClick(View v) {
        onDismiss();
    }

    @Override
    public void show() {
        // If the Activity is finishing, show() returns without showing and without any signal to
        // the caller. Any other Context type always shows.
        if (loadingDialogContext instanceof Activity) {
            if (!((Activity) loadingDialogContext).isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // getContext() is the themed wrapper, never the Activity, so dismiss always goes through,
        // also from onDestroy while the Activity finishes.
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }
}
