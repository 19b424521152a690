/*
 * Robolectric tests of the profile screen and everything opened from it: the strongbox dialog, the
 * password web page, the head choice, ImageDetailActivity, CropImage, the avatar upload, and
 * AsyncImageView's cached list images. All of them run against the StandInServer. setUp adds a
 * fresh server user and copies its figures into the GameConfig singleton, so the app and the
 * server start from the same numbers. Each test drives views, then waits with TestSupport.waitFor
 * until the server's reply has been posted back. The fixed 800x480 landscape screen and native
 * graphics make bitmap decoding, scaling and rotating real, so pixel sizes can be asserted.
 */
package cn.obdano.mzgame.douniu;

import static cn.obdano.mzgame.douniu.TestSupport.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import standin.StandInServer;
import standin.Store;

/** Profile, strongbox, password page, head choice, crop, avatar upload and list images, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTest {
    private StandInServer server;
    private Store.User user;
    private GameConfig config;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server and its Store live for the whole JVM. A nanoTime suffix gives each test its
        // own account and nickname.
        long n = System.nanoTime() % 1000000;
        // The password is stored as an MD5 hex string, the form the server compares against.
        user = Store.add("user" + n, StandInServer.md5Hex("secret"), "nick" + n);
        // Gold 700 and bank 300 make a strongbox total of 1000, so the bar's progress is the
        // banked percentage: 300 of 1000 is 30.
        user.gold = 700;
        user.bank = 300;
        // GameConfig is a singleton that keeps its values between tests, so every field a test
        // reads is reset here. Gender 1 ticks the man box.
        config = GameConfig.getInstance();
        config.ownUserId = user.id;
        config.ownAccount = user.account;
        config.ownNickname = user.nickname;
        config.ownGender = 1;
        config.gold = 700;
        config.score = 1200;
        // Games total 30 + 10 + 5 + 5 = 50. The profile shows a win rate of 30/50 = 60% and a flee
        // rate of 5/50 = 10%.
        config.winCount = 30;
        config.lostCount = 10;
        config.drawCount = 5;
        config.fleeCount = 5;
        // An empty avatar URL makes the profile show the built-in default head.
        config.avatarUrl = "";
    }

    /**
     * This throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The text of the last MsgBox shown. */

    private static void click(Activity a, int id) {
        // performClick only queues some of the handler's work. Idling once with waitFor(() ->
        // true, 0) runs what it posted to the main looper.
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> true, 0);
    }

    private static Bitmap picture(int w, int h) {
        // The bitmap is one flat colour, so the crop screen's face search finds nothing and falls
        // back to its default box.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        return b;
    }

    /** Opens the head choice of the profile, picks item (0 camera, 1 gallery) and opens ImageDetailActivity. */
    private ImageDetailActivity chooseHead(UserInfoActivity profile, int item) {
        click(profile, R.id.changeHead);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The choice has two items, camera and gallery.
        assertEquals(2, shadowOf(choice).getItems().length);
        shadowOf(choice).clickOnItem(item);
        ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        // The profile starts the detail screen with request code 3. Its "type" extra carries the
        // chosen item, which tells the detail screen whether to open the camera or the gallery.
        assertEquals(3, next.requestCode);
        assertEquals(item, next.intent.getIntExtra("type", -1));
        // The detail screen is built from the profile's own intent, as the system would.
        return Robolectric.buildActivity(ImageDetailActivity.class, next.intent).setup().get();
    }

    /** Gives the camera's thumbnail to the screen, as the host does. */
    private static void takePhoto(ImageDetailActivity detail, Bitmap photo) {
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked for with request code 2. Its thumbnail comes back as a Bitmap in the
        // "data" extra.
        assertEquals(2, camera.requestCode);
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Takes a photo through the profile and saves it: the multipart upload. */
    private ImageDetailActivity uploadPhoto(UserInfoActivity profile, Bitmap photo) {
        ImageDetailActivity detail = chooseHead(profile, 0);
        takePhoto(detail, photo);
        click(detail, R.id.save);
        // && binds tighter than ||, so message() is checked for null before contains. The wait
        // ends on success, when the detail screen finishes, or when a message with the failure
        // text shows.
        TestSupport.waitFor(() -> detail.isFinishing() || message() != null && message().contains("失败"), 10000);
        return detail;
    }

    @Test
    public void profileShowsTheFieldsAndTheDefaultAvatar() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(user.account, text(a, R.id.account));
        assertEquals(user.nickname, text(a, R.id.nickName));
        assertTrue(((CheckBox) a.findViewById(R.id.man)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.secrecy)).isChecked());
        assertEquals("1200", text(a, R.id.scoreNumber));
        assertEquals("牛七", text(a, R.id.gradeNumber));
        assertEquals("700", text(a, R.id.beanNumber));
        assertEquals("30胜10负", text(a, R.id.winNumber));
        // 60% and 10% follow from the counts set in setUp.
        assertEquals("60%", text(a, R.id.winRateNumber));
        assertEquals("10%", text(a, R.id.fleeCount));
        ((CheckBox) a.findViewById(R.id.woman)).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.man)).isChecked());
        Drawable head = ((AsyncImageView) a.findViewById(R.id.head)).getDrawable();
        // With avatarUrl empty, the head is the default drawable, 48 px wide.
        assertEquals(48, ((BitmapDrawable) head).getBitmap().getWidth());
    }

    @Test
    public void editSendsTheChangesAndShowsEachResult() {
        // The other user's nickname is a taken one, used for the second save below.
        Store.User other = Store.add("other" + System.nanoTime(), "x", "taken" + user.id);
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        String name = "新名字" + user.id;
        ((EditText) a.findViewById(R.id.nickName)).setText(name);
        ((CheckBox) a.findViewById(R.id.woman)).performClick();
        click(a, R.id.save);
        // After the success message, both the local config and the server's Store hold the new
        // nickname and gender 2.
        TestSupport.waitFor(() -> "个人信息修改成功！".equals(message()), 5000);
        assertEquals(name, config.ownNickname);
        assertEquals(2, config.ownGender);
        assertEquals(name, user.nickname);
        assertEquals(2, user.gender);

        ((EditText) a.findViewById(R.id.nickName)).setText(other.nickname);
        click(a, R.id.save);
        TestSupport.waitFor(() -> "昵称为空或者已经存在！".equals(message()), 5000);
        assertEquals(name, config.ownNickname);
    }

    @Test
    public void nicknameTooShortIsRefusedWithoutARequest() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.nickName)).setText("ab");
        click(a, R.id.save);
        assertEquals("昵称长度为3-15字符，请重新输入！", message());
        // A null loadingDialog shows no request was started. The server's nickname still begins
        // with "nick".
        assertNull(a.loadingDialog);
        assertEquals("nick", user.nickname.substring(0, 4));
    }

    /** Opens the strongbox and waits for the bank query. */
    private Dialog openStrongbox(UserInfoActivity a) {
        click(a, R.id.storage_btn);
        Dialog box = ShadowDialog.getLatestDialog();
        // The banked amount arrives from the server asynchronously, so the test waits for "300".
        TestSupport.waitFor(() -> "300".equals(text(box, R.id.inventory_count)), 5000);
        assertEquals("700", text(box, R.id.mz_count));
        // The bar starts at 30, which is 300 banked out of 1000.
        assertEquals(30, ((SeekBar) box.findViewById(R.id.storage_seek)).getProgress());
        return box;
    }

    /** The user drags the bar to progress (the banked share) and presses OK. */
    private static void drag(Dialog box, int progress, String carried) {
        SeekBar seek = box.findViewById(R.id.storage_seek);
        seek.setProgress(progress);
        // setProgress alone is not taken as a user drag. The listener is called again with
        // fromUser true, as a finger drag would.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, progress, true);
        // The carried amount is the total times the unbanked share. At progress 50 that is 1000 ×
        // 50% = 500.
        assertEquals(carried, text(box, R.id.mz_count));
        box.findViewById(R.id.ok).performClick();
    }

    @Test
    public void strongboxDepositsAndWithdraws() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Dialog box = openStrongbox(a);
        // Progress 50 moves 200 into the bank: bank 500, gold 500.
        drag(box, 50, "500");
        TestSupport.waitFor(() -> user.bank == 500 && "500".equals(text(a, R.id.beanNumber)), 5000);
        assertEquals(500, config.gold);
        assertEquals("500", text(box, R.id.inventory_count));
        // Progress 10 leaves 100 in the bank and 900 carried.
        drag(box, 10, "900");
        TestSupport.waitFor(() -> user.gold == 900 && "900".equals(text(a, R.id.beanNumber)), 5000);
        assertEquals(100, user.bank);
        assertEquals("100", text(box, R.id.inventory_count));
    }

    @Test
    public void depositOfMoreThanThePlayerHasIsRefused() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Dialog box = openStrongbox(a);
        // The server's gold drops to 100 after the dialog has loaded the old 700.
        user.gold = 100; // spent elsewhere since the profile was loaded
        // Progress 100 asks to bank all 1000, a deposit of 700 that the server refuses. The dialog
        // then goes back to 700, 300 and 30.
        drag(box, 100, "0");
        TestSupport.waitFor(() -> "保存数据不成功！".equals(message()), 5000);
        assertEquals(300, user.bank);
        assertEquals("700", text(box, R.id.mz_count));
        assertEquals("300", text(box, R.id.inventory_count));
        assertEquals(30, ((SeekBar) box.findViewById(R.id.storage_seek)).getProgress());
    }

    @Test
    public void changePasswordOpensTheServersPage() throws Exception {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a, R.id.change_password);
        Dialog web = ShadowDialog.getLatestDialog();
        WebView view = web.findViewById(R.id.webView);
        String url = shadowOf(view).getLastLoadedUrl();
        // The page URL is stageUrl with m=editpwd and a sid.
        assertTrue(url.startsWith(AppSettings.stageUrl + "?m=editpwd&sid="));
        // The page is fetched from the server over real HTTP, since Robolectric's WebView loads
        // nothing.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains(user.account) && page.contains("name=\"new\""));
        }
        assertEquals(View.INVISIBLE, web.findViewById(R.id.close).getVisibility());
        // onPageFinished is called by hand because no load ever completes. The close button stays
        // hidden until it runs.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void galleryPictureShowsTogglesTheMenuAndRotates() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ImageDetailActivity detail = chooseHead(profile, 1);
        ShadowActivity.IntentForResult chooser = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 800x400 JPEG sits in the cache dir, and its file URI is returned as the
            // gallery's pick.
            picture(800, 400).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked image is scaled to 500x250, which keeps the 2:1 shape.
        assertEquals(500, detail.bitmap.getWidth());
        assertEquals(250, detail.bitmap.getHeight());
        assertEquals(View.GONE, detail.findViewById(R.id.menu).getVisibility());
        click(detail, R.id.pic);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.menu).getVisibility());
        // Rotating left swaps the sides to 250 wide. Rotating right brings it back to 500.
        click(detail, R.id.leftRoate);
        assertEquals(250, detail.bitmap.getWidth());
        click(detail, R.id.rightRoate);
        assertEquals(500, detail.bitmap.getWidth());
        click(detail, R.id.pic);
        assertEquals(View.GONE, detail.findViewById(R.id.menu).getVisibility());
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void cropMovesResizesAndSavesTheBox() {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ImageDetailActivity detail = chooseHead(profile, 0);
        takePhoto(detail, picture(300, 200));
        click(detail, R.id.clip);
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        // The detail screen asks for the crop with request code 1.
        assertEquals(1, request.requestCode);
        CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
        // cropHighlight is set only after the crop screen's background work, hence the wait.
        TestSupport.waitFor(() -> crop.cropHighlight != null, 5000);
        CropHighlightView box = crop.cropHighlight;
        // The box is 4/5 of the short side, 200 × 4/5 = 160, centred in the 300 width: (300 − 160)
        // / 2 = 70.
        assertEquals(160, (int) box.imageRect.width()); // the centred 4/5 box: no face in the picture
        assertEquals(70, (int) box.imageRect.left);

        android.graphics.Rect r = new android.graphics.Rect(box.cropRect);
        touch(crop.cropImageView, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        // Dragging from the box centre 60 screen pixels left moves the box, so its image left
        // falls below 60.
        touch(crop.cropImageView, MotionEvent.ACTION_MOVE, r.centerX() - 60, r.centerY());
        assertTrue(box.imageRect.left < 60);
        touch(crop.cropImageView, MotionEvent.ACTION_UP, r.centerX() - 60, r.centerY());
        TestSupport.waitFor(() -> true, 0);
        r = new android.graphics.Rect(box.cropRect);
        // Grabbing the right edge and dragging 40 pixels outwards resizes the box instead of
        // moving it.
        touch(crop.cropImageView, MotionEvent.ACTION_DOWN, r.right, r.centerY());
        touch(crop.cropImageView, MotionEvent.ACTION_MOVE, r.right + 40, r.centerY());
        touch(crop.cropImageView, MotionEvent.ACTION_UP, r.right + 40, r.centerY());
        int width = box.getImageBounds().width();
        int height = box.getImageBounds().height();
        assertTrue(width > 160);

        click(crop, R.id.save);
        TestSupport.waitFor(crop::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The path is read before the result arrives, because receiving the crop replaces it and
        // deletes the old file.
        String first = detail.imagePath;
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The detail bitmap takes the crop box's size.
        assertEquals(width, detail.bitmap.getWidth());
        assertEquals(height, detail.bitmap.getHeight());
        assertFalse(new File(first).exists());

        // A second crop screen is built from the same request. Its quit button finishes with
        // RESULT_CANCELED.
        CropImage cancelled = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
        click(cancelled, R.id.ouit);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void uploadedAvatarShowsOnTheProfile() {
        // The controller is kept so the profile can be paused and resumed later.
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        ImageDetailActivity detail = uploadPhoto(c.get(), picture(120, 90));
        assertTrue(detail.isFinishing());
        assertTrue(config.avatarUrl.startsWith(server.baseUrl + "/faces/"));
        assertEquals(user.faceUrl, config.avatarUrl);
        // The temporary image file is deleted after the upload.
        assertFalse(new File(detail.imagePath).exists());
        // Resuming the profile reloads the head from the new avatar URL. Its width, 120, matches
        // the uploaded picture.
        c.pause().resume();
        Drawable head = ((AsyncImageView) c.get().findViewById(R.id.head)).getDrawable();
        assertEquals(120, ((BitmapDrawable) head).getBitmap().getWidth());
    }

    @Test
    public void failedUploadShowsItsMessage() {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The server knows no user -1, so it refuses the upload.
        config.ownUserId = -1; // a user the server does not know
        ImageDetailActivity detail = uploadPhoto(profile, picture(120, 90));
        assertEquals("上传头像失败 ！", message());
        // avatarUrl stays empty and the temporary file is still deleted. Pressing OK on the
        // message finishes the detail screen.
        assertEquals("", config.avatarUrl);
        assertFalse(new File(detail.imagePath).exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(detail.isFinishing());
    }

    private static boolean loaded(AsyncImageView view) {
        try {
            // loadTask is private, so it is read by reflection. A null task means no load was
            // started.
            Field f = AsyncImageView.class.getDeclaredField("loadTask");
            f.setAccessible(true);
            AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) f.get(view);
            return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listImagesAreCachedAtTheAskedSize() {
        uploadPhoto(Robolectric.buildActivity(UserInfoActivity.class).setup().get(), picture(120, 90));
        // The _52x52 suffix before .jpg asks the server for a resized copy of the avatar.
        String url = config.avatarUrl.replace(".jpg", "_52x52.jpg");
        // The cache file is named by the MD5 hex of the URL, under headDir.
        File cache = new File(AppSettings.headDir + Md5Digest.md5Hex(url));
        AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
        // The placeholder shows until the load ends.
        view.setImageResource(R.drawable.avatar_s_inner);
        view.loadImage(url, cache.getPath());
        TestSupport.waitFor(() -> loaded(view), 5000);
        // Both the drawable and the cached file are 52 px.
        assertEquals(52, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(52, BitmapFactory.decodeFile(cache.getPath()).getHeight());
    }
}
