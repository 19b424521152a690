/*
 * Handles message 11, whose payload is a JSON string with a Result field. When Result is "1", the
 * GameGold value is stored in GameConfig and the card flip is started through
 * GameHallActivity.flipPrizeCard with the views and values held here. Whatever the payload, the
 * confirm image gets its normal background back and becomes clickable again. Other message codes
 * do nothing.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import cn.obdano.mzgame.douniu.common.GameConfig;

final class PrizeResultHandler extends Handler {
	final GameHallActivity activity;
	
	private final GameConfig config;
	private final ContinuePrizeCard card;
	private final Drawable drawable;
	private final LinearLayout promptLayout;
	private final TextView dayText;
	private final TextView beanText;
	private final TextView promptText;
	private final ImageView lockImage;
	private final ImageView confirmImage;
	
	private final int loginDays;
	private final int prizeGold;
	
	PrizeResultHandler(final GameHallActivity activity, final GameConfig config, final ContinuePrizeCard card, final Drawable drawable, 
			final int loginDays, final LinearLayout promptLayout, 
			final int prizeGold, final TextView dayText, final TextView beanText, final TextView promptText, final ImageView lockImage, 
			final ImageView confirmImage) {
		this.activity = activity;
		this.config = config;
		this.card = card;
		this.drawable = drawable;
		this.loginDays = loginDays;
		this.promptLayout = promptLayout;
		this.dayText = dayText;
		this.beanText = beanText;
		this.promptText = promptText;
		this.prizeGold = prizeGold;
		this.lockImage = lockImage;
		this.confirmImage = confirmImage;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 11:
			// prize request result
			String jsonData = (String)msg.obj;
			// A null payload or a lone "[" skips parsing but still reaches the reset step after
			// this block.
			if(jsonData != null) {
				try {
					if(!jsonData.equals("[")) {
						JSONObject jsonObject = new JSONObject(jsonData);
						String success = jsonObject.getString("Result");
						// Result "1" means success. GameGold becomes gold and the value
						// passed on, and vipLevel is set to 1. A non-numeric GameGold throws and
						// is caught below.
						if(success.equals("1")) {
							int newGold = Integer.valueOf(jsonObject.getString("GameGold"));
							config.gold = newGold;
							config.vipLevel = 1;
							
							GameHallActivity.flipPrizeCard(this.activity, card, drawable, newGold, this.loginDays, promptLayout, prizeGold, dayText, beanText, promptText, lockImage);
						} else {
							// Any other Result only logs ErrorMsg under the "errorMsg" tag. Gold,
							// vipLevel and the card stay unchanged.
							Log.i("errorMsg", jsonObject.getString("ErrorMsg"));
						}
					}
				} catch (Exception ex) {
					// A parse or field error, such as a missing GameGold key, resets the confirm
					// image here, and the same reset runs again after the block.
					this.confirmImage.setBackgroundResource(R.drawable.get_prize_ok_style);
					confirmImage.setClickable(true);
				}
			}
			// This reset runs for every message 11, after success, a failed Result, a skipped
			// payload or an exception alike.
			this.confirmImage.setBackgroundResource(R.drawable.get_prize_ok_style);
			confirmImage.setClickable(true);
			break;
		}
	}

}
