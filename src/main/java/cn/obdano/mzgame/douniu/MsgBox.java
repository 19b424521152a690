/*
 * Builds a styled message popup whose layout and button listeners depend on its MsgBoxType. Most
 * types wrap the layout in a NonCancelableDialog. mbPrompt instead puts it in a centered Toast, so
 * only showToast applies to it, while dialog types use showCentered or showLoading. The
 * constructor always fills the layout's text field with the cleaned message. The getters let
 * callers attach more listeners, as AppItemClickListener does with the OK button of an mbOkCancel
 * box.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.content.DialogInterface.OnCancelListener;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obdano.mzgame.douniu.common.CommonUtils;

/**
 * MsgBox类，用于模拟弹出窗口消息，不同模式采用不同布局。
 */
public final class MsgBox {
	/**
	 * 当前MsgBox类型
	 */
	private MsgBoxType type;

	/**
	 * 与当前MsgBox绑定的对话框
	 */
	NonCancelableDialog dialog;
	
	/**
	 * Shared SoundPlayer that the button listeners use to play the click sound before closing the
	 * box.
	 */
	SoundPlayer helper = SoundPlayer.getInstance();

	/**
	 * 相关活动
	 */
	Activity activity;

	/**
	 * 当前MsgBox绑定的布局视图
	 */
	private View view;

	/**
	 * 显示提示信息的Toast
	 */
	private Toast toast;

	/**
	 * MsgBox构造函数，会设置对应类型布局的事件
	 * 
	 * @param owner
	 *            相关活动
	 * @param message
	 *            消息内容
	 * @param type
	 *            MsgBox类型
	 */
	public MsgBox(Activity owner, String message, MsgBoxType type) {
		activity = owner;
		this.type = type;
		// Each case creates the dialog with its theme and inflates its layout. Buttons with fixed
		// behavior are wired here, so the OK button of an mbOkCancel box has no listener until a
		// caller sets one through getOkButton.
		switch (type) {
		case mbOk:
			dialog = new NonCancelableDialog(activity, R.style.msgBoxDialog);
			view = LayoutInflater.from(activity)
					.inflate(R.layout.msg_box_ok, null);			
			Button okBtn = (Button) view.findViewById(R.id.ok);
			okBtn.setOnClickListener(new MsgBoxOkListener(this));
			break;
		case mbOkCancel:
			dialog = new NonCancelableDialog(activity, R.style.msgBoxDialog);
			view = LayoutInflater.from(activity)
					.inflate(R.layout.msg_box_okcancel, null);
			Button cancelBtn = (Button) view.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new MsgBoxCancelListener(this));
			break;
		// mbOkFinish reuses the msg_box_ok layout, but its OK button also finishes the activity.
		case mbOkFinish:
			dialog = new NonCancelableDialog(activity, R.style.msgBoxDialog);
			view = LayoutInflater.from(activity)
					.inflate(R.layout.msg_box_ok, null);
			Button finishBtn = (Button) view.findViewById(R.id.ok);
			finishBtn.setOnClickListener(new MsgBoxOkFinishListener(this));		
			break;
		case mbPayNo:
			dialog = new NonCancelableDialog(activity, R.style.msgBoxDialog);
			view = LayoutInflater.from(activity).inflate(
					R.layout.msg_box_payno, null);
			Button noCancelBtn = (Button) view.findViewById(R.id.cancel);
			noCancelBtn.setOnClickListener(new MsgBoxPayNoCancelListener(this));
			Button payBtn = (Button) view.findViewById(R.id.pay);
			payBtn.setOnClickListener(new MsgBoxPayListener(this));
			break;
		// Loading types use the loadingDialog style. The mbLoading spinner starts later in
		// showLoading, while mbLoadingNoClose starts its rotation here at construction.
		case mbLoading:
			dialog = new NonCancelableDialog(activity, R.style.loadingDialog);
			view = LayoutInflater.from(activity).inflate(
					R.layout.enter_room_dialog, null);
			break;
		case mbLoadingNoClose:
			dialog = new NonCancelableDialog(activity, R.style.loadingDialog);
			view = LayoutInflater.from(activity).inflate(
					R.layout.no_close_dialog, null);
			ImageView iv = (ImageView) view.findViewById(R.id.progress);
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.loading_roate);
			// A LinearInterpolator keeps the rotation at a constant speed, with no ease in or out.
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			iv.startAnimation(animation);
			break;
		// mbPayFinish shares the payno layout with mbPayNo, but its pay button also finishes the
		// activity after opening the shop.
		case mbPayFinish:
			dialog = new NonCancelableDialog(activity, R.style.msgBoxDialog);
			view = LayoutInflater.from(activity).inflate(
					R.layout.msg_box_payno, null);
			Button payFinishCancelBtn = (Button) view.findViewById(R.id.cancel);
			payFinishCancelBtn.setOnClickListener(new MsgBoxPayFinishCancelListener(this));
			Button payFinishPayBtn = (Button) view.findViewById(R.id.pay);
			payFinishPayBtn.setOnClickListener(new MsgBoxPayFinishListener(this));
			break;
		// No dialog is made for mbPrompt, so dialog stays null and dismiss does nothing for this
		// type.
		case mbPrompt:
			view = LayoutInflater.from(activity).inflate(
					R.layout.prompt_dialog, null);	
			toast = new Toast(activity);		
			toast.setGravity(Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
		// Attaches the layout to whichever of dialog or toast the case created.
		if (dialog != null)
			dialog.setContentView(view);
		else if (toast != null)
			toast.setView(view);
		
		// Every layout used above must contain a TextView with id text to hold the message.
		TextView textView = (TextView) view.findViewById(R.id.text);
		String text = CommonUtils.cleanText(message);
		textView.setText(text);
	}

	/**
	 * Shortcut for a plain notice: finishOnClose picks mbOkFinish, whose OK button also finishes
	 * the activity, and otherwise mbOk is used.
	 */
	public static void show(Activity activity, String message,
			boolean finishOnClose) {
		MsgBox msgBox;
		if (finishOnClose)
			msgBox = new MsgBox(activity, message, MsgBoxType.mbOkFinish);
		else
			msgBox = new MsgBox(activity, message, MsgBoxType.mbOk);
		msgBox.showCentered();
	}

	/**
	 * 按屏幕尺寸设置对话框大小后显示
	 */
	public final void showCentered() {
		Window window = dialog.getWindow();
		LayoutParams layoutParams = window.getAttributes();

		Display display = activity.getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();

		// Example: a 720x1280 portrait display gives height 504 and width 704, and a 1280x720
		// landscape display gives height 504 and width 896.
		if (width < height) {
			layoutParams.height = (int) (width * 0.7);
			layoutParams.width = (int) (height * 0.55);
		} else {
			layoutParams.height = (int) (height * 0.7);
			layoutParams.width = (int) (width * 0.7);
		}

		dialog.show();
	}

	/**
	 * 设置取消事件监听器
	 * 
	 * @param listener
	 *            事件监听器
	 */
	public final void setCancelListener(OnCancelListener listener) {
		// Works only for dialog types, because a toast-based mbPrompt box has no dialog.
		dialog.setOnCancelListener(listener);
	}
	
	/** 
	 * 显示Loading窗口
	 */
	public final void showLoading() {
		Window window = dialog.getWindow();
		LayoutParams layoutParams = window.getAttributes();
		
		Display display = activity.getWindowManager().getDefaultDisplay();

		int width = display.getWidth();
		int height = display.getHeight();
		
		// Example: on a 1280x720 display the window becomes 216 tall and 768 wide.
		layoutParams.height = (int) (height * 0.3);
		layoutParams.width  = (int) (width  * 0.6);
		
		dialog.show();
		
		// Only mbLoading starts its spinner here, after show; mbLoadingNoClose already started it
		// in the constructor.
		if(type == MsgBoxType.mbLoading) {
			ImageView img = (ImageView) view.findViewById(R.id.progress);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_roate);
			LinearInterpolator lir = new LinearInterpolator();
			animation.setInterpolator(lir);
			img.startAnimation(animation); 
		}
	}
	
	/**
	 * 显示Toast
	 */
	public final void showToast() {
		// Needs the toast, so only an mbPrompt box can use this.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/** 
	 * 取消Dialog
	 */
	public final void dismiss() {
		// The guard makes this do nothing on an already closed box or on a toast-based box.
		if(dialog != null && dialog.isShowing())
			dialog.cancel();
	}
	
	/**
	 * 获取OK按钮
	 * 
	 * @return OK按钮
	 */
	public final Button getOkButton() {
		// findViewById returns null when the current layout has no view with this id.
		return (Button) view.findViewById(R.id.ok);
	}

	/**
	 * 获取Cancel按钮
	 * 
	 * @return Cancel按钮
	 */
	public final Button getCancelButton() {
		return (Button) view.findViewById(R.id.cancel);
	}
	
	/**
	 * 获取支付按钮
	 * 
	 * @return 支付按钮
	 */
	public final Button getPayButton() {
		return (Button) view.findViewById(R.id.pay);
	}

	/**
	 * 获取消息文本域
	 * 
	 * @return 消息文本域
	 */
	public final TextView getTextView() {
		return (TextView) view.findViewById(R.id.text);
	}
}
