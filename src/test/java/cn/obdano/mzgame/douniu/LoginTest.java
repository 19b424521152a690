/*
 * Drives the login flow screen by screen under Robolectric: LoginActivity or RegisterActivity
 * builds an Intent, the test takes it with shadowOf(...).getNextStartedActivity(), and a freshly
 * built LoginLoadingActivity runs it against the StandInServer. Network results are awaited by
 * polling, with waitStarted for the next Intent and waitDialog for a showing message box, whose
 * text is read from R.id.text and closed with R.id.ok. The saved-account list and the GameConfig
 * singleton outlive a single test, so setUp empties one, turns auto login off and picks a fresh
 * account name. The "type" extra chooses the loading path: 0 login, 1 register, 2 guest, 3 Weibo.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.UserDatabase;
import cn.obdano.mzgame.douniu.tencent.TencentWebViewDialog;
import cn.obdano.mzgame.douniu.weibo.TokenStore;
import standin.StandInServer;
import standin.Store;

/** Login screen, saved accounts, register, login, guest, auto and Weibo login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LoginTest {
    /**
     * Account name for this test; a fresh one each run keeps a Store account left by an earlier
     * test from clashing with registration.
     */
    private String name;

    @Before
    public void setUp() {
        // Called for its effect: the StandInServer must be up before any screen connects.
        TestSupport.server();
        // RecordList holds the saved accounts the login screen lists; without clearing, one test's
        // saved logins would show up in the next.
        RecordList.clear();
        // Left on, a saved account flagged for auto login would make LoginActivity start loading
        // by itself during setup, as guestLoginAndAutoLoginOfTheLastAccount shows.
        GameConfig.getInstance().autoLogin = false;
        // Modulo 10^8 leaves at most eight digits, e.g. acct12345678, so the name stays within
        // five to twenty characters, and "bobby" plus it is at most seventeen.
        name = "acct" + System.nanoTime() % 100000000;
    }

    @Test
    public void loginScreenShowsSavedAccountsTogglesPanelsAndDeletes() {
        // The third argument of save is the auto-login flag and the fourth the remember-password
        // flag; bobby remembers nothing, so picking it later empties the password box.
        RecordList.save("bobby" + name, StandInServer.md5Hex("pw2"), false, false);
        // Saved last, so this account takes row 0 and fills the form on start.
        RecordList.save(name, StandInServer.md5Hex("pw1"), false, true);
        // setup() runs create, start and resume, so the rows and the form are filled before the
        // asserts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the last account used comes first, with its remembered password
        assertEquals(name, ((TextView) login.recordGroup.getChildAt(0).findViewById(R.id.record_name)).getText().toString());
        assertEquals(name, login.accountEdit.getText().toString());
        assertTrue(login.remPwdBox.isChecked());
        assertFalse(login.autoLoginBox.isChecked());

        login.findViewById(R.id.record_btn).performClick();
        assertEquals(View.VISIBLE, login.recordPanel.getVisibility());
        View bobby = login.recordGroup.getChildAt(1);
        // Choosing a row copies its account into the form and, as its password was not remembered,
        // clears the password box.
        bobby.findViewById(R.id.record_name).performClick();
        assertEquals("bobby" + name, login.accountEdit.getText().toString());
        assertEquals("", login.passwordEdit.getText().toString());
        // Deleting a row removes it from RecordList and its user from UserDatabase, leaving only
        // name.
        bobby.findViewById(R.id.record_delete).performClick();
        assertEquals(1, RecordList.size());
        assertFalse(new UserDatabase(login).userExists("bobby" + name));

        // Each press of login_toggle swaps the account panel and the other-login panel, so two
        // presses restore the start state.
        login.findViewById(R.id.login_toggle).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.account_panel).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.other_panel).getVisibility());
        login.findViewById(R.id.login_toggle).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.account_panel).getVisibility());

        login.findViewById(R.id.register_btn).performClick();
        // getNextStartedActivity removes the Intent it returns, so the next call sees only the
        // login start.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_btn).performClick();
        // The password box holds the saved MD5 hex and the Intent carries it as it is, which is
        // why the extra equals md5Hex("pw1").
        Intent loading = shadowOf(login).getNextStartedActivity();
        assertEquals(name, loading.getStringExtra("account"));
        assertEquals(StandInServer.md5Hex("pw1"), loading.getStringExtra("password"));
        assertEquals(0, loading.getIntExtra("type", -1));

        // the root screen: closing every screen spares it
        ActivityStack.finishAll();
        assertFalse(login.isFinishing());
    }

    @Test
    public void deletingASavedAccountChangesTheFormOnlyWhenItIsTheShownOne() {
        RecordList.save("bobby" + name, StandInServer.md5Hex("pw2"), false, true);
        RecordList.save(name, StandInServer.md5Hex("pw1"), false, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Row 1 is bobby, saved first and so listed after name.
        View bobby = login.recordGroup.getChildAt(1);
        bobby.findViewById(R.id.record_name).performClick();
        // Deleting name's row while bobby is in the form leaves the form untouched, password
        // included.
        login.recordGroup.getChildAt(0).findViewById(R.id.record_delete).performClick();
        assertEquals("bobby" + name, login.accountEdit.getText().toString());
        assertEquals(StandInServer.md5Hex("pw2"), login.passwordEdit.getText().toString());
        // Deleting the account the form shows clears the form.
        bobby.findViewById(R.id.record_delete).performClick();
        assertEquals("", login.accountEdit.getText().toString());
    }

    @Test
    public void eachRegisterRuleShowsItsMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row is account, password, confirmation and expected message, breaking one rule
        // while the others hold; eleven Chinese characters fail the five-to-twenty length rule, so
        // that rule does not simply count characters.
        String[][] cases = {
            {"", "secret1", "secret1", "帐号不能为空，请输入！"},
            {name, "", "", "密码不能为空，请输入！"},
            {"ab cd1", "secret1", "secret1",
                "\u7528\u6237\u540d\u53ea\u80fd\u8f93\u5165\u82f1\u6587\u5b57\u6bcd\u5927\u5c0f\u5199\u3001\u6570\u5b57\u3001\u6c49\u5b57\u3001-\u3001_ \uff01"},
            {name, "sec ret1", "sec ret1",
                "\u5bc6\u7801\u53ea\u80fd\u8f93\u5165\u82f1\u6587\u5b57\u6bcd\u5927\u5c0f\u5199\u3001\u6570\u5b57\u3001\u7b26\u53f7\uff01"},
            {"abcd", "secret1", "secret1", "帐号长度为5-20字符，请重新输入！"},
            {"汉字汉字汉字汉字汉字汉", "secret1", "secret1", "帐号长度为5-20字符，请重新输入！"},
            {name, "12345", "12345", "密码长度为6-16字符，请重新输入！"},
            {name, "secret1", "secret2", "密码与确认密码不一致，请重新输入！"},
        };
        EditText confirm = (EditText) register.findViewById(R.id.cpwdEdit);
        for (String[] c : cases) {
            register.accountEdit.setText(c[0]);
            register.passwordEdit.setText(c[1]);
            confirm.setText(c[2]);
            register.findViewById(R.id.register_btn).performClick();
            // The newest dialog is the box this click opened; pressing ok closes it before the
            // next case.
            assertEquals(c[3], text(ShadowDialog.getLatestDialog()));
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            // No started Intent means a refused form never reaches LoginLoadingActivity.
            assertNull(shadowOf(register).getNextStartedActivity());
        }
    }

    @Test
    public void registerCreatesTheAccountAndLogsInButRefusesATakenName() {
        Intent intent = registerIntent();
        // Register Intents carry type 1, where the login button sends 0.
        assertEquals(1, intent.getIntExtra("type", -1));
        LoginLoadingActivity loading = Robolectric.buildActivity(LoginLoadingActivity.class, intent).setup().get();
        // The hall Intent appears only after the server answers, so it is polled for.
        Intent hall = waitStarted(loading);
        assertEquals(GameHallActivity.class.getName(), hall.getComponent().getClassName());
        // The server stores the MD5 hex of exactly what was typed, the full-width mark included.
        assertEquals(StandInServer.md5Hex("secret！"), Store.byAccount(name).password);
        // The loading screen reports RESULT_OK to whoever started it once the hall opens.
        assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
        // A new account becomes the first saved record.
        assertEquals(name, RecordList.get(0).getName());

        LoginLoadingActivity again = Robolectric.buildActivity(LoginLoadingActivity.class, registerIntent()).setup().get();
        // The same name a second time is refused with a message instead of a hall.
        assertEquals("该帐号已被注册！", text(waitDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Pressing ok on the refusal finishes the loading screen and starts nothing.
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loginOpensTheHallWithWhatItReads() {
        // Login needs the account already on the server, stored under the hashed password.
        Store.add(name, StandInServer.md5Hex("secret"), "nick");
        LoginLoadingActivity loading = Robolectric.buildActivity(LoginLoadingActivity.class,
                loginIntent(name, "secret")).setup().get();
        Intent hall = waitStarted(loading);
        assertEquals(GameHallActivity.class.getName(), hall.getComponent().getClassName());
        // The defaults given are false and 0, so true and -1 prove the hall Intent sets both
        // extras.
        assertTrue(hall.getBooleanExtra("roomListFinish", false));
        assertEquals(-1, hall.getShortExtra("roomID", (short) 0));
        // GameConfig keeps the hash, not the typed text.
        assertEquals(StandInServer.md5Hex("secret"), GameConfig.getInstance().userPwd);
        assertEquals(name, GameConfig.getInstance().ownAccount);
        assertEquals(name, RecordList.get(0).getName());
        // loginIntent ticks rem_pwd, so the saved record remembers the password.
        assertTrue(RecordList.get(0).isRememberPassword());
    }

    @Test
    public void wrongPasswordOrADroppedLinkShowsTheMessageAndGoesBack() throws IOException {
        Store.add(name, StandInServer.md5Hex("secret"), "nick");
        LoginLoadingActivity wrong = Robolectric.buildActivity(LoginLoadingActivity.class,
                loginIntent(name, "nope")).setup().get();
        assertEquals("帐号或密码错误！", text(waitDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(wrong.isFinishing());
        // A failed login saves no record.
        assertEquals(0, RecordList.size());

        // a login server that ends its stream (the reader sees -1) while reading on
        int port = AppSettings.serverPort;
        // Port 0 picks any free port, backlog 1 suffices for the single connection, and binding on
        // serverIp makes the app reach it where it would reach the login server.
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName(AppSettings.serverIp))) {
            new Thread(() -> {
                try {
                    // shutdownOutput ends the stream without closing the socket, so the app reads
                    // end of stream instead of a reset.
                    dropping.accept().shutdownOutput();
                } catch (IOException e) {
                    // the test ends
                }
            }).start();
            // Every login from here on connects to this socket until finally restores the port.
            AppSettings.serverPort = dropping.getLocalPort();
            Robolectric.buildActivity(LoginLoadingActivity.class, loginIntent(name, "secret")).setup();
            assertEquals("网络连接失败，请检查网络！", text(waitDialog()));
        } finally {
            AppSettings.serverPort = port;
        }
    }

    @Test
    public void guestLoginAndAutoLoginOfTheLastAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.guest_btn).performClick();
        Intent guest = shadowOf(login).getNextStartedActivity();
        // The guest button sends type 2 with no account typed.
        assertEquals(2, guest.getIntExtra("type", -1));
        LoginLoadingActivity loading = Robolectric.buildActivity(LoginLoadingActivity.class, guest).setup().get();
        waitStarted(loading);
        // The server makes up a guest account, and guest logins are never saved as records.
        assertTrue(GameConfig.getInstance().ownAccount.startsWith("guest"));
        assertEquals(0, RecordList.size());

        // Auto login on and password remembered, so the next LoginActivity starts loading straight
        // from setup.
        RecordList.save(name, StandInServer.md5Hex("secret"), true, true);
        ActivityController<LoginActivity> auto = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent started = shadowOf(auto.get()).getNextStartedActivity();
        assertEquals(LoginLoadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(name, started.getStringExtra("account"));
        assertEquals(StandInServer.md5Hex("secret"), started.getStringExtra("password"));
        // a logout (GameHallActivity.exitHall clears autoLogin) comes back without logging in again
        GameConfig.getInstance().autoLogin = false;
        // Resuming reads autoLogin again; with it off, nothing is started.
        auto.pause().resume();
        assertNull(shadowOf(auto.get()).getNextStartedActivity());
    }

    @Test
    public void weiboLoginsEndInTheExtendedLogin() throws Exception {
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.sina_btn).performClick();
        // The Weibo button opens the web authorize dialog rather than an Intent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TencentWebViewDialog);
        // the authorize page, as the dialog's WebView shows it
        login.onComplete(code(AppSettings.signInUrl + "/weibo/authorize"));
        Intent sina = waitStarted(login);
        assertEquals(3, sina.getIntExtra("type", -1));
        // The weibo extra tells the two services apart: 1 here, 2 for the Tencent login below.
        assertEquals(1, sina.getByteExtra("weibo", (byte) 0));
        // The token is stored, so it can be loaded back after the screen is gone.
        assertNotNull(TokenStore.loadToken(login)[0]);
        LoginLoadingActivity loading = Robolectric.buildActivity(LoginLoadingActivity.class, sina).setup().get();
        Intent hall = waitStarted(loading);
        // The hall keeps type 3 and the face URL, and the nickname goes into GameConfig.
        assertEquals(3, hall.getIntExtra("type", -1));
        assertEquals(sina.getStringExtra("faceUrl"), hall.getStringExtra("faceUrl"));
        assertEquals(sina.getStringExtra("nickName"), GameConfig.getInstance().ownNickname);

        // Pause and resume, as returning to this screen would, before the second login.
        controller.pause().resume();
        login.findViewById(R.id.tencent_btn).performClick();
        login.onComplete(code(AppSettings.signInUrl + "/tencent/authorize"));
        Intent tencent = waitStarted(login);
        assertEquals(2, tencent.getByteExtra("weibo", (byte) 0));
        // The Tencent user comes back with gender 2 and a uid starting with "tencent".
        assertEquals(2, tencent.getByteExtra("gender", (byte) 0));
        assertTrue(tencent.getStringExtra("uid").startsWith("tencent"));
    }

    /**
     * Fills a valid register form for name, with a password ending in a full-width mark that the
     * password rule accepts, and returns the Intent the click started.
     */
    private Intent registerIntent() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.accountEdit.setText(name);
        register.passwordEdit.setText("secret！");
        ((EditText) register.findViewById(R.id.cpwdEdit)).setText("secret！");
        register.findViewById(R.id.register_btn).performClick();
        return shadowOf(register).getNextStartedActivity();
    }

    /** What the login screen sends for an account and a typed password. */
    private Intent loginIntent(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.accountEdit.setText(account);
        login.passwordEdit.setText(password);
        ((CheckBox) login.findViewById(R.id.rem_pwd)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Reads the authorize page over HTTP and returns the six digits after the code label; the
     * assert fails the test when the page has none.
     */
    private static String code(String authorizeUrl) throws Exception {
        Matcher m = Pattern.compile("授权码：([0-9]{6})").matcher(CommonUtils.readAll(new URL(authorizeUrl).openStream()));
        assertTrue(m.find());
        return m.group(1);
    }

    private static Intent waitStarted(Activity activity) {
        // peek leaves the Intent queued so the get after the wait still returns it; the wait lasts
        // up to ten seconds.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Dialog waitDialog() {
        // An older, closed dialog may still be the latest one, so the wait also needs it to be
        // showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }
}
