/*
 * Keeps the player's device preferences (volume, brightness, vibration, power saving, background
 * music) in separate SharedPreferences files and applies them to the system: volume goes to the
 * music stream through AudioManager, and brightness goes to an activity's window. init must run
 * before any other method, because every method reads context, audioManager or vibrator, and only
 * init assigns them. The power-saving flag overrides the other stored values on read, so getVolume
 * then returns 0 and getBrightness returns 30. vibrateEnabled and bgMusicOn are in-memory copies
 * read once in init and changed only by their setters, so saving a new preference does not change
 * them.
 */
package cn.obdano.mzgame.douniu.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 设备控制管理类：
 * 负责管理音量、亮度和震动等设备参数设置
 */
public final class DeviceSettings {

	/**
	 * Assigned only in init; setVolume and getMaxVolume both use it.
	 */
	private static AudioManager audioManager;

	private static Vibrator vibrator;
	
	/**
	 * The context that every preference read and write goes through; null until init runs.
	 */
	private static Context context;
	/**
	 * 震动是否可用的标识，默认为false
	 */
	private static boolean vibrateEnabled = false;
	
	/**
	 * 获取音量大小
	 * @return 返回音量大小
	 */
	public static final int getVolume(){
		SharedPreferences sharedPreferences;
		// With power saving on, the stored volume is ignored and 0 is returned; otherwise a volume
		// that was never saved reads as 7.
		if(!isElectricityChecked()){
			sharedPreferences = context.getSharedPreferences("volume",Context.MODE_PRIVATE);
			return sharedPreferences.getInt("volume",7);
		}
		return 0;
	}
	
	/**
	 * 设置设备音量大小
	 * @param volume 音量大小
	 */
	public static final void setVolume(int volume){
		// volume is a step of the music stream, from 0 to getMaxVolume(); FLAG_PLAY_SOUND makes
		// the system play a sound for the change.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,AudioManager.FLAG_PLAY_SOUND);
	}
	
	/**
	 * 设置手机亮度
	 * @param brightness 亮度值
	 * @param activity
	 */
	public static final void setBrightness(int brightness,Activity activity) {
		WindowManager.LayoutParams layoutParams = activity.getWindow()
				.getAttributes();
		// Scales the 0 to 255 setting to the window's 0.0 to 1.0 range: 255 gives 1.0, 128 about
		// 0.502, and the power-saving 30 about 0.118.
		float f = Float.valueOf(brightness)*(1.0F / 255.0F);
		layoutParams.screenBrightness = f;
		// The changed attributes only take effect once they are set back on the window, and only
		// for this activity.
		activity.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * 初始化DeviceSettings
	 * @param c 上下文
	 */
	public static final void init(Context c){
		context = c;
		/*获取音量和震动对象*/
		audioManager = (AudioManager)context.getSystemService (Context.AUDIO_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		/*获取震动状态*/
		vibrateEnabled = isVibrateChecked();

		/*从手机系统中获取亮度模式。若是自动亮度，则修改成手动*/
		ContentResolver resolver = context.getContentResolver();
		// Writes mode 0 (manual) into the system setting when it is automatic; nothing is written
		// when the mode is already manual or cannot be read.
		if (isAutoBrightness(resolver))
			Settings.System.putInt(resolver,"screen_brightness_mode",0);
		
		/*由偏好文件中获取音量,并设置当前的音量*/
		int volume = getVolume();
		// Applies the saved volume at start-up; with power saving on, getVolume yields 0, so the
		// music stream is set to 0.
		setVolume(volume);
		// bgMusicOn starts from the saved choice, which reads as on when nothing was saved.
		bgMusicOn = isBgMusicChecked();
	}
	
	/**
	 * 设置震动是否可用
	 * @param enable true-设置可用,false-反之
	 */
	public static final void setVibrateEnabled(boolean enable){
		vibrateEnabled = enable;
	}
	
	/**
	 * 检测当前手机上的亮度模式
	 * @param cr
	 * @return true-当前手机为自动调节,false-反之
	 */
	private static boolean isAutoBrightness(ContentResolver cr) {

		/*判断系统版本*/
		int i = CommonUtils.getSdkVersion();
		
		boolean bool = false;
		// On SDK versions of 7 or below the setting is not read, and the mode counts as manual.
		if(i > 7)
			try {
				/*screen_brightness_mode--SCREEN_BRIGHTNESS_MODE_AUTOMATIC
				 * 检索是否处于全自动的亮度设置，
				 * 因为屏幕的亮度是由传感器采集环境光的信息以调节灯的亮度。
				 * 这是基于一个系统设置为1，那么这意味着亮度自动调节功能已经打开。*/
				if (Settings.System.getInt(cr, "screen_brightness_mode") == 1)
					bool = true;
			} catch (Settings.SettingNotFoundException e){
				// A missing setting is logged and treated as manual, leaving bool false.
				ExceptionLogger.logException(e);
				e.printStackTrace();
			}
		return bool;
	}
	
	/**
	 * 获取设备最大音量
	 * @return 设备最大音量
	 */
	public static final int getMaxVolume(){
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * 保存亮度值
	 * @param px 亮度值
	 */
	public static final void saveBrightness(int px) {
		SharedPreferences b = context.getSharedPreferences("brightness",Context.MODE_PRIVATE);
		// commit writes synchronously and its result is not checked; the value is only stored
		// here, not applied to any window.
		b.edit().putInt("brightness",px).commit();
	}
	
	/**
	 * 保存震动状态
	 * @param isCheck true-要振动,false-反之
	 */
	public static final void saveVibrate(boolean isCheck) {
		SharedPreferences b = context.getSharedPreferences("vibrated", Context.MODE_PRIVATE);
		b.edit().putBoolean("vibrateCheck",isCheck).commit();
	}
	
	/**
	 * 震动方法
	 */
	@SuppressWarnings("deprecation")
	public static final void vibrate() {
		// Vibrates for 1000 ms, and only when vibrateEnabled is true; the stored preference is not
		// read here.
		if(vibrateEnabled)vibrator.vibrate(1000);
	}
	
	/**
	 * 保存音量值
	 * @param volume 音量值
	 */
	public static final void saveVolume(int volume) {
		SharedPreferences b = context.getSharedPreferences("volume",Context.MODE_PRIVATE);
		b.edit().putInt("volume", volume).commit();
	}
	
	/**
	 * 保存是否是省电模式
	 * @param isCheck true-省电,false-反之
	 */
	public static final void saveElectricity(boolean isCheck) {
		SharedPreferences b = context.getSharedPreferences("electricity",Context.MODE_PRIVATE);
		b.edit().putBoolean("electricityCheck",isCheck).commit();
	}
	
	/**
	 * 保存是否打开背景音乐
	 * @param isCheck true-打开,false-关闭
	 */
	public static final void saveBgMusic(boolean isCheck) {
		SharedPreferences b = context.getSharedPreferences("bgMusic",Context.MODE_PRIVATE);
		b.edit().putBoolean("bgMusicCheck",isCheck).commit();
	}
	
	/**
	 * 判断震动是否开启
	 * @return true-振动,false-反之
	 */
	public static final boolean isVibrateChecked() {
		SharedPreferences b = context.getSharedPreferences("vibrated", Context.MODE_PRIVATE);
		return b.getBoolean("vibrateCheck", false);

	}
	/**
	 * 获取亮度值，如果是省电模式则获取省电模式下的亮度值
	 * @return 亮度值
	 */
	public  static final int getBrightness(){
		SharedPreferences sharedPreferences;
		// Power saving takes priority over the stored value; otherwise a brightness that was never
		// saved reads as 255, the top of the range.
		if(isElectricityChecked()){
			/*省电模式*/
			return 30;
		}
		sharedPreferences = context.getSharedPreferences("brightness",Context.MODE_PRIVATE);
		return sharedPreferences.getInt("brightness", 255);
	}
	/**
	 * 判断是否有背景音乐被打开
	 * @return true背景音乐被打开
	 */
	public static final boolean isBgMusicChecked(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("bgMusic", Context.MODE_PRIVATE);
		// Defaults to true, so background music counts as on until the player saves otherwise.
		return sharedPreferences.getBoolean("bgMusicCheck", true);
	}

	/**
	 * 背景音乐已经被打开标识
	 */
	private static boolean bgMusicOn;
	
	/**
	 * 设置为背景音乐打开
	 * @param bgMusicOn true-是打开背景音乐，false-关闭背景音乐
	 */
	public static final void setBgMusicOn(boolean bgMusicOn) {
		DeviceSettings.bgMusicOn = bgMusicOn;
	}
	/**
	 * Power saving defaults to off; getVolume and getBrightness both branch on this value.
	 */
	public static final boolean isElectricityChecked(){
		SharedPreferences sharedPreferences = context.getSharedPreferences("electricity", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("electricityCheck", false);
	}
	/**
	 * 判断背景音乐是否被打开
	 * @return 背景音乐开启返回true
	 */
	public static final boolean isBgMusicOn() {
		return bgMusicOn;
	}

	
}
