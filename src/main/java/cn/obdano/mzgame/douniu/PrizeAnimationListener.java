/*
 * Completes a prize card flip. When the animation ends, the card shows only its new icon, the lock
 * image is hidden, and the hall's money text and prompt row are filled in. All values arrive
 * through the constructor, so one listener serves a single flip. The start and repeat callbacks do
 * nothing.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.CommonUtils;

final class PrizeAnimationListener implements Animation.AnimationListener {

	final GameHallActivity activity;
	
	private final ContinuePrizeCard card;
	private final Drawable drawable;
	private final ImageView lockImage;
	private final int gold;
	private final LinearLayout promptLayout;
	private final TextView dayText;
	
	private final int loginDays;
	private final TextView beanText;
	private final int prizeGold;
	private final TextView promptText;
	
	PrizeAnimationListener(final GameHallActivity activity, final ContinuePrizeCard card, final Drawable drawable, 
			final ImageView lockImage, final int gold, final LinearLayout promptLayout, final TextView dayText, final int loginDays, final TextView beanText, final int prizeGold, final TextView promptText) {
		this.activity = activity;
		this.card = card;
		this.drawable = drawable;
		this.lockImage = lockImage;
		this.gold = gold;
		this.promptLayout = promptLayout;
		this.dayText = dayText;
		
		this.loginDays = loginDays;
		this.beanText = beanText;
		this.prizeGold = prizeGold;
		this.promptText = promptText;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// setIconOnly followed by invalidate makes the card redraw with just the new drawable.
		this.card.setIcon(drawable);
		this.card.setIconOnly(true);
		this.card.invalidate();
			
		// GONE also removes the lock image's layout space, which INVISIBLE would keep.
		this.lockImage.setVisibility(View.GONE);
		
		// gold, not prizeGold, becomes the money text, formatted through formatThousands. prizeGold
		// only fills the bean field and loginDays fills the day field.
		String grossBuf = CommonUtils.formatThousands(String.valueOf(gold));
			
		// 更新金币数
		this.activity.moneyText.setText(grossBuf);
			
		// 显示获得的金币
		this.promptLayout.setVisibility(View.VISIBLE);
		// For loginDays 3 and prizeGold 500, dayText shows "3" and beanText shows "500", and the
		// fixed suffix follows in promptText.
		this.dayText.setText(String.valueOf(loginDays));
		this.beanText.setText(String.valueOf(prizeGold));
		this.promptText.setText("天， 成功领取");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
