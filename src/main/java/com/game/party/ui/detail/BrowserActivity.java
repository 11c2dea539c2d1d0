/*
 * Builds a WebView in code, adds it to the content layout of the bound layout, and loads the "url"
 * extra into it. The Chrome client copies each received page title into the title bar. The back
 * button walks the WebView's history before finishing the activity, and onDestroy detaches and
 * destroys the view.
 */
package com.game.party.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.game.party.R;
import com.game.party.ui.base.BaseActivity;

/**
 * Shows the page passed under "url" in a WebView; the page title becomes the screen title.
 */
public class BrowserActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.like)
    ImageView like;
    @BindView(R.id.menu)
    ImageView search;
    @BindView(R.id.content)
    LinearLayout content;
    private WebView webView;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        like.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        // Page history first, then leave.
        back.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        // Created in code rather than in the layout so that onDestroy can remove and destroy it.
        // The back listener reads this field only on a click, which comes after it is set.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        content.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Loaded last, after both clients are set, so that title updates and in-view link handling
        // apply from the first page.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void onDestroy() {
        // The null check and the nulling below stop this block from running twice on the same
        // instance.
        if (webView != null) {
            content.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
