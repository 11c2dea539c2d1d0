/*
 * Drives a shared loading overlay with three states: loading, with a spinner and text; error, with
 * the no-data image and a message; and success, which hides the overlay. The child views are
 * looked up once in the constructor and reused by every state change.
 */
package com.game.party.ui.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.party.R;

public class NetWorkView {
    public View loading;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private ImageView noData;

    public NetWorkView(View loading) {
        this.loading = loading;
        // A null overlay leaves every child null, and each show method then does nothing.
        if(loading!=null){
            loadingBar = loading.findViewById(R.id.loading_bar);
            loadingText = loading.findViewById(R.id.loading_text);
            noData =loading.findViewById(R.id.no_data);
        }


    }

    /**
     * 加载成功
     */
    public void showSuccess(){
        if(loading!=null){
            loading.setVisibility(View.GONE);
        }

    }

    /**
     * 加载中
     */
    public void showLoading(){
        // Shows the spinner with a fixed loading text and hides any no-data image left by an
        // earlier error.
        if(loading!=null&&loadingBar!=null){
            noData.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            loadingText.setText("正在加载中...");
        }
    }

    /**
     * 加载中
     */
    public void showLoading(String text){
        if(loading!=null&&loadingBar!=null){
            noData.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            loadingText.setText(text);
        }
    }

    /**
     * 加载错误
     */
    public void showError(String text){
        if(loading!=null&&loadingBar!=null){
            // Swaps the spinner for the no-data image and keeps the overlay visible, so the
            // message covers the content.
            noData.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            loadingText.setText(text);
        }
    }
}
