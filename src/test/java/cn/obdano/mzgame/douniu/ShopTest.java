/*
 * Robolectric tests run ShopActivity, PayActivity and PrizeActivity on an 800x480 landscape screen
 * against the server from TestSupport.server(). Each test starts with a new Store user who has
 * 1000 gold and is the own user in GameConfig. Shop tests wait for three props to load, press a
 * row's buy button and check the message and the gold on the label, in the Store and in
 * GameConfig. Web page tests check the URL loaded into the WebView, fetch it to see the server's
 * page for this user, and drive the page's buttons through the shadow.
 */
package cn.obdano.mzgame.douniu;

import static cn.obdano.mzgame.douniu.TestSupport.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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

import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.TextHolderPool;
import standin.StandInServer;
import standin.Store;

/** Shop (props, gold, purchases), the pay and prize pages and the way back, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShopTest {
    private StandInServer server;
    private Store.User user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Up to six digits of nanoTime give each test its own account, used as both the account
        // and the nickname.
        long n = System.nanoTime() % 1000000;
        user = Store.add("shop" + n, StandInServer.md5Hex("x"), "shop" + n);
        user.gold = 1000;
        GameConfig.getInstance().ownUserId = user.id;
        GameConfig.getInstance().ownAccount = user.account;
        // The pool is static, so it is cleared before each test.
        TextHolderPool.clearHolders();
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(ShopActivity a, int i) {
        // A null convertView builds a new row each call, with the list as parent, so its buy
        // button can be clicked as the shop shows it.
        return a.adapter.getView(i, null, (ListView) a.findViewById(R.id.shopList));
    }

    private static ShopActivity openShop(Intent intent) {
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // Opening waits up to 5 seconds for the server's three props; the tests use rows 0 and 1.
        TestSupport.waitFor(() -> a.adapter.getCount() == 3, 5000);
        return a;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void shopListsPropsWithImagesAndTheGold() {
        ShopActivity a = openShop(null);
        // Gold 1000 is shown with a grouping separator as 1,000, and the progress bar is hidden
        // once loading ends.
        TestSupport.waitFor(() -> "1,000".equals(text(a, R.id.goldNumber)), 5000);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        View row = row(a, 1);
        assertEquals("踢人卡", ((TextView) row.findViewById(R.id.propName)).getText().toString());
        assertEquals("价格: 500个拇指币", ((TextView) row.findViewById(R.id.propPrice)).getText().toString());
        AsyncImageView image = (AsyncImageView) row.findViewById(R.id.propImage);
        TestSupport.waitFor(() -> image.getDrawable() != null, 5000);

        // A gold extra is shown as it is and written into GameConfig, replacing the 1000 held by
        // the server.
        ShopActivity fromGame = openShop(new Intent().putExtra("gold", 77));
        assertEquals("77", text(fromGame, R.id.goldNumber));
        assertEquals(77, GameConfig.getInstance().gold);
    }

    @Test
    public void buyingAPropShowsTheResultAndLowersTheGold() {
        ShopActivity a = openShop(null);
        row(a, 0).findViewById(R.id.buy).performClick();
        // Row 0 costs 200: gold goes from 1000 to 800, and the Store and GameConfig must agree
        // with the label.
        TestSupport.waitFor(() -> "购买成功！".equals(message()) && "800".equals(text(a, R.id.goldNumber)), 5000);
        assertEquals(800, user.gold);
        assertEquals(800, GameConfig.getInstance().gold);
    }

    @Test
    public void tooFewBeansOffersToRechargeOnThePayPage() {
        user.gold = 100;
        ShopActivity a = openShop(null);
        // Row 1 costs 500, more than the 100 left, so the purchase fails, the Store gold stays 100
        // and the dialog's OK starts PayActivity.
        row(a, 1).findViewById(R.id.buy).performClick();
        TestSupport.waitFor(() -> "购买失败，拇指币余额不足，是否立即充值？".equals(message()), 5000);
        assertEquals(100, user.gold);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAndBackReturnOk() {
        ShopActivity a = openShop(null);
        row(a, 0).findViewById(R.id.buy).performClick();
        Dialog loading = a.loadingDialog.dialog;
        // Cancelling hides the loading dialog but leaves the executor running, so the shop can
        // still send requests.
        a.loadingDialog.getCancelButton().performClick();
        assertTrue(!loading.isShowing() && !a.executor.isShutdown());
        a.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        ShopActivity b = openShop(null);
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void payPageIsTheUsersPageWithItsWebButtons() throws Exception {
        PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webView);
        // sid is the xorEncode of a query string with the user id, the account and the int part of
        // appVersion; the page loaded is stageUrl with that sid.
        String sid = CommonUtils.xorEncode("UserID=" + user.id + "&Accounts=" + user.account + "&KindID=" + (int) AppSettings.appVersion);
        assertEquals(AppSettings.stageUrl + "?sid=" + sid, shadowOf(web).getLastLoadedUrl());
        // Fetching the same URL shows the server accepts this sid, since its page names the user's
        // account.
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains(user.account));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // At 40 percent the stop button replaces reload; at 100 the progress bar hides, which is
        // waited for, and reload shows again.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, a.findViewById(R.id.stop).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.load).getVisibility());
        chrome.onProgressChanged(web, 100);
        TestSupport.waitFor(() -> a.progressBar.getVisibility() == View.GONE, 1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.load).getVisibility());
        // Links are handled in place: shouldOverrideUrlLoading returns true and loads the URL into
        // the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl + "/stage.php?m=pay"));
        assertEquals(server.baseUrl + "/stage.php?m=pay", shadowOf(web).getLastLoadedUrl());
        // Two history entries give the WebView a page to go back and forward to, so each button's
        // call is counted exactly once.
        shadowOf(web).pushEntryToHistory(sid);
        shadowOf(web).pushEntryToHistory(server.baseUrl + "/stage.php?m=pay");
        a.findViewById(R.id.backward).performClick();
        a.findViewById(R.id.forward).performClick();
        a.findViewById(R.id.load).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void prizePageIsTheUsersGiftPage() throws Exception {
        PrizeActivity a = Robolectric.buildActivity(PrizeActivity.class).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // The gift page is stageUrl with m=gift and an sid, and its contents show the account and
        // the 1000 gold set in setUp.
        assertTrue(url, url.startsWith(AppSettings.stageUrl + "?m=gift&sid="));
        String page = fetch(url);
        assertTrue(page, page.contains(user.account) && page.contains("1000"));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
