/*
 * Shows one page of items passed in as JSON and lets the user like or dislike each one. The list
 * is parsed from the arguments once and shown through ViewCreator. After a successful like or
 * dislike, the changed item is updated in the local list and the whole block is drawn again.
 */
package com.game.party.ui.viewroom;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.base.util.view.Toast;
import com.game.party.R;
import com.game.party.data.WeiBoData;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.BaseFragment;
import com.game.party.ui.home.ViewCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ViewListFragment extends BaseFragment {

    @BindView(R.id.content)
    LinearLayout content;

    private UserCommonRequest request = new UserCommonRequest();

    private List<WeiBoData> weiBoData;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Without arguments, nothing is parsed or drawn.
        if(getArguments()!=null){
            String json = getArguments().getString("data");
            // The TypeToken keeps the generic List<WeiBoData> type, so Gson builds WeiBoData
            // objects instead of plain maps.
            weiBoData = new Gson().fromJson(json,new TypeToken<List<WeiBoData>>(){}.getType());

            initData();
        }
    }

    private void initData() {
        new ViewCreator(activity).initListBlock(content,weiBoData,new ViewCreator.OnLike() {
            @Override
            public void like(WeiBoData item,int index) {
                // Like sends type 1 and dislike sends type 2. On success, the same value is stored
                // in the item's type2.
                doLike(item,1,index);
            }

            @Override
            public void dislike(WeiBoData item,int index) {
                doLike(item,2,index);
            }
        });
    }

    private void doLike(WeiBoData item,int type,int index){
        request.action(item.id, 2, type, new OnActionDo() {
            @Override
            public void onSuccess(String msg) {

                // Only the local copy changes, and the index from the callback picks the entry in
                // weiBoData.
                weiBoData.get(index).type2 = type;

                // Redrawing from weiBoData shows the new state without a fresh request.
                initData();
                Toast.show("提交成功");
                loadingComplete();
            }

            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(String msg) {
                // On failure the list stays as it was, and only the message is shown.
                Toast.show(msg);
                loadingComplete();
            }
        });
    }

}
