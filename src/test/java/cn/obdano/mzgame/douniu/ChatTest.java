/*
 * Exercises ChatActivity and ChatReplyActivity on a landscape screen, against the server that
 * TestSupport.server() provides. Each test registers its own user in Store and writes its id and
 * account into GameConfig, so posts, votes and replies go out as that user. The helpers open a
 * board and wait for its first load. They post through the dialog and wait for either a message
 * box or the new post on top, and they read rows straight from the adapters. Requests finish off
 * the main thread, so every check after a click waits on a condition instead of asserting at once.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import standin.StandInServer;
import standin.Store;

/** Chat board, tabs, paging, posts, votes and replies, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChatTest {
    private Store.User user;

    @Before
    public void setUp() {
        TestSupport.server();
        // The nanosecond suffix, kept under a million, gives each test a distinct account and
        // nickname, so checks on the top post or on the me tab find this test's own posts.
        long n = System.nanoTime() % 1000000;
        user = Store.add("chat" + n, StandInServer.md5Hex("secret"), "talker" + n);
        // GameConfig is a process-wide singleton, so the poster is set here before any activity is
        // built.
        GameConfig.getInstance().ownUserId = user.id;
        GameConfig.getInstance().ownAccount = user.account;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the message box (with its OK button) showing now, or null. */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Requiring both visibility and an OK button makes a hidden dialog, or a showing one
        // without that button, read as null.
        return d != null && d.isShowing() && d.findViewById(R.id.ok) != null ? ((TextView) d.findViewById(R.id.text)).getText().toString() : null;
    }

    private static ChatActivity board() {
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // chats fills asynchronously, so the board is returned only once the first page has
        // arrived; an empty board fails here after five seconds.
        TestSupport.waitFor(() -> !a.chats.isEmpty(), 5000);
        return a;
    }

    private static View row(ChatActivity a, int i) {
        // Builds a fresh row for position i with no recycled view, so its texts reflect the
        // current item.
        return a.chatAdapter.getView(i, null, a.chatList);
    }

    private static ChatMessage first(ChatActivity a) {
        return (ChatMessage) a.chats.get(0);
    }

    /** Posts through the dialog with the given swatch; waits until the board reloaded on tab new. */
    private static void post(ChatActivity a, String content, int swatch) {
        a.findViewById(R.id.talking).performClick();
        a.curDialog.findViewById(swatch).performClick();
        a.contentInput.setText(content);
        a.curDialog.findViewById(R.id.summbit).performClick();
        // Success shows as the dialog closing and the board reloading with this content on top;
        // failure shows as the dialog closing with a message box. For empty content only the
        // message box can end the wait, unless the top post is itself empty.
        TestSupport.waitFor(() -> !a.curDialog.isShowing() && (message() != null || content.equals(first(a).getContent())), 5000);
    }

    @Test
    public void boardShowsNewestPostsWithTheirRows() {
        ChatActivity a = board();
        // Type 1 is the tab the board opens on, and the one a post returns to.
        assertEquals(1, a.chatType);
        // The page label reads page/total.
        assertTrue(a.currentPage.getText().toString().startsWith("1/"));
        ChatMessage m = first(a);
        View r = row(a, 0);
        assertEquals(m.getNickname(), text(r, R.id.account));
        assertEquals(m.getContent(), text(r, R.id.chatContent));
        // The content colour is the post's stored colour value passed through CommonUtils.toColor.
        assertEquals(CommonUtils.toColor(m.getTextColor()), ((TextView) r.findViewById(R.id.chatContent)).getCurrentTextColor());
        assertEquals(m.getTime(), text(r, R.id.time));
        // Vote and reply counts show behind a leading colon.
        assertEquals(":" + m.getDigCount(), text(r, R.id.digNumber));
        assertEquals(":" + m.getReplyCount(), text(r, R.id.replyNumber));
    }

    @Test
    public void closingTheBoardEndsItsRequestThreads() {
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().destroy().get();
        // Destroying the activity must shut down its executor, so no request thread outlives the
        // screen.
        assertTrue(a.exec.isShutdown());
    }

    @Test
    public void postWithColourGoesOnTopOfTabNew() {
        ChatActivity a = board();
        // Starting from the hot tab, type 2, shows that a post switches the board back to tab 1.
        a.findViewById(R.id.hot).performClick();
        assertEquals(2, a.chatType);
        a.findViewById(R.id.talking).performClick();
        LinearLayout third = (LinearLayout) a.curDialog.findViewById(R.id.third_color);
        third.performClick();
        // The chosen swatch is marked by getting a background while the others, such as the first,
        // keep none.
        assertNotNull(third.getBackground());
        assertNull(a.curDialog.findViewById(R.id.first_color).getBackground());
        // The dialog is closed so that post() can open it again through the talking button.
        a.curDialog.dismiss();
        // The content mixes +, & and %, and the assertion below expects them back unchanged.
        post(a, "1+1=2 & 100%", R.id.third_color);
        // chatColor keeps the value picked with the third swatch, and the new top row is drawn in
        // that colour.
        assertEquals(65382, a.chatColor);
        assertEquals(1, a.chatType);
        assertEquals("1+1=2 & 100%", text(row(a, 0), R.id.chatContent));
        assertEquals(CommonUtils.toColor(65382), ((TextView) row(a, 0).findViewById(R.id.chatContent)).getCurrentTextColor());
        assertEquals(user.nickname, text(row(a, 0), R.id.account));
    }

    @Test
    public void emptyPostIsRefused() {
        ChatActivity a = board();
        post(a, "", R.id.first_color);
        assertEquals("提交灌水失败！", message());
    }

    @Test
    public void tabsAndPages() {
        ChatActivity a = board();
        // Ten posts from this board plus one from a second ChatActivity make eleven, which the
        // test expects to span at least two pages.
        for (int i = 0; i < 10; i++) {
            post(a, "page test " + i, R.id.second_color);
        }
        post(board(), "page test 10", R.id.second_color); // from another board screen
        // Refresh reloads page 1 so the post made on the other screen shows on top here.
        a.findViewById(R.id.refresh).performClick();
        TestSupport.waitFor(() -> first(a).getContent().equals("page test 10"), 5000);
        String[] pages = a.currentPage.getText().toString().split("/");
        int total = Integer.parseInt(pages[1]);
        assertTrue(total >= 2);
        // nextPage and lastPage step one page forward and back; finalPage and firstPage jump to
        // the ends, and each step waits for the label.
        a.findViewById(R.id.nextPage).performClick();
        TestSupport.waitFor(() -> a.currentPage.getText().toString().equals("2/" + total), 5000);
        a.findViewById(R.id.lastPage).performClick();
        TestSupport.waitFor(() -> a.currentPage.getText().toString().equals("1/" + total), 5000);
        a.findViewById(R.id.finalPage).performClick();
        TestSupport.waitFor(() -> a.currentPage.getText().toString().equals(total + "/" + total), 5000);
        a.findViewById(R.id.firstPage).performClick();
        TestSupport.waitFor(() -> a.currentPage.getText().toString().equals("1/" + total), 5000);
        // The me tab, type 0, lists this user's posts: the eleven fill two pages with the newest
        // on top.
        a.findViewById(R.id.me).performClick();
        TestSupport.waitFor(() -> a.chatType == 0 && a.currentPage.getText().toString().equals("1/2")
                && first(a).getContent().equals("page test 10"), 5000);
        // On the official tab, type 3, every loaded row is checked, not only the first.
        a.findViewById(R.id.official).performClick();
        TestSupport.waitFor(() -> a.chatType == 3 && first(a).getNickname().equals("官方"), 5000);
        for (Object m : a.chats) {
            assertEquals("官方", ((ChatMessage) m).getNickname());
        }
    }

    @Test
    public void voteCountsOnceAndASecondVoteIsRefused() {
        ChatActivity a = board();
        post(a, "vote on me", R.id.first_color);
        View r = row(a, 0);
        // The same row view r is read afterwards, so its count must change without the row being
        // rebuilt.
        r.findViewById(R.id.digImg).performClick();
        TestSupport.waitFor(() -> first(a).getDigCount().equals("1"), 5000);
        assertEquals(":1", text(r, R.id.digNumber));
        // A second vote of the other kind on the same post is refused with a message box, and its
        // count stays at 0.
        r.findViewById(R.id.fightImg).performClick();
        TestSupport.waitFor(() -> message() != null, 5000);
        assertEquals("你已经投过票了", message());
        assertEquals(":0", text(r, R.id.fightNumber));
    }

    private static ChatReplyActivity openReplies(Intent intent) {
        ChatReplyActivity r = Robolectric.buildActivity(ChatReplyActivity.class, intent).setup().get();
        // loadType reaching 2 together with a hidden latest dialog marks the end of the first
        // reply load.
        TestSupport.waitFor(() -> r.loadType == 2 && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        return r;
    }

    private static void reply(ChatReplyActivity r, String content) {
        r.findViewById(R.id.replay_talking).performClick();
        r.talkInput.setText(content);
        r.replyDialog.findViewById(R.id.summbit).performClick();
        // Waits until the list has reloaded with this content first, which also checks that
        // replies run newest first.
        TestSupport.waitFor(() -> !r.messages.isEmpty() && content.equals(((ReplyItem) r.messages.get(0)).getContent()), 5000);
    }

    private static String footer(ChatReplyActivity r) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) r.chatList.getAdapter();
        // Under HeaderViewListAdapter the last position is the footer, whose text tells whether
        // more replies remain.
        return ((TextView) adapter.getView(adapter.getCount() - 1, null, r.chatList)).getText().toString();
    }

    @Test
    public void repliesPageAndEnd() throws Exception {
        // A 30 by 30 PNG is written into AppSettings.headDir under the MD5 of the face path, and
        // the width check below expects the header to show this image.
        user.faceUrl = TestSupport.server().baseUrl + "/faces/cached.png";
        File cached = new File(AppSettings.headDir + Md5Digest.md5Hex("faces/cached.png"));
        cached.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", cached);
        ChatActivity a = board();
        post(a, "topic", R.id.first_color);
        // The reply button starts ChatReplyActivity; its intent is kept to open a second reply
        // screen later.
        row(a, 0).findViewById(R.id.replyImg).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        ChatReplyActivity r1 = openReplies(intent);
        assertEquals(user.nickname, text(r1.findViewById(android.R.id.content), R.id.account));
        assertEquals("topic", text(r1.findViewById(android.R.id.content), R.id.chatContent));
        assertEquals(30, ((BitmapDrawable) ((ImageView) r1.findViewById(R.id.headImage)).getDrawable()).getBitmap().getWidth());
        for (int i = 1; i <= 12; i++) {
            reply(r1, "r" + i);
        }
        assertEquals(12, r1.messages.size());

        ChatReplyActivity r2 = openReplies(intent);
        // A fresh screen loads a first page of ten, newest first.
        assertEquals(10, r2.messages.size());
        assertEquals("r12", ((ReplyItem) r2.messages.get(0)).getContent());
        // Pulling up loads the next page: the two oldest replies bring the list to twelve, with r1
        // last.
        r2.pullDownView.onPullUp(-20);
        TestSupport.waitFor(() -> r2.messages.size() == 12, 8000);
        assertEquals("r1", ((ReplyItem) r2.messages.get(11)).getContent());
        r2.pullDownView.onPullUp(-20);
        // A further pull with nothing left only changes the footer text and adds no rows.
        TestSupport.waitFor(() -> footer(r2).equals("没有更多了"), 8000);
        assertEquals(12, r2.messages.size());

        // r13 is posted from the first screen, so r2 gets it only by pulling down to refresh.
        reply(r1, "r13");
        r2.pullDownView.onPullDown(200);
        // Ending the touch after the pull down starts the reload, and the list becomes thirteen
        // with r13 on top.
        r2.pullDownView.onTouchEnd(null);
        TestSupport.waitFor(() -> "r13".equals(((ReplyItem) r2.messages.get(0)).getContent()), 8000);
        assertEquals(13, r2.messages.size());
    }
}
