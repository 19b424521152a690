/*
 * Takes feedback results on the handler's thread and updates FeedBackActivity. Message 1 carries a
 * result string in obj, and message 2 reports a network failure. Both dismiss the loading dialog
 * if it exists, then show a message box.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

final class FeedBackHandler extends Handler
{
	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
			if (activity.loadingDialog != null)
				activity.loadingDialog.dismiss();

			String resultMsg = (String) msg.obj;

			// A null obj dismisses the dialog and shows nothing.
			if (resultMsg != null)
			{
				MsgBox.show(activity, resultMsg + "！", false);
				// Only this exact success text clears the content and contact fields. Any other
				// result keeps what was typed.
				if (resultMsg.equals("提交成功,感谢你的反馈"))
				{
					activity.contentEdit.setText("");
					activity.contactEdit.setText("");
				}
			}

			break;
		case 2:
			if (activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			MsgBox.show(activity, "网络连接失败，请检查网络设置！", false);
		}
	}
}
