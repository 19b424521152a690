/*
 * Checks the inbox, the friend list screen and FriendManager against the server that
 * TestSupport.server() provides. Each test makes a fresh user, me, with 700 gold and points
 * GameConfig at it; further users are made the same way with a given gold and score. FriendManager
 * requests answer through a TextCallback, which Answer turns into a string the tests wait on.
 * login() runs LoginLoadingActivity as a real start would, so MessageCache receives the messages
 * sent on login and keeps them from one start to the next.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obdano.mzgame.douniu.common.FriendManager;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.MessageCache;
import cn.obdano.mzgame.douniu.common.TextCallback;
import standin.LoginStandIn;
import standin.StandInServer;
import standin.Store;

/** Inbox, friend list, delete and give gold, and FriendManager's add, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FriendTest {
    private Store.User me;

    /** What a FriendManager request answered. */
    private static final class Answer implements TextCallback {
        /**
         * Both callbacks set it, so a non-null value means the request has finished, whichever way
         * it went.
         */
        String text;

        @Override
        public void onSuccess(String content) {
            text = content;
        }

        @Override
        public void onFailure(String content) {
            text = content;
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
        me = user("me", 700, 0);
        GameConfig.getInstance().ownUserId = me.id;
        GameConfig.getInstance().ownAccount = me.account;
        // The client's own gold copy is set to match the 700 in Store, so a gift can be checked on
        // both sides.
        GameConfig.getInstance().gold = 700;
    }

    private static Store.User user(String name, long gold, long score) {
        // The suffix keeps account names distinct between users and tests.
        long n = System.nanoTime() % 1000000;
        Store.User u = Store.add(name + n, StandInServer.md5Hex("secret"), name + n);
        u.gold = gold;
        u.score = score;
        return u;
    }

    private static String addFriend(int id) {
        Answer answer = new Answer();
        FriendManager.getInstance().addFriend(answer, id);
        // Fails after five seconds if neither callback fires.
        TestSupport.waitFor(() -> answer.text != null, 5000);
        return answer.text;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The toast's text sits in a custom view under the text id.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    private static MyFriendAcitivty friends(int count) {
        MyFriendAcitivty a = Robolectric.buildActivity(MyFriendAcitivty.class).setup().get();
        // Waits until the list holds count friends and the loading dialog is gone.
        TestSupport.waitFor(() -> a.friends.size() == count && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        return a;
    }

    /** Logs me in through LoginLoadingActivity, as each start of the app does; the login server sends its messages. */
    private void login() {
        // Disconnecting first makes LoginLoadingActivity begin from a closed game connection on
        // every call.
        ManagerRegistry.getInstance().getGameClient().disconnect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginLoadingActivity.class)
                .putExtra("account", me.account).putExtra("password", me.password).putExtra("type", 0);
        LoginLoadingActivity loading = Robolectric.buildActivity(LoginLoadingActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> shadowOf(loading).getNextStartedActivity() != null, 10000); // the hall, once all came
    }

    @Test
    public void inboxKeepsLoginMessagesAcrossRestartsAndClearsATab() {
        // The personal message queued here is sent on each login and is counted under tab 1 of
        // MessageCache.
        LoginStandIn.systemMessage(4, "私信", "personal text");
        login();
        // One login puts one message in tab 1.
        assertEquals(1, MessageCache.countMessages(1));
        login(); // the next start: the saved messages, then those of this login
        // The second start holds the saved message plus the one sent again, so tab 1 counts 2.
        assertEquals(2, MessageCache.countMessages(1));

        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The inbox opens on tab 0, which lists the welcome system message from each of the two
        // logins.
        assertEquals(2, a.messageAdapter.getCount());
        View row = a.messageAdapter.getView(0, null, a.messageList);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("欢迎来到拇指斗牛！", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().length() > 0);
        a.findViewById(R.id.personalMessage).performClick();
        assertEquals(1, a.messageType);
        // The personal tab now lists its two messages, both with the queued text.
        assertEquals("personal text", ((TextView) a.messageAdapter.getView(1, null, a.messageList).findViewById(R.id.content)).getText().toString());

        // Clearing empties the open personal tab.
        a.findViewById(R.id.clean).performClick();
        assertEquals(0, a.messageAdapter.getCount());
        login();
        // A later login adds one personal message to the cleared tab, while tab 0 now has three,
        // one per login.
        assertEquals(1, MessageCache.countMessages(1));
        assertEquals(3, MessageCache.countMessages(0));
        // Disconnecting stops further messages arriving while the ages below are read.
        ManagerRegistry.getInstance().getGameClient().disconnect();
        // The age is truncated to whole units: 2.5 s shows as 2 seconds, 150 s as 2 minutes, 150
        // minutes as 2 hours and 60 hours as 2 days.
        assertEquals("2秒前", age(a, 2500));
        assertEquals("2分钟前", age(a, 150 * 1000));
        assertEquals("2小时前", age(a, 150 * 60 * 1000));
        assertEquals("2天前", age(a, 60 * 60 * 60 * 1000L));
    }

    /** The age the inbox shows on its first row for a message that came ms ago. */
    private static String age(MessageActivity a, long ms) {
        // Backdates the first message of the open tab, then renders row 0 afresh to read its age.
        MessageCache.getMessage(0, a.messageType).setReceiveTime(System.currentTimeMillis() - ms);
        return ((TextView) a.messageAdapter.getView(0, null, a.messageList).findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void addListAndSelectFriends() {
        Store.User rich = user("rich", 900, 25);
        Store.User poor = user("poor", 300, 5);
        // Adding the same user again, or an id with no user, each gets its own refusal text
        // instead of success.
        assertEquals("添加好友成功", addFriend(rich.id));
        assertEquals("对方已经是你的好友了", addFriend(rich.id));
        assertEquals("该玩家不存在", addFriend(999999));
        addFriend(poor.id);

        MyFriendAcitivty a = friends(2);
        assertEquals(View.VISIBLE, a.myFriendLayout.getVisibility());
        FriendItem first = a.friends.get(0);
        // The first friend is selected on open, so its beans and level name show without a click.
        assertEquals(String.valueOf(first.getBeans()), a.goldText.getText().toString());
        assertEquals(new BullNames().getBullName(first.getLevel()), a.scoreText.getText().toString());
        // The list order is not fixed, so the values expected below are chosen by whether the
        // second friend is rich or poor.
        a.friendList.performItemClick(null, 1, 1);
        FriendItem second = a.friends.get(1);
        assertEquals(second.getUid(), a.friendUserId);
        assertEquals(String.valueOf(second.getUid() == rich.id ? 900 : 300), a.goldText.getText().toString());
        assertEquals(new BullNames().getBullName(second.getUid() == rich.id ? 25 : 5), a.scoreText.getText().toString());
    }

    @Test
    public void noFriendShowsTheSuggestion() {
        MyFriendAcitivty a = Robolectric.buildActivity(MyFriendAcitivty.class).setup().get();
        // With no friends the suggestion text shows and the friend layout is hidden.
        TestSupport.waitFor(() -> a.suggestText.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, a.myFriendLayout.getVisibility());
    }

    @Test
    public void deleteAFriendAndOneWhoIsGone() {
        Store.User stay = user("stay", 100, 0);
        Store.User leave = user("leave", 100, 0);
        addFriend(stay.id);
        addFriend(leave.id);
        MyFriendAcitivty a = friends(2);
        // Selects whichever position holds leave, since the order is not fixed.
        a.friendList.performItemClick(null, a.friends.get(0).getUid() == leave.id ? 0 : 1, 0);
        a.findViewById(R.id.delete).performClick();
        // Delete asks for confirmation, and OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> a.friends.size() == 1 && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("删除好友成功", toast());
        assertEquals(stay.id, a.friends.get(0).getUid());

        // stay is removed through FriendManager directly, so the screen still lists stay when its
        // delete is tried, and that delete is refused with a toast.
        Answer elsewhere = new Answer();
        FriendManager.getInstance().deleteFriend(elsewhere, me.id, stay.id);
        TestSupport.waitFor(() -> elsewhere.text != null, 5000);
        a.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestSupport.waitFor(() -> "对方不是你的好友".equals(toast()), 5000);
    }

    @Test
    public void giveGoldAndMoreThanThePlayerHas() {
        Store.User friend = user("friend", 300, 0);
        addFriend(friend.id);
        MyFriendAcitivty a = friends(1);
        a.findViewById(R.id.givegamegold).performClick();
        // Seek progress 5 gives an amount of 50.
        a.seekBar.setProgress(5);
        assertEquals("50", a.amountText.getText().toString());
        // Clicking contentFrame sends the gift: the friend's shown gold rises from 300 to 350 at
        // once, and GameConfig's gold falls from 700 to 650 once the answer arrives.
        a.contentFrame.performClick();
        assertEquals("350", a.goldText.getText().toString());
        TestSupport.waitFor(() -> GameConfig.getInstance().gold == 650, 5000);
        assertEquals(650, me.gold);
        assertEquals(350, friend.gold);

        a.findViewById(R.id.givegamegold).performClick();
        // The full seek position asks for more than the 650 left, so the gift is refused with a
        // toast and no gold moves on either side.
        a.seekBar.setProgress(100);
        a.contentFrame.performClick();
        TestSupport.waitFor(() -> "你的金币不足".equals(toast()), 5000);
        assertEquals("350", a.goldText.getText().toString());
        assertEquals(650, me.gold);
        assertEquals(350, friend.gold);
    }
}
