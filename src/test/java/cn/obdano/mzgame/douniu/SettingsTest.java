/*
 * Robolectric tests open the table's settings dialog from GameActivity or the GameSettingActivity
 * screen, move its sliders and click its icons and check boxes. They then compare the music stream
 * volume, the window's screenBrightness and the values DeviceSettings keeps. The brightness
 * slider's progress maps to a value 30 higher, so progress 100 becomes 130, applied as 130/255.
 * DeviceSettings, GameConfig and SoundPlayer hold static state shared by all tests, and calling
 * DeviceSettings.init again reapplies the kept values as a restart would.
 */
package cn.obdano.mzgame.douniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.obdano.mzgame.douniu.common.DeviceSettings;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import standin.Store;

/** The table's settings dialog and the settings screen (kept by DeviceSettings). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private GameActivity game;

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration with no preparation delay, so the table's
        // music and sounds can be prepared without real media files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The GameConfig singleton is shared, so an own user id set by a test such as
        // friendVerificationIsLoadedAndSavedOnClose would otherwise carry into the next one.
        GameConfig.getInstance().ownUserId = 0;
    }

    @After
    public void tearDown() {
        if (game != null) {
            // Only tests that called tableSettings set game; ending that table keeps it from
            // running on into the next test.
            game.exitGame(-1);
        }
    }

    private GameSettingActivity screen() {
        return Robolectric.buildActivity(GameSettingActivity.class).setup().get();
    }

    /** The table's settings dialog, from the table's settings button (no server needed for it). */
    private Dialog tableSettings() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The view with id 1 is the table's settings button, and the dialog its click shows is the
        // latest one ShadowDialog has seen.
        game.findViewById(1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A drag of the bar to progress, as the user makes it. */
    private static void drag(Window w, int id, int progress) {
        SeekBar bar = w.findViewById(id);
        bar.setProgress(progress);
        // setProgress only moves the bar, so the listener is called directly with fromUser true;
        // code that reacts only to user moves then runs as for a real drag.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static float brightness(Activity a) {
        return a.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void volumeFollowsTheSliderAndTheIconsAndIsKept() {
        Dialog d = tableSettings();
        // Each move is checked on both sides: the live stream volume and the kept value. The small
        // icon drops both to 0 and the large one raises them to getMaxVolume.
        drag(d.getWindow(), R.id.volumeSeek, 9);
        assertEquals(9, volume());
        assertEquals(9, DeviceSettings.getVolume());
        d.findViewById(R.id.volumeSmall).performClick();
        assertEquals(0, volume());
        assertEquals(0, DeviceSettings.getVolume());
        d.findViewById(R.id.volumeLarge).performClick();
        assertEquals(DeviceSettings.getMaxVolume(), volume());
        assertEquals(DeviceSettings.getMaxVolume(), DeviceSettings.getVolume());
    }

    @Test
    public void brightnessFollowsTheSliderFrom30To255AndIsKept() {
        Dialog d = tableSettings();
        // Progress 100 plus the floor of 30 gives brightness 130, applied to the window as
        // 130/255, about 0.51; the icons go to the ends, 30 and 255 (1.0).
        drag(d.getWindow(), R.id.brightSeek, 100);
        assertEquals(130 / 255f, brightness(game), 0.001f);
        assertEquals(130, DeviceSettings.getBrightness());
        d.findViewById(R.id.brightLow).performClick();
        assertEquals(30 / 255f, brightness(game), 0.001f);
        assertEquals(30, DeviceSettings.getBrightness());
        d.findViewById(R.id.brightHigh).performClick();
        assertEquals(1f, brightness(game), 0.001f);
        assertEquals(255, DeviceSettings.getBrightness());
    }

    @Test
    public void musicBoxStopsAndStartsTheTableMusic() {
        CheckBox music = tableSettings().findViewById(R.id.bgMusicCheck);
        assertTrue(music.isChecked());
        assertTrue(SoundPlayer.pool.findBackground() != null);
        music.performClick();
        assertEquals(null, SoundPlayer.pool.findBackground());
        assertFalse(DeviceSettings.isBgMusicChecked());
        music.performClick();
        assertTrue(SoundPlayer.pool.findBackground() != null);
        assertTrue(DeviceSettings.isBgMusicChecked());
    }

    @Test
    public void vibrateBoxIsKeptAndHonouredByTheCountdownWarning() {
        Dialog settings = tableSettings();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Bundle cell = new Bundle();
        cell.putInt("cellScore", 10);
        // Message 1106 with a cellScore bundle goes to the table's handler, and the main looper is
        // idled to process it; the time view's countdown below relies on that state.
        game.handler.sendMessage(game.handler.obtainMessage(1106, cell));
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberView) game.findViewById(R.id.time)).setText("6");
        GameTest.waitFor(() -> "5".equals(((NumberView) game.findViewById(R.id.time)).getText()), 3000);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // Vibrate starts unchecked, and turning it on mid-countdown makes the tick from 5 to 4
        // vibrate for 1000 ms.
        settings.findViewById(R.id.vibrateCheck).performClick();
        assertTrue(DeviceSettings.isVibrateChecked());
        GameTest.waitFor(() -> "4".equals(((NumberView) game.findViewById(R.id.time)).getText()), 3000);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void powerSaveOnAndOffRestoresTheKeptValues() {
        Dialog d = tableSettings();
        drag(d.getWindow(), R.id.volumeSeek, 9);
        drag(d.getWindow(), R.id.brightSeek, 100);
        d.findViewById(R.id.vibrateCheck).performClick();
        CheckBox save = d.findViewById(R.id.electricityCheck);
        // Power save unchecks vibrate and music, sets the volume to 0 and the brightness to the
        // floor of 30. It keeps 9 and 130, which come back when it is turned off.
        save.performClick();
        assertFalse(((CheckBox) d.findViewById(R.id.vibrateCheck)).isChecked());
        assertFalse(((CheckBox) d.findViewById(R.id.bgMusicCheck)).isChecked());
        assertEquals(0, volume());
        assertEquals(30 / 255f, brightness(game), 0.001f);
        save.performClick();
        assertEquals(9, volume());
        assertEquals(130 / 255f, brightness(game), 0.001f);
        // Moving a slider turns power save off and keeps the slider's value.
        save.performClick();
        // A user drag while power save is on clears the box and makes 5 the kept volume instead of
        // restoring 9; music, left off by power save, is then turned back on.
        drag(d.getWindow(), R.id.volumeSeek, 5);
        assertFalse(save.isChecked());
        assertEquals(5, volume());
        assertEquals(5, DeviceSettings.getVolume());
        d.findViewById(R.id.bgMusicCheck).performClick();
        assertTrue(DeviceSettings.isBgMusicChecked());
    }

    @Test
    public void settingsScreenSetsTheSameAndGoesBack() {
        GameSettingActivity s = screen();
        drag(s.getWindow(), R.id.volumeSeek, 7);
        drag(s.getWindow(), R.id.brightSeek, 100);
        assertEquals(7, DeviceSettings.getVolume());
        assertEquals(130 / 255f, brightness(s), 0.001f);
        CheckBox save = s.findViewById(R.id.electricityCheck);
        save.performClick();
        assertEquals(0, volume());
        assertEquals(30 / 255f, brightness(s), 0.001f);
        save.performClick();
        assertEquals(7, volume());
        s.findViewById(R.id.back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void onlyABrightnessMoveKeepsTheVolumeAndTheKeptBrightnessIsAppliedOnOpen() {
        // Each screen() call builds a new screen, so the volume is set on one and the brightness
        // on another; init then reapplies the kept volume 6 to the stream.
        drag(screen().getWindow(), R.id.volumeSeek, 6);
        drag(screen().getWindow(), R.id.brightSeek, 150);
        DeviceSettings.init(app);
        assertEquals(6, volume());
        Dialog d = tableSettings();
        // A newly opened table applies the kept brightness, 150 + 30 = 180, to its window before
        // any slider is moved.
        assertEquals(180 / 255f, brightness(game), 0.001f);
        drag(d.getWindow(), R.id.brightSeek, 100);
        // After only a brightness drag on the table, init still restores volume 6, so a brightness
        // move doesn't overwrite the kept volume; a new screen opens at the kept 130.
        DeviceSettings.init(app);
        assertEquals(6, volume());
        assertEquals(130 / 255f, brightness(screen()), 0.001f);
    }

    @Test
    public void friendVerificationIsLoadedAndSavedOnClose() {
        // The user is added to the Store served by TestSupport.server() with verifyMode 1 and made
        // the own user, so the screen loads this user's friend setting.
        TestSupport.server();
        Store.User user = Store.add("set" + System.nanoTime(), Md5Digest.md5Hex("pw"), "设");
        user.verifyMode = 1;
        GameConfig.getInstance().ownUserId = user.id;
        GameConfig.getInstance().ownAccount = user.account;
        ActivityController<GameSettingActivity> c = Robolectric.buildActivity(GameSettingActivity.class).setup();
        CheckBox friend = c.get().findViewById(R.id.friendCheck);
        // The box is shown only once the setting has loaded, and it loads checked for verifyMode
        // 1.
        GameTest.waitFor(() -> friend.isShown(), 5000);
        assertTrue(friend.isChecked());
        friend.performClick();
        // Pausing, stopping and destroying the screen sends the toggled setting, and the wait
        // passes once the Store user's verifyMode turns 0.
        c.pause().stop().destroy();
        GameTest.waitFor(() -> user.verifyMode == 0, 5000);
    }

    @Test
    public void settingsAreKeptAcrossARestartAndARingingPhoneMutes() {
        GameSettingActivity s = screen();
        drag(s.getWindow(), R.id.volumeSeek, 6);
        s.findViewById(R.id.vibrateCheck).performClick();
        s.findViewById(R.id.bgMusicCheck).performClick();
        // The stream is set to 1 without going through DeviceSettings, so init must restore the
        // kept 6, with vibrate on and music off kept too.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        DeviceSettings.init(app);
        assertEquals(6, volume());
        assertTrue(DeviceSettings.isVibrateChecked());
        assertFalse(DeviceSettings.isBgMusicOn());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call mutes the stream once the main looper runs the call-state callback, and
        // going idle restores the kept volume.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, volume());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, volume());
    }
}
