/*
 * Plays the game's sound effects and looping background music from raw resources, through one
 * lazily created instance and a static MediaPlayerPool. init must run before any play or release
 * method, since each of them uses the pool. Each effect method builds an android.resource URI, and
 * playUri then takes a pooled slot or creates and tracks a new one, records the resource id and
 * loads the sound synchronously. Effect slots return to the pool when playback completes. The
 * background slot has no completion listener and stays busy until releaseBackground or releaseAll.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import cn.obdano.mzgame.douniu.common.DeviceSettings;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;

import java.io.IOException;

/**
 * 音频播放工具类
 *
 */
public final class SoundPlayer {
	/** MediaPlayer池 */
	static MediaPlayerPool pool;
	
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static SoundPlayer instance;

	/**
	 * 播放音频
	 * 
	 * @param ctx Context实例
	 * @param uri 音频的URI
	 * @param soundId 音频的资源ID
	 */
	private void playUri(Context ctx, Uri uri, int soundId) {
		// acquire returns null when every idle slot is taken, for example when a fifth effect
		// starts while four are still playing. A fresh slot is then created and tracked as busy,
		// so the pool grows past four.
		PlayerSlot slot = pool.acquire();

		try {
			if (slot == null) {
				slot = new PlayerSlot(this);
				pool.track(slot);
			}

			// The resource id lets findBackground tell background music apart from effects on busy
			// slots.
			slot.setSoundId(soundId);
			
			MediaPlayer player = slot.getPlayer();

			// reset puts a reused player back in its idle state, because MediaPlayer throws
			// IllegalStateException when setDataSource is called on a player that already has a
			// source.
			player.reset();
			player.setDataSource(ctx, uri);
			// prepare loads the resource synchronously on the calling thread.
			player.prepare();
			// This method never calls start itself; SoundPreparedListener's onPrepared does. The
			// completion listener hands the slot back to the pool.
			attachPreparedListener(slot);
			slot.getPlayer().setOnCompletionListener(new SoundCompletionListener(this,
					slot));
		} catch (IllegalArgumentException e) {
			// Each of these four failure types is logged to ExceptionLogger and swallowed, so none
			// of them reaches the caller of a play method.
			e.printStackTrace();

			ExceptionLogger.logException(e);
		} catch (SecurityException e) {
			e.printStackTrace();

			ExceptionLogger.logException(e);
		} catch (IllegalStateException e) {
			Log.d("状态错误", "ERROR");

			ExceptionLogger.logException(e);
		} catch (IOException e) {
			Log.d("状态错误1", e.getMessage());

			ExceptionLogger.logException(e);
		}
	}

	private void attachPreparedListener(PlayerSlot slot) {
		// Each call creates a new SoundPreparedListener, replacing whatever listener a reused
		// player held before.
		slot.getPlayer().setOnPreparedListener(new SoundPreparedListener(this));
	}

	/**
	 * 释放所有播放器
	 */
	public static void releaseAll() {
		// Afterwards both pool lists are empty, so later effects each create a fresh slot through
		// track.
		pool.releaseAll();
	}
	
	/**
	 * 释放背景音乐播放器
	 */
	public static void releaseBackground() {
		// Only the busy slot holding R.raw.bg is released and removed from the pool.
		pool.releaseBackground();
	}

	public static SoundPlayer getInstance() {
		// Lazy creation: the first call builds the instance, and every later call returns it.
		if (instance == null) {
			instance = new SoundPlayer();
		}

		return instance;
	}
	
	/**
	 * 初始化音频播放类
	 */
	public final void init() {
		// Must run before any play or release method, since all of them go through the static
		// pool.
		pool = new MediaPlayerPool(this);
	}

	/**
	 * 播放加分音频
	 * @param ctx Context实例
	 */
	public final void playAddScore(Context ctx) {
		// The URI names the raw resource by package and file name, and the matching R.raw id is
		// passed alongside for the slot's bookkeeping.
		Uri uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/add_score");
		
		playUri(ctx, uri, R.raw.add_score);
	}

	/**
	 * 播放炸弹音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playZha(Context ctx, int playerSex) {
		// Sex values 0 and 1 pick the boy recording. Every other value, negatives included, picks
		// the girl recording.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/zha_boy");
			
			playUri(ctx, uri, R.raw.zha_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/zha_girl");
			
			playUri(ctx, uri, R.raw.zha_girl);
		}
	}

	/**
	 * 播放铃声音频
	 * @param ctx Context实例
	 */
	public final void playRing(Context ctx) {
		// A plain effect with no sex choice, played through the same pooled path.
		Uri uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/ring");
		
		playUri(ctx, uri, R.raw.ring);
	}

	/**
	 * 播放花牛音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playHuaniu(Context ctx, int playerSex) {
		// Same sex rule as playZha: 0 or 1 selects huaniu_boy, anything else huaniu_girl.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/huaniu_boy");
			
			playUri(ctx, uri, R.raw.huaniu_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/huaniu_girl");
			
			playUri(ctx, uri, R.raw.huaniu_girl);
		}
	}

	/**
	 * 播放发牌音频
	 * @param ctx Context实例
	 */
	public final void playSendCard(Context ctx) {
		// Each call takes its own slot, so overlapping card deals can use several players at once.
		Uri uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/send_card");
		
		playUri(ctx, uri, R.raw.send_card);
	}

	/**
	 * 播放小牛音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playXiaoniu(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/xiaoniu_boy");
			
			playUri(ctx, uri, R.raw.xiaoniu_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/xiaoniu_girl");
			
			playUri(ctx, uri, R.raw.xiaoniu_girl);
		}
	}

	/**
	 * 播放胜利音频
	 * @param ctx Context实例
	 */
	public final void playWin(Context ctx) {
		Uri uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/win");
		
		playUri(ctx, uri, R.raw.win);
	}

	/**
	 * 播放没牛音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playMeiniu(Context ctx, int playerSex) {
		// Same split as the other gendered sounds: 0 or 1 gives meiniu_boy, any other value
		// meiniu_girl.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/meiniu_boy");
			
			playUri(ctx, uri, R.raw.meiniu_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/meiniu_girl");
			
			playUri(ctx, uri, R.raw.meiniu_girl);
		}
	}

	/**
	 * 播放按钮点击音频
	 * @param ctx Context实例
	 */
	public final void playButton(Context ctx) {
		// Like any effect, each click holds a pool slot until its sound completes.
		Uri uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/button");
		
		playUri(ctx, uri, R.raw.button);
	}

	/**
	 * 播放牛1音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu1(Context ctx, int playerSex) {
		// The niu1 through niu9 methods share this shape, differing only in resource names. For
		// example, playNiu1 with sex 2 plays niu1_girl.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu1_boy");
			
			playUri(ctx, uri, R.raw.niu1_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu1_girl");
			
			playUri(ctx, uri, R.raw.niu1_girl);
		}
	}
	
	public final void playBackground(Context ctx) {
		// Nothing happens at all when background music is switched off in DeviceSettings.
		if (DeviceSettings.isBgMusicOn()) {
			// A busy slot that already holds R.raw.bg means the track is loaded, so a repeated
			// call neither restarts nor duplicates it.
			PlayerSlot slot = pool.findBackground();

			if (slot == null) {
				Uri uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/bg");
				
				// Same acquire-or-track path as playUri, but no completion listener is set.
				slot = pool.acquire();
				
				try {
					if (slot == null) {
						slot = new PlayerSlot(this);
						pool.track(slot);
					}

					slot.setSoundId(R.raw.bg);
					
					MediaPlayer player = slot.getPlayer();

					player.reset();
					player.setDataSource(ctx, uri);
					player.prepare();
					attachPreparedListener(slot);
					// With looping on, the track repeats instead of completing, so its slot is
					// never returned to idle on its own.
					player.setLooping(true);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();

					ExceptionLogger.logException(e);
				} catch (SecurityException e) {
					e.printStackTrace();

					ExceptionLogger.logException(e);
				} catch (IllegalStateException e) {
					Log.d("状态错误", "ERROR");

					ExceptionLogger.logException(e);
				} catch (IOException e) {
					Log.d("状态错误1", e.getMessage());

					ExceptionLogger.logException(e);
				}
			}
		}
	}

	/**
	 * 播放牛2音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu2(Context ctx, int playerSex) {
		// Sex 0 or 1 selects niu2_boy; any other value selects niu2_girl.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu2_boy");
			
			playUri(ctx, uri, R.raw.niu2_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu2_girl");
			
			playUri(ctx, uri, R.raw.niu2_girl);
		}
	}

	/**
	 * 播放牛3音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu3(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu3_boy");
			
			playUri(ctx, uri, R.raw.niu3_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu3_girl");
			
			playUri(ctx, uri, R.raw.niu3_girl);
		}
	}

	/**
	 * 播放牛4音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu4(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu4_boy");
			
			playUri(ctx, uri, R.raw.niu4_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu4_girl");
			
			playUri(ctx, uri, R.raw.niu4_girl);
		}
	}

	/**
	 * 播放牛5音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu5(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu5_boy");
			
			playUri(ctx, uri, R.raw.niu5_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu5_girl");
			
			playUri(ctx, uri, R.raw.niu5_girl);
		}
	}

	/**
	 * 播放牛6音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu6(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu6_boy");
			
			playUri(ctx, uri, R.raw.niu6_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu6_girl");
			
			playUri(ctx, uri, R.raw.niu6_girl);
		}
	}

	/**
	 * 播放牛7音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu7(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu7_boy");
			
			playUri(ctx, uri, R.raw.niu7_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu7_girl");
			
			playUri(ctx, uri, R.raw.niu7_girl);
		}
	}

	/**
	 * 播放牛8音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu8(Context ctx, int playerSex) {
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu8_boy");
			
			playUri(ctx, uri, R.raw.niu8_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu8_girl");
			
			playUri(ctx, uri, R.raw.niu8_girl);
		}
	}

	/**
	 * 播放牛9音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiu9(Context ctx, int playerSex) {
		// As with the other niu methods, for example sex 1 plays niu9_boy and sex 5 plays
		// niu9_girl.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu9_boy");
			
			playUri(ctx, uri, R.raw.niu9_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niu9_girl");
			
			playUri(ctx, uri, R.raw.niu9_girl);
		}
	}

	/**
	 * 播放牛牛音频
	 * @param ctx Context实例
	 * @param playerSex 玩家性别
	 */
	public final void playNiuniu(Context ctx, int playerSex) {
		// The sex rule matches every other gendered sound in this class.
		Uri uri;
		// 其他/男
		if (playerSex == 0 || playerSex == 1) {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niuniu_boy");
			
			playUri(ctx, uri, R.raw.niuniu_boy);
		}
		// 女
		else {
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/niuniu_girl");
			
			playUri(ctx, uri, R.raw.niuniu_girl);
		}
	}

	/**
	 * 播放牌花色音频
	 * @param ctx Context实例
	 * @param color 花色
	 */
	public final void playColor(Context ctx, int color) {
		// Colors 0 to 7 map to color_1 through color_8, so color 3 plays color_4. Any other value
		// matches no case and plays nothing.
		Uri uri;
		
		switch (color) {
		case 0:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_1");
			
			playUri(ctx, uri, R.raw.color_1);
			
			break;
		case 1:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_2");
			
			playUri(ctx, uri, R.raw.color_2);
			
			break;
		case 2:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_3");
			
			playUri(ctx, uri, R.raw.color_3);
			
			break;
		case 3:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_4");
			
			playUri(ctx, uri, R.raw.color_4);
			
			break;
		case 4:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_5");
			
			playUri(ctx, uri, R.raw.color_5);
			
			break;
		case 5:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_6");
			
			playUri(ctx, uri, R.raw.color_6);
			
			break;
		case 6:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_7");
			
			playUri(ctx, uri, R.raw.color_7);
			
			break;
		case 7:
			uri = Uri.parse("android.resource://cn.obdano.mzgame.douniu/raw/color_8");
			
			playUri(ctx, uri, R.raw.color_8);
			
			break;
		}
	}
}
