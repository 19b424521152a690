/*
 * Copies the tapped phrase into the game screen's text field. It reads the phrase from the
 * ItemHolder that the phrase adapter stores in each row's tag, then asks that adapter to redraw.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.AdapterView;

final class GameTalkPhraseListener implements AdapterView.OnItemClickListener
{
	final GameActivity activity;

	GameTalkPhraseListener(GameActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Each row's tag must be an ItemHolder. Its label text is copied into the input field.
		ItemHolder holder = (ItemHolder) view.getTag();
		String text = holder.label.getText().toString();
		activity.textEdit.setText(text);
		// Only the view is refreshed; the phrase array itself is not touched here.
		activity.talkAdapter.notifyDataSetChanged();
	}
}
