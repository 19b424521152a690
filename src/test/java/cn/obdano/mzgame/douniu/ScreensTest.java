/*
 * Tests the smaller screens against the StandInServer: HelpActivity's asset page,
 * FeedBackActivity's sending, ActivityActivity's page, MoreGameActivity's launching and APK
 * download, and MsgBox in each MsgBoxType. setUp adds a fresh user and makes it the logged-in one
 * through GameConfig, so pages and posts keyed by user id can be checked against the server's
 * records. Message texts are read with TestSupport.message(), and most screens are checked to
 * finish on their back button.
 */
package cn.obdano.mzgame.douniu;

import static cn.obdano.mzgame.douniu.TestSupport.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import standin.ScreensApi;
import standin.StandInServer;
import standin.Store;

/** Help, feedback, activity page, more games and the message boxes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScreensTest {
    /**
     * Its baseUrl is what ActivityActivity's page address must start with.
     */
    private StandInServer server;
    private Store.User user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        long n = System.nanoTime() % 1000000;
        user = Store.add("scr" + n, StandInServer.md5Hex("x"), "scr" + n);
        GameConfig.getInstance().ownUserId = user.id;
        GameConfig.getInstance().ownAccount = user.account;
    }


    @Test
    public void helpShowsTheAssetPageAndKeepsLinksInTheView() throws Exception {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertEquals("file:///android_asset/help/help.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("help/help.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("牛牛"));
        }
        // Progress 100 hides the bar, and a new load shows it again.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        TestSupport.waitFor(() -> a.progressBar.getVisibility() == View.GONE, 1000);
        // Returning true with the link loaded in the same WebView keeps help pages inside the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/help/help.html#rules"));
        assertEquals("file:///android_asset/help/help.html#rules", shadowOf(web).getLastLoadedUrl());
        TestSupport.waitFor(() -> a.progressBar.getVisibility() == View.VISIBLE, 1000);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyTextThenSendsAndClears() {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.summbit).performClick();
        assertEquals("意见内容不能为空，请输入！", message());
        // Empty text stops before any request, so no loading box is created.
        assertNull(a.loadingDialog);
        ((EditText) a.findViewById(R.id.feedContent)).setText("牌太慢");
        ((EditText) a.findViewById(R.id.contact)).setText("qq 123");
        a.findViewById(R.id.summbit).performClick();
        TestSupport.waitFor(() -> "提交成功,感谢你的反馈！".equals(message()), 5000);
        // Both boxes are cleared only after the server confirms.
        assertEquals("", a.contentEdit.getText().toString());
        assertEquals("", a.contactEdit.getText().toString());
        // The server files feedback by user id; element 0 of an entry is the content.
        assertEquals("牌太慢", ScreensApi.FEEDBACK.get(user.id).get(0)[0]);
        ((EditText) a.findViewById(R.id.feedContent)).setText("again");
        a.findViewById(R.id.summbit).performClick();
        Dialog loading = a.loadingDialog.dialog;
        // Cancelling a send in progress closes its box.
        a.loadingDialog.getCancelButton().performClick();
        assertFalse(loading.isShowing());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void activityPageIsTheUsersPageBesideTheStage() throws Exception {
        ActivityActivity a = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page address carries the user id and the protocol version as query parameters.
        assertEquals(server.baseUrl + "/activity/DouNiu.php?uid=" + user.id + "&pid=" + AppSettings.protocolVersion, url);
        try (InputStream in = new URL(url).openStream()) {
            // The page the server returns names the user's account.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(user.account));
        }
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreGamesListsStartsInstalledAndDownloadsTheOthers() throws Exception {
        MoreGameActivity a = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
        TestSupport.waitFor(() -> a.games.size() == 2, 5000);
        ListView list = (ListView) a.findViewById(R.id.content);
        View first = a.gameAdapter.getView(0, null, list);
        assertEquals("斗地主", ((TextView) first.findViewById(R.id.app_name)).getText().toString());
        AsyncImageView icon = (AsyncImageView) first.findViewById(R.id.app_icon);
        // Icons load in the background, so the drawable appears later.
        TestSupport.waitFor(() -> icon.getDrawable() != null, 5000);

        // Registering the package makes the first game count as installed, so its click launches
        // it.
        TestSupport.install(a.getPackageManager(), "standin.game.landlord");
        first.performClick();
        assertEquals("standin.game.landlord", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        a.gameAdapter.getView(1, null, list).performClick();
        // A game not installed asks before downloading.
        assertEquals("您还未安装此游戏，是否立即下载安装？", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // A finished download shows 100%, closes its box and starts the package installer.
        TestSupport.waitFor(() -> "100%".equals(a.progressText.getText().toString()) && !a.loadingDialog.isShowing(), 5000);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // With no length given the download still ends, and the file holds all 99 bytes.
        MoreGameActivity.downloadApk(a, TestSupport.chunked(99)); // no length given
        TestSupport.waitFor(() -> !a.loadingDialog.isShowing(), 5000);
        assertEquals(99, new File(shadowOf(a).getNextStartedActivity().getData().getPath()).length());
        a.gameAdapter.getView(1, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        a.loadingDialog.findViewById(R.id.cancel).performClick();
        assertFalse(a.loadingDialog.isShowing());
    }

    @Test
    public void messageBoxesShowTheirButtonsAndDoWhatTheySay() {
        Activity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        MsgBox.show(a, "好", false);
        Dialog ok = ShadowDialog.getLatestDialog();
        assertEquals("好", message());
        // This box ignores the back key and closes only on ok.
        ok.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ok.isShowing());
        ok.findViewById(R.id.ok).performClick();
        assertFalse(ok.isShowing());

        MsgBox okCancel = new MsgBox(a, "问", MsgBoxType.mbOkCancel);
        okCancel.showCentered();
        assertEquals("确定", okCancel.getOkButton().getText().toString());
        okCancel.getCancelButton().performClick();
        assertFalse(okCancel.dialog.isShowing());

        MsgBox payNo = new MsgBox(a, "钱不够", MsgBoxType.mbPayNo);
        payNo.showCentered();
        payNo.getCancelButton().performClick();
        assertFalse(payNo.dialog.isShowing());
        payNo.showCentered();
        // The pay button closes the box and opens ShopActivity while the current screen stays.
        payNo.getPayButton().performClick();
        assertFalse(payNo.dialog.isShowing());
        assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());

        MsgBox loading = new MsgBox(a, "等", MsgBoxType.mbLoading);
        loading.showLoading();
        assertTrue(loading.dialog.isShowing() && loading.getCancelButton() != null);
        loading.dismiss();
        MsgBox noClose = new MsgBox(a, "等等", MsgBoxType.mbLoadingNoClose);
        noClose.showLoading();
        assertTrue(noClose.dialog.isShowing());
        // mbLoadingNoClose has no cancel button, so the box cannot be closed by the user.
        assertNull(noClose.getCancelButton());
        new MsgBox(a, "提示", MsgBoxType.mbPrompt).showToast();
        assertEquals("提示", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // true makes ok finish the screen behind the box.
        MsgBox.show(a, "完", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(a.isFinishing());
    }
}
