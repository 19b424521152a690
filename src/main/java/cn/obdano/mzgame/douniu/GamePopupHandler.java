/*
 * Closes game popups by message.what. 17 dismisses prizeTip, 18 and 19 dismiss the PopupWindow
 * passed in obj, and 14 cancels scoreDialog if it is showing. Other values are ignored.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

final class GamePopupHandler extends Handler
{
	final GameActivity activity;

	GamePopupHandler(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 17:
			activity.prizeTip.dismiss();
			break;
		case 18:
			PopupWindow popup = (PopupWindow) message.obj;
			popup.dismiss();
			break;
		case 19:
			popup = (PopupWindow) message.obj;
			// Unlike case 18, this case checks isShowing before it dismisses.
			if (popup.isShowing())
				popup.dismiss();
			break;
		case 14:
			if (activity.scoreDialog.isShowing())
				activity.scoreDialog.cancel();
		}
	}
}
