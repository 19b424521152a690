/*
 * Tests RankActivity's wealth, win-count and online lists and TaskActivity's tabs and prize claims
 * against the StandInServer. setUp adds two users whose gold sits just above every existing user,
 * so rich ranks first and me second, and makes me the logged-in user through GameConfig. It also
 * zeroes RecordStore.timestamp and the HeroRankCache and OnlineRankCache times so each test
 * fetches instead of reusing an earlier list. Rows are read by asking the adapters for fresh views
 * and reading their texts and drawable ids, and fetched data is awaited with TestSupport.waitFor.
 */
package cn.obdano.mzgame.douniu;

import static cn.obdano.mzgame.douniu.TestSupport.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import standin.StandInServer;
import standin.Store;

/** Rank (wealth, win-count and online lists, ten-minute reuse) and tasks (tabs, claims), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RankTaskTest {
    /**
     * The logged-in user, second richest.
     */
    private Store.User me;
    /**
     * The richest user, always rank 1 in the wealth list.
     */
    private Store.User rich;

    @Before
    public void setUp() {
        TestSupport.server();
        long n = System.nanoTime() % 1000000;
        // Highest gold before the two are added, 0 for an empty Store; with top 900, rich gets 902
        // and me 901, whatever earlier tests left.
        long top = Store.all().stream().mapToLong(u -> u.gold).max().orElse(0);
        rich = Store.add("rich" + n, StandInServer.md5Hex("x"), "rich" + n);
        me = Store.add("me" + n, StandInServer.md5Hex("x"), "me" + n);
        rich.gold = top + 2;
        me.gold = top + 1;
        GameConfig.getInstance().ownUserId = me.id;
        GameConfig.getInstance().ownAccount = me.account;
        // A zero timestamp makes any cached wealth list old, so openRank fetches again.
        RecordStore.timestamp = 0;
        HeroRankCache.firstTime = HeroRankCache.secondTime = HeroRankCache.thirdTime = 0;
        OnlineRankCache.firstTime = OnlineRankCache.secondTime = OnlineRankCache.thirdTime = 0;
        OnlineRankCache.setMode(0);
    }

    /** The texts of a row as the list shows it: rank, name, value. */
    private static String row(RankActivity a, int i) {
        // A null convertView makes the adapter build a new row, so each call reads the current
        // data.
        View v = a.rankAdapter.getView(i, null, a.rankListView);
        return ((TextView) v.findViewById(R.id.rankingNumber)).getText() + " "
                + ((TextView) v.findViewById(R.id.userName)).getText() + " " + ((TextView) v.findViewById(R.id.text)).getText();
    }


    private static RankActivity openRank() {
        RankActivity a = Robolectric.buildActivity(RankActivity.class).setup().get();
        // The list fills only after the fetch returns.
        TestSupport.waitFor(() -> !a.rankList.isEmpty(), 5000);
        return a;
    }

    @Test
    public void wealthListShowsOwnRowFirstThenRanksWithColourAndMedals() {
        RankActivity a = openRank();
        String meRow = row(a, 0);
        // Row 0 is the user's own row, ending in account and gold; its rank depends on the Store,
        // so only its shape is checked.
        assertTrue(meRow, meRow.endsWith(" " + me.account + " " + me.gold));
        assertTrue(meRow.startsWith("第") && meRow.contains("名 "));
        // The own row stands before the ranking, so row 1 is rank 1.
        assertEquals("第1名 " + rich.account + " " + rich.gold, row(a, 1));
        View first = a.rankAdapter.getView(0, null, a.rankListView);
        assertEquals(a.getResources().getColor(R.color.rank_first_text_color),
                ((TextView) first.findViewById(R.id.userName)).getCurrentTextColor());
        // The own row is coloured like rank 1 but shows no medal; rich's row shows the rank_first
        // medal.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.icon).getVisibility());
        View gold = a.rankAdapter.getView(1, null, a.rankListView).findViewById(R.id.icon);
        assertEquals(View.VISIBLE, gold.getVisibility());
        assertEquals(R.drawable.rank_first, shadowOf(gold.getBackground()).getCreatedFromResId());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void listIsReusedForTenMinutesThenFetchedAgain() {
        openRank();
        long old = rich.gold;
        // Changed on the server only; a reused list still shows the old value.
        rich.gold += 5;
        RankActivity again = Robolectric.buildActivity(RankActivity.class).setup().get();
        // No loading box means no fetch was started.
        assertNull(again.loadingDialog);
        assertEquals("第1名 " + rich.account + " " + old, row(again, 1));
        // Moving the stamp back 600000 ms, ten minutes, makes the list old enough to be fetched
        // again.
        RecordStore.timestamp -= 600000;
        RankActivity late = openRank();
        assertEquals("第1名 " + rich.account + " " + rich.gold, row(late, 1));
    }

    @Test
    public void winCountAndOnlineTabsFetchEachRange() {
        // 400 days ago, outside both the week and the month ranges.
        long longAgo = System.currentTimeMillis() - 400 * 86400000L;
        me.wins = 1000000;
        // One win now: the month shows 1 while the total is 1000000.
        me.winTimes.add(System.currentTimeMillis());
        // A 90-minute session 400 days ago counts only in the total, shown as 1 hour 30 minutes;
        // the week shows 0.
        me.online.add(new long[] {longAgo, longAgo + 90 * 60000L});
        RankActivity a = openRank();
        a.findViewById(R.id.hero).performClick();
        TestSupport.waitFor(() -> row(a, 0).endsWith(" 1000000"), 5000);
        assertEquals(View.VISIBLE, a.dateLayout.getVisibility());
        assertEquals("获胜局数", a.thirdTitle.getText().toString());
        a.findViewById(R.id.month).performClick();
        TestSupport.waitFor(() -> row(a, 0).endsWith(" " + me.account + " 1"), 5000);
        // The total button's image is a ColorDrawable while another range is chosen.
        assertTrue(((ImageView) a.findViewById(R.id.total)).getDrawable() instanceof ColorDrawable);
        a.findViewById(R.id.journey).performClick();
        TestSupport.waitFor(() -> row(a, 0).endsWith(" 1小时30分"), 5000);
        assertEquals("在线时间", a.thirdTitle.getText().toString());
        a.findViewById(R.id.week).performClick();
        TestSupport.waitFor(() -> row(a, 0).endsWith(" " + me.account + " 0小时0分"), 5000);
        a.findViewById(R.id.total).performClick();
        // Back on total the row is there at once with no loading box, the total fetched before
        // being reused.
        assertTrue(row(a, 0).endsWith(" 1小时30分") && !a.loadingDialog.dialog.isShowing());
    }

    @Test
    public void aFailedOrCancelledFetchIsReportedAndTriedAgain() {
        String url = AppSettings.stageUrl;
        // Nothing answers at port 1 here, so every fetch fails until finally restores the URL.
        AppSettings.stageUrl = "http://127.0.0.1:1/stage.php";
        try {
            ActivityController<RankActivity> c = Robolectric.buildActivity(RankActivity.class).setup();
            RankActivity a = c.get();
            TestSupport.waitFor(() -> "网络连接失败，请检查网络设置！".equals(message()), 5000);
            a.findViewById(R.id.hero).performClick();
            Dialog loading = a.loadingDialog.dialog;
            assertTrue(loading.isShowing());
            a.loadingDialog.getCancelButton().performClick();
            // Cancel only hides the box; the executor keeps running until the screen is destroyed.
            assertTrue(!loading.isShowing() && !a.executor.isShutdown());
            c.destroy();
            assertTrue(a.executor.isShutdown());
        } finally {
            AppSettings.stageUrl = url;
        }
        // With the URL restored the same fetch succeeds and its box closes.
        RankActivity b = openRank();
        b.findViewById(R.id.hero).performClick();
        assertTrue(b.loadingDialog.dialog.isShowing());
        TestSupport.waitFor(() -> !b.loadingDialog.dialog.isShowing(), 5000);
    }

    private static View taskRow(TaskActivity a, int i) {
        return a.adapter.getView(i, null, a.listView);
    }

    private static int taskState(TaskActivity a, int i) {
        ImageView button = (ImageView) taskRow(a, i).findViewById(R.id.taskButton);
        // The button's drawable id tells the state: text_get claimable, text_doing in progress,
        // text_done claimed.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tasksListByTabAndADoneTaskIsClaimedOnce() {
        // Start gold fixed so the 1000 reward can be checked.
        long gold = me.gold = 5000;
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The first tab lists two tasks: the first done but unclaimed, the second at 0 of 10.
        TestSupport.waitFor(() -> a.tasks.size() == 2, 5000);
        assertEquals("首次登录游戏", ((TextView) taskRow(a, 0).findViewById(R.id.taskName)).getText().toString());
        assertEquals("0/10", ((TextView) taskRow(a, 1).findViewById(R.id.taskProgress)).getText().toString());
        assertEquals(R.drawable.text_get, taskState(a, 0));
        assertEquals(R.drawable.text_doing, taskState(a, 1));
        taskRow(a, 0).findViewById(R.id.taskButton).performClick();
        TestSupport.waitFor(() -> "领取奖励成功！".equals(message()), 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(R.drawable.text_done, taskState(a, 0));
        // The claim pays 1000 on the server, and GameConfig.gold follows it.
        assertEquals(gold + 1000, me.gold);
        assertEquals((int) me.gold, GameConfig.getInstance().gold);

        // Asking for prize "1" again fails and pays nothing.
        a.getPrize("1");
        TestSupport.waitFor(() -> "领取奖励失败！".equals(message()), 5000);
        assertEquals(gold + 1000, me.gold);

        a.findViewById(R.id.finishTask).performClick();
        // Tab index 2 lists only the claimed task; tab 1 lists the two daily tasks.
        TestSupport.waitFor(() -> a.tabIndex == 2 && a.tasks.size() == 1 && taskState(a, 0) == R.drawable.text_done, 5000);
        a.findViewById(R.id.dayTask).performClick();
        TestSupport.waitFor(() -> a.tabIndex == 1 && a.tasks.size() == 2
                && "每日登录".equals(((TextView) taskRow(a, 0).findViewById(R.id.taskName)).getText().toString()), 5000);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
