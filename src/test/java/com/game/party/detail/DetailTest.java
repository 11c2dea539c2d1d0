/*
 * Tests the topic detail, PK detail and user home screens against server. Topics, replies and
 * votes are created through UserCommonRequest, then each screen's texts and list rows are compared
 * with the server's JSON. The helpers scroll a CustomRecyclerView's inner RecyclerView to a row
 * and read its texts, and they drive the comment sheet dialog. Paging is checked by recording
 * adapter insertions as "start+count" while scrolling to the last row.
 */
package com.game.party.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.util.view.recyle.CustomRecyclerView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.game.party.R;
import com.game.party.StandInCase;
import com.game.party.data.UserData;
import com.game.party.net.request.UserCommonRequest;
import com.game.party.ui.detail.DetailActivity;
import com.game.party.ui.detail.DetailPkActivity;
import com.game.party.ui.main.SettingActivity;
import com.game.party.ui.main.UserHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Topic detail, PK detail, the comment sheet's one-character rule, user home. */
public class DetailTest extends StandInCase {

    /**
     * Returns the lowest topic id, starting at 1, whose kind matches, so the server must hold at
     * least one topic of that kind.
     */
    private static int firstTopic(String kind) {
        int id = 1;
        while (!kind.equals(server.topic(id).get("kind").getAsString())) {
            id++;
        }
        return id;
    }

    private static int count(View list) {
        // Gives 0 while no adapter is set, so waitUntil can poll before the first load finishes.
        RecyclerView.Adapter<?> adapter = ((CustomRecyclerView) list).getRecyclerView().getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The texts of the row at that position once it is laid out. */
    private static List<String> row(View list, int position) {
        RecyclerView rv = ((CustomRecyclerView) list).getRecyclerView();
        // Scrolling first makes the row get laid out; otherwise an offscreen row has no view
        // holder.
        rv.scrollToPosition(position);
        waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return texts(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static <A extends Activity> View open(Class<A> type, int id) {
        // The screen reads the topic to show from the "id" extra.
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id))
                .getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertShares(View root, int id) {
        JsonObject t = server.topic(id);
        // t.get returns a JsonElement, whose toString prints a JSON number as-is, so a share of 40
        // becomes 红方：40%.
        assertEquals("红方：" + t.get("hong") + "%", text(root, R.id.red));
        assertEquals("蓝方：" + t.get("lan") + "%", text(root, R.id.blue));
    }

    private static List<String> postsBy(int topic, UserData user) {
        // Keeps only that user's posts, by uid, as content strings.
        return server.posts(topic).stream().filter(p -> p.get("uid").getAsInt() == user.uid)
                .map(p -> p.get("content").getAsString()).collect(Collectors.toList());
    }

    private static Dialog commentSheet(View button, String text) {
        click(button);
        // The latest dialog is the sheet that the click just opened. The helper returns it so
        // callers can check whether it closed.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.content)).setText(text);
        click(sheet.findViewById(R.id.btn_confirm));
        return sheet;
    }

    @Test
    public void topicDetailShowsHeaderPagedFloorsAndTakesAComment() {
        loginNewUser();
        UserCommonRequest request = new UserCommonRequest();
        String name = "详情" + uniqueName();
        // postData's callback result is the new topic's id. With 11 replies added, the topic holds
        // 12 posts, counting the opening one.
        int id = Integer.parseInt(call(cb -> request.postData(name, "开篇的内容", new ArrayList<>(), cb)));
        for (int i = 1; i <= 11; i++) {
            String reply = "回复" + i;
            call(cb -> request.comment(String.valueOf(id), reply, cb));
        }

        View root = open(DetailActivity.class, id);
        View list = root.findViewById(R.id.data);
        waitUntil("first page", () -> count(list) == 10);
        assertEquals("#" + name + "#", text(root, R.id.title_cn));
        // The hint combines the topic index from server with the reply count, 11.
        assertEquals("话题指数" + server.topic(id).get("zhishu").getAsInt() + " 回复11", text(root, R.id.long_hint));
        ImageView pic = root.findViewById(R.id.pic);
        // The picture counts as loaded either as a Glide bitmap directly or as the second layer of
        // a cross-fade TransitionDrawable.
        waitUntil("picture", () -> {
            Drawable d = pic.getDrawable();
            return d instanceof GlideBitmapDrawable || d instanceof TransitionDrawable
                    && ((TransitionDrawable) d).getDrawable(1) instanceof GlideBitmapDrawable;
        });
        assertTrue(row(list, 0).contains("开篇的内容"));
        // The opening post is floor 1.
        assertTrue(row(list, 0).stream().anyMatch(t -> t.startsWith("1楼 ")));

        // reaching the last row loads page 2, appended after the first ten
        List<String> inserted = insertions(((CustomRecyclerView) list).getRecyclerView().getAdapter());
        row(list, 9);
        // Twelve posts over a ten-row first page leave two, which arrive as one insertion at
        // position 10: "10+2".
        waitUntil("second page", () -> count(list) == 12);
        assertEquals(List.of("10+2"), inserted);
        assertTrue(row(list, 11).contains("回复11"));
        assertTrue(row(list, 11).stream().anyMatch(t -> t.startsWith("12楼 ")));

        // The sheet closes after a valid comment, and the comment lands as post index 12, the
        // thirteenth.
        assertFalse(commentSheet(root.findViewById(R.id.action), "好评").isShowing());
        waitUntil("comment", () -> "提交成功".equals(toast()));
        assertEquals("好评", server.posts(id).get(12).get("content").getAsString());
    }

    @Test
    public void pkDetailShowsSharesPostsAndTakesOneVote() {
        int id = firstTopic("pk");
        loginNewUser();
        // A first user votes and comments, so the shares and the post list are filled. A second,
        // fresh user then opens the screen without having voted.
        call(cb -> new UserCommonRequest().action(id, 1, 2, cb)); // another user votes blue
        call(cb -> new UserCommonRequest().comment(String.valueOf(id), "蓝方必胜", cb));
        loginNewUser();
        // A snapshot taken before voting, to compare the vote counts after the red vote.
        JsonObject before = server.topic(id);

        View root = open(DetailPkActivity.class, id);
        waitUntil("shares", () -> text(root, R.id.red).startsWith("红方"));
        assertShares(root, id);
        assertTrue(row(root.findViewById(R.id.data), 0).contains(server.posts(id).get(0).get("content").getAsString()));

        TextView actionRed = root.findViewById(R.id.action_red);
        View actionBlue = root.findViewById(R.id.action_blue);
        click(actionRed);
        // The red button reads 已投 only after the screen reloads following the vote.
        waitUntil("reload after vote", () -> "已投".equals(actionRed.getText().toString()));
        // Red gains exactly one vote and blue stays the same. The shares on screen are then
        // rechecked against the new server values.
        assertEquals(before.get("red_votes").getAsInt() + 1, server.topic(id).get("red_votes").getAsInt());
        assertEquals(before.get("blue_votes"), server.topic(id).get("blue_votes"));
        assertShares(root, id);
        // no second vote can be given
        assertFalse(actionRed.isEnabled());
        assertFalse(actionBlue.isEnabled());
        assertEquals(View.GONE, actionBlue.getVisibility());
    }

    @Test
    public void commentSheetSendsOnlyTwoOrMoreCharacters() {
        int id = firstTopic("pk");
        UserData me = loginNewUser();
        View root = open(DetailPkActivity.class, id);
        TextView comment = root.findViewById(R.id.menu);
        waitUntil("topic", () -> text(root, R.id.title_cn).startsWith("#"));
        assertEquals("评论", comment.getText().toString());

        // The sheet closes for empty, one-character and two-character text alike, so isShowing
        // cannot tell them apart. The server's posts decide instead.
        assertFalse(commentSheet(comment, "").isShowing());
        assertFalse(commentSheet(comment, "a").isShowing());
        assertFalse(commentSheet(comment, "加油").isShowing());
        waitUntil("comment", () -> "提交成功".equals(toast()));
        // only the last one reached the server
        assertEquals(List.of("加油"), postsBy(id, me));
    }

    /** The list of the user home's DataFragment of that type. */
    private static View list(UserHomeActivity home, int type) {
        // The three fragments differ only by their "type" argument; this test uses 1 for topics, 2
        // for votes and 3 for likes.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.content);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    @Test
    public void userHomeShowsUserAndPagedListsOfTopicsVotesAndLikes() {
        UserData me = loginNewUser();
        UserCommonRequest request = new UserCommonRequest();
        // A unique prefix numbers this user's 11 topics so their rows can be told apart from
        // others.
        String prefix = "我的" + uniqueName() + "-";
        for (int i = 1; i <= 11; i++) {
            String name = prefix + i;
            call(cb -> request.postData(name, "我发布的话题内容", new ArrayList<>(), cb));
        }
        int pk = firstTopic("pk");
        int liked = firstTopic("normal");
        // One vote on the PK topic and one action of type 2 on the normal topic, so the votes and
        // likes tabs each hold one row.
        call(cb -> request.action(pk, 1, 1, cb));
        call(cb -> request.action(liked, 2, 1, cb));

        UserHomeActivity home = launch(UserHomeActivity.class);
        assertEquals(me.getName(), text(home.getWindow().getDecorView(), R.id.nick_name));
        ViewGroup tabs = home.findViewById(R.id.table_content);
        assertEquals(List.of("我的话题", "我的投票", "喜欢"), texts(tabs));

        // my topics, newest first, ten a page: the end of the list loads the eleventh
        View mine = list(home, 1);
        waitUntil("my topics", () -> count(mine) == 10);
        // Newest first, so the top row is topic 11 and the eleventh row, loaded on page two, is
        // topic 1.
        assertTrue(row(mine, 0).contains("#" + prefix + "11#"));
        List<String> inserted = insertions(((CustomRecyclerView) mine).getRecyclerView().getAdapter());
        row(mine, 9);
        waitUntil("second page", () -> count(mine) == 11);
        // The second page adds one row at position 10.
        assertEquals(List.of("10+1"), inserted);
        assertTrue(row(mine, 10).contains("#" + prefix + "1#"));

        click(tabs.getChildAt(1));
        // Clicking a tab moves the ViewPager to that index.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.content)).getCurrentItem());
        View votes = list(home, 2);
        waitUntil("my votes", () -> count(votes) == 1);
        assertTrue(row(votes, 0).contains("#" + server.topic(pk).get("name").getAsString() + "#"));
        assertTrue(row(votes, 0).contains("红方：" + server.topic(pk).get("hong") + "%"));

        click(tabs.getChildAt(2));
        View likes = list(home, 3);
        waitUntil("my likes", () -> count(likes) == 1);
        assertTrue(row(likes, 0).contains("#" + server.topic(liked).get("name").getAsString() + "#"));

        click(home.findViewById(R.id.edit));
        // The edit button must open SettingActivity.
        next(SettingActivity.class);
    }
}
