/*
 * Dialog that consumes every key-down event, including Back, so no key press can close it.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * NonCancelableDialog类
 * 不响应任何按键（包括物理返回键）的对话框
 */
final class NonCancelableDialog extends Dialog 
{
	public NonCancelableDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 重写OnKeyDown函数，屏蔽所有按键
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the event as handled, so Dialog's default Back handling never runs.
		return true;
	}
}
