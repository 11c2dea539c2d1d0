package com.game.party.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.ui.detail.SearchActivity;

import org.junit.Test;

import java.util.Arrays;

/** Search; its loading overlay (NetWorkView) passes through loading, error and success. */
public class SearchTest extends StandInCase {

    @Test
    public void keywordListsMatchingTopicsAndNoneFoundShowsTheMessage() {
        SearchActivity search = launch(SearchActivity.class);
        EditText text = search.findViewById(R.id.search_text);
        View overlay = search.findViewById(R.id.loading);
        View results = search.findViewById(R.id.data);

        text.setText("没有这样的话题" + uniqueName());
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(MainTabsTest.shows(search.findViewById(R.id.start_area)));
        assertLoading(overlay);
        waitUntil("none found", () -> MainTabsTest.shows(overlay.findViewById(R.id.no_data)));
        assertTrue(MainTabsTest.shows(overlay));
        assertFalse(MainTabsTest.shows(overlay.findViewById(R.id.loading_bar)));
        assertEquals("未查询到相关数据", MainTabsTest.text(overlay, R.id.loading_text).getText().toString());

        text.setText("还是");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertLoading(overlay);
        waitUntil("results", () -> !MainTabsTest.shows(overlay));
        assertTrue(texts(results).containsAll(Arrays.asList("#奶茶还是咖啡#", "#甜豆花还是咸豆花#")));

        text.setText("家常菜");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("new results", () -> !MainTabsTest.shows(overlay) && texts(results).contains("#家常菜的小窍门#"));
        assertFalse(texts(results).contains("#奶茶还是咖啡#"));
    }

    private static void assertLoading(View overlay) {
        assertTrue(MainTabsTest.shows(overlay) && MainTabsTest.shows(overlay.findViewById(R.id.loading_bar)));
        assertFalse(MainTabsTest.shows(overlay.findViewById(R.id.no_data)));
        assertEquals("正在加载中...", MainTabsTest.text(overlay, R.id.loading_text).getText().toString());
    }
}
