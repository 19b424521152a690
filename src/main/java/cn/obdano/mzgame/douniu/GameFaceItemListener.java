/*
 * Emoticon grid tap handler: cancels the face dialog, then sends the chosen emoticon's name,
 * prefixed with a slash, as chat text through gameHandler.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.AdapterView;

final class GameFaceItemListener implements AdapterView.OnItemClickListener
{
	final GameActivity activity;

	GameFaceItemListener(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Cancelled before the lookup, so the dialog closes even if position is out of range and
		// the lookup throws.
		activity.faceDialog.cancel();
		// position indexes emoticonNames directly. The text is a slash plus the name, so it is
		// never empty.
		String text = "/" + activity.emoticonNames[position];
		if (!text.equals(""))
			activity.gameHandler.sendText(text);
	}

}
