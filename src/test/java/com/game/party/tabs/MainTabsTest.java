package com.game.party.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.base.util.compat.ResCompat;
import com.base.util.view.recyle.CustomRecyclerView;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.base.common.BasePagerAdapter;
import com.game.party.ui.detail.BrowserActivity;
import com.game.party.ui.detail.DetailActivity;
import com.game.party.ui.detail.DetailPkActivity;
import com.game.party.ui.home.HomeFragment;
import com.game.party.ui.login.LoginActivity;
import com.game.party.ui.main.MainActivity;
import com.game.party.ui.pk.PkFragment;
import com.game.party.ui.topic.TopicFragment;
import com.game.party.ui.viewroom.ViewFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/** The home, topic, PK and view tabs of the main screen. */
public class MainTabsTest extends StandInCase {
    private final int highlight = ResCompat.getColor(R.color.new_blank);

    @Test
    public void homeShowsBannersFeaturedAndNewestPostsToLikeShareRefreshAndOpen() throws Exception {
        UserData me = loginNewUser();
        String tag = uniqueName();
        int topic = post(0, "话题" + tag, tag + "-0 开篇");
        for (int i = 1; i <= 4; i++) {
            post(topic, null, tag + "-" + i);
        }
        UserEvent.getInstance().logout();

        Fragment home = show(R.id.navigation_home, HomeFragment.class);
        ViewGroup page = home.getView().findViewById(R.id.content);
        waitUntil("home page", () -> texts(page).contains("最新话题动态"));
        ViewGroup banner = page.findViewById(R.id.banner);
        waitUntil("banner pages", () -> banner.getChildCount() > 0);
        click(banner.getChildAt(0));
        Intent browser = started(BrowserActivity.class);
        assertEquals("http://api.example/banner/1.html", browser.getStringExtra("url"));
        assertTrue(texts(section(page, "精选话题")).contains("#春季摄影活动#"));

        // Newest first: three posts, then a "more" row that adds the rest.
        ViewGroup newest = section(page, "最新话题动态").findViewById(R.id.v_content);
        assertEquals(4, newest.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(texts(newest.getChildAt(i)).contains(tag + "-" + (4 - i)));
        }
        click(newest.getChildAt(3));
        assertFalse(texts(newest).contains("查看更多"));
        assertTrue(texts(newest.getChildAt(4)).contains(tag + "-0 开篇"));

        // Like: logged out it asks for a login; then the count goes up by one, highlighted.
        TextView like = text(newest.getChildAt(0), R.id.like_num);
        click(like);
        started(LoginActivity.class);
        UserEvent.getInstance().login(me);
        click(like);
        waitUntil("like shown", () -> like.getText().toString().equals("1"));
        assertEquals(highlight, like.getCurrentTextColor());
        assertEquals(1, server.posts(topic).get(4).get("like_count").getAsInt());

        click(newest.getChildAt(0).findViewById(R.id.share_num));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("#话题" + tag + "#", send.getStringExtra(Intent.EXTRA_TEXT));

        // A pull reloads: a new post comes first.
        post(topic, null, tag + "-5");
        pull(home.getView().findViewById(R.id.refresh));
        waitUntil("reloaded", () -> texts(section(page, "最新话题动态")).contains(tag + "-5"));
        click(((ViewGroup) section(page, "最新话题动态").findViewById(R.id.v_content)).getChildAt(0));
        assertEquals(topic, next(DetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void topicTabShowsJoinedActivityAndRankedTopicsRefreshesAndOpens() throws Exception {
        loginNewUser();
        String name = "参与" + uniqueName();
        int topic = post(0, name, "一个新话题的内容");

        Fragment tab = show(R.id.navigation_topic, TopicFragment.class);
        ViewGroup page = tab.getView().findViewById(R.id.content);
        waitUntil("topic page", () -> texts(page).contains("话题热榜"));
        assertEquals(Arrays.asList("近期参与", "#" + name + "#"), texts(section(page, "近期参与")));
        assertEquals(Arrays.asList("活动专区", "#自制甜点分享#", "#桌面整理大赛#", "#春季摄影活动#"),
                texts(section(page, "活动专区")));
        ViewGroup hot = section(page, "话题热榜").findViewById(R.id.v_content);
        assertTrue(hot.getChildCount() > 3);
        for (int i = 0; i < hot.getChildCount(); i++) {
            assertEquals(String.valueOf(i + 1), text(hot.getChildAt(i), R.id.index).getText().toString());
            assertEquals(i < 3 ? highlight : ResCompat.getColor(R.color.text_black),
                    text(hot.getChildAt(i), R.id.index).getCurrentTextColor());
        }

        // A pull reloads: a topic joined since comes first.
        String second = "参与" + uniqueName();
        post(0, second, "又一个新话题的内容");
        pull(tab.getView().findViewById(R.id.refresh));
        waitUntil("reloaded", () -> texts(section(page, "近期参与")).contains("#" + second + "#"));
        click(((ViewGroup) section(page, "近期参与").findViewById(R.id.content)).getChildAt(1));
        assertEquals(topic, next(DetailActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void pkTabPagesTenThenAppendsTheRestAndOpensAPkTopic() {
        Fragment tab = show(R.id.navigation_pk, PkFragment.class);
        RecyclerView list = ((CustomRecyclerView) tab.getView().findViewById(R.id.data)).getRecyclerView();
        waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertFalse(shows(tab.getView().findViewById(R.id.loading)));

        List<String> inserted = insertions(list.getAdapter());
        list.scrollToPosition(9);
        waitUntil("second page", () -> list.getAdapter().getItemCount() > 10);
        int count = list.getAdapter().getItemCount();
        assertTrue(count >= 13 && count <= 20);
        assertEquals(List.of("10+" + (count - 10)), inserted);

        // Every row bound, each a distinct topic, newest first down to the seed's oldest PK topic.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < count; i++) {
            titles.add(row(list, i));
        }
        assertEquals(count, titles.size());
        assertEquals("#甜豆花还是咸豆花#", row(list, count - 1));
        String first = row(list, 0);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(server.topicByName(first.substring(1, first.length() - 1)).get("id").getAsInt(),
                next(DetailPkActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void viewTabHasAPagePerGroupWhoseTopicsAreLikedOrDislikedOnce() {
        UserData me = loginNewUser();
        UserEvent.getInstance().logout();
        ViewFragment tab = show(R.id.navigation_view, ViewFragment.class);
        waitUntil("groups", () -> texts(tab.getView().findViewById(R.id.table_content)).size() > 0);
        assertEquals(Arrays.asList("美食", "旅行", "数码"), texts(tab.getView().findViewById(R.id.table_content)));
        assertEquals("#最难忘的一次旅行#", group(tab, 1, 1, R.id.title).getText());
        assertEquals("#旧电脑改造记#", group(tab, 2, 2, R.id.title).getText());

        // Logged out the server answers no_login: the app asks for a login.
        click(group(tab, 1, 1, R.id.like_num));
        waitUntil("login asked", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(LoginActivity.class);
        UserEvent.getInstance().login(me);
        int likes = count("最难忘的一次旅行", "zan");
        click(group(tab, 1, 1, R.id.like_num));
        waitUntil("liked", () -> "提交成功".equals(toast()));
        assertEquals(likes + 1, count("最难忘的一次旅行", "zan"));
        assertEquals(highlight, group(tab, 1, 1, R.id.like_num).getCurrentTextColor());
        assertSame(icon(R.mipmap.ic_like_red), group(tab, 1, 1, R.id.like_num).getCompoundDrawables()[0].getConstantState());
        assertNotEquals(highlight, group(tab, 1, 1, R.id.dislike_num).getCurrentTextColor());

        int dislikes = count("旧电脑改造记", "cai");
        click(group(tab, 2, 2, R.id.dislike_num));
        waitUntil("disliked", () -> group(tab, 2, 2, R.id.dislike_num).getCurrentTextColor() == highlight);
        assertEquals(dislikes + 1, count("旧电脑改造记", "cai"));
        assertSame(icon(R.mipmap.ic_dislike_red), group(tab, 2, 2, R.id.dislike_num).getCompoundDrawables()[0].getConstantState());
        assertNotEquals(highlight, group(tab, 2, 2, R.id.like_num).getCurrentTextColor());

        // Once per user and topic: the server's refusal is shown.
        click(group(tab, 1, 1, R.id.dislike_num));
        waitUntil("refused", () -> "您已经评价过了".equals(toast()));
    }

    @Test
    public void viewTabKeepsTabAndPageTogether() {
        ViewFragment tab = show(R.id.navigation_view, ViewFragment.class);
        ViewGroup tabs = tab.getView().findViewById(R.id.table_content);
        ViewPager pager = tab.getView().findViewById(R.id.content);
        waitUntil("groups", () -> tabs.getChildCount() == 3);
        assertSelected(tabs, 0);
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(tabs, 1);
    }

    /** Creates a topic (topic 0) or comments on one, as the logged-in user; the answer's id. */
    static int post(int topic, String name, String content) {
        UserCommonRequest request = new UserCommonRequest();
        return Integer.parseInt(call(answer -> {
            if (topic == 0) {
                request.postData(name, content, null, answer);
            } else {
                request.comment(String.valueOf(topic), content, answer);
            }
        }));
    }

    /** A new main screen with that bottom tab selected; its fragment once it has a view. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F show(int item, Class<F> type) {
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        AtomicReference<Fragment> shown = new AtomicReference<>();
        waitUntil(type.getSimpleName(), () -> {
            shown.set(host.getChildFragmentManager().getPrimaryNavigationFragment());
            return type.isInstance(shown.get()) && shown.get().getView() != null;
        });
        return (F) shown.get();
    }

    /** The child of the page whose texts include that heading. */
    private static ViewGroup section(ViewGroup page, String heading) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (texts(page.getChildAt(i)).contains(heading)) {
                return (ViewGroup) page.getChildAt(i);
            }
        }
        throw new AssertionError("no " + heading + " in " + texts(page));
    }

    /** What a user's pull does: the layout's refresh listener runs; the spinner stops after. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitUntil("refresh stopped", () -> !layout.isRefreshing());
    }

    /** The title a PK row shows, scrolled into view. */
    private static String row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.title).getText().toString();
    }

    /** A text of a row of a group's page in the view tab. */
    private static TextView group(ViewFragment tab, int group, int row, int id) {
        ViewPager pager = tab.getView().findViewById(R.id.content);
        View page = ((BasePagerAdapter) pager.getAdapter()).getItem(group).getView();
        return text(((ViewGroup) page.findViewById(R.id.content)).getChildAt(row), id);
    }

    private static void assertSelected(ViewGroup tabs, int selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            Typeface face = text(tabs.getChildAt(i), R.id.system_table_item).getTypeface();
            assertEquals("tab " + i, i == selected, face != null && face.getStyle() == Typeface.BOLD);
            assertEquals("tab " + i, i == selected, shows(tabs.getChildAt(i).findViewById(R.id.system_table_item_float)));
        }
    }

    private static int count(String topic, String field) {
        return server.topicByName(topic).get(field).getAsInt();
    }

    private static Object icon(int id) {
        return ResCompat.getDrawable(id).getConstantState();
    }

    private static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
