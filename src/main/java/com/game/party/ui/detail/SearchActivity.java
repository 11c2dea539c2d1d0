/*
 * Topic search screen: the keyboard's search action or Enter key runs a query for the typed text,
 * and matching topics are drawn into a linear layout. search sends the request through MainRequest
 * and switches the loading view by the outcome. setData then rebuilds the result views with
 * ViewCreator. initAllMembersView must run first, since it creates the request, view creator and
 * loading helper that search uses.
 */
package com.game.party.ui.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.game.party.R;
import com.game.party.data.WeiBoData;
import com.game.party.net.request.MainRequest;
import com.game.party.ui.base.BaseActivity;
import com.game.party.ui.home.ViewCreator;
import com.game.party.ui.util.NetWorkView;

import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_text)
    AppCompatEditText search;
    @BindView(R.id.start_area)
    View start;
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.data)
    LinearLayout dataArea;
    private NetWorkView netWorkView;
    private ViewCreator viewCreator;
    private MainRequest mainRequest;


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        back.setOnClickListener(v -> finish());
        title.setText("话题热搜");
        this.viewCreator = new ViewCreator(SearchActivity.this);
        this.mainRequest = new MainRequest();
        this.netWorkView = new NetWorkView(loading);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置键盘为搜索键
        search.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for plain IME actions, hence the null check. Returning true consumes
            // the action so the editor does not handle it further.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }

    private void search() {
        // The start area is made visible on each search and is never hidden again here.
        start.setVisibility(View.VISIBLE);
        // Null text becomes an empty query. The text is sent untrimmed.
        String keyWord = "";
        if (search.getText() != null) {
            keyWord = search.getText().toString();
        }
        this.mainRequest.getSearchData(keyWord, new MainRequest.OnSearchDataCallBack() {
            @Override
            public void onStart() {
                netWorkView.showLoading();
            }

            @Override
            public void onSuccess(List<WeiBoData> list) {
                // An empty or null list shows a message, but views from an earlier search stay in
                // dataArea; only a non-empty list replaces them.
                if (list == null || list.size() == 0) {
                    netWorkView.showError("未查询到相关数据");
                } else {
                    netWorkView.showSuccess();
                    setData(list);
                }
            }

            @Override
            public void onError(String msg) {
                netWorkView.showError(msg);
            }
        });
    }

    private void setData(List<WeiBoData> list) {
        // Old result views are removed first so each search shows only its own list.
        dataArea.removeAllViews();
        //设置数据
        viewCreator.initSearch(dataArea, list);
    }
}
