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

/**
 * Handles message 11, the prize request reply. On success it updates the config and prize display.
 */
final class PrizeResultHandler extends Handler {
	final GameHallActivity activity;
	
	private final GameConfig helper;
	private final ContinuePrizeCard card;
	private final Drawable drawable;
	private final LinearLayout results;
	private final TextView freeBullet;
	private final TextView prizedText;
	private final TextView continueText;
	private final ImageView iconImage;
	private final ImageView confirmImage;
	
	private final int amount;
	private final int bullet;
	
	PrizeResultHandler(final GameHallActivity activity, final GameConfig helper, final ContinuePrizeCard card, final Drawable drawable, 
			final int amount, final LinearLayout amountLayout, 
			final int bullet, final TextView bulletText, final TextView amountText, final TextView dolaText, final ImageView iconImage, 
			final ImageView confirmImage) {
		this.activity = activity;
		this.helper = helper;
		this.card = card;
		this.drawable = drawable;
		this.amount = amount;
		this.results = amountLayout;
		this.freeBullet = bulletText;
		this.prizedText = amountText;
		this.continueText = dolaText;
		this.bullet = bullet;
		this.iconImage = iconImage;
		this.confirmImage = confirmImage;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 11:
			// prize request result
			String jsonData = (String)msg.obj;
			if(jsonData != null) {
				try {
					// A lone "[" is treated as an empty reply and skipped.
					if(!jsonData.equals("[")) {
						JSONObject jsonObject = new JSONObject(jsonData);
						String success = jsonObject.getString("Result");
						// Result "1" means success. GameGold becomes gold and the value
						// passed on, and vipLevel is set to 1. A non-numeric GameGold throws and
						// is caught below.
						if(success.equals("1")) {
							int newGold = Integer.valueOf(jsonObject.getString("GameGold"));
							helper.gold = newGold;
							helper.vipLevel = 1;
							
							GameHallActivity.flipPrizeCard(this.activity, card, drawable, newGold, this.amount, results, bullet, freeBullet, prizedText, continueText, iconImage);
						} else {
							Log.i("errorMsg", jsonObject.getString("ErrorMsg"));
						}
					}
				} catch (Exception ex) {
					this.confirmImage.setBackgroundResource(R.drawable.get_prize_ok_style);
					confirmImage.setClickable(true);
				}
			}
			// Every outcome, including a null, failed or unparsable reply, ends with the confirm
			// image restored and clickable.
			this.confirmImage.setBackgroundResource(R.drawable.get_prize_ok_style);
			confirmImage.setClickable(true);
			break;
		}
	}

}
