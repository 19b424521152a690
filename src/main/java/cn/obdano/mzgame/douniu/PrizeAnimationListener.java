package cn.obdano.mzgame.douniu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.CommonUtils;

/**
 * When the prize animation ends, shows the drawable alone on the card and fills in the result
 * texts.
 */
final class PrizeAnimationListener implements Animation.AnimationListener {

	final GameHallActivity activity;
	
	private final ContinuePrizeCard card;
	private final Drawable drawable;
	private final ImageView iconImage;
	private final int amount;
	private final LinearLayout results;
	private final TextView freeBullet;
	
	private final int bullet;
	private final TextView prizedText;
	private final int dola;
	private final TextView continueText;
	
	PrizeAnimationListener(final GameHallActivity activity, final ContinuePrizeCard card, final Drawable drawable, 
			final ImageView iconImage, final int amount, final LinearLayout amountLayout, final TextView bulletText, final int bullet, final TextView amountText, final int dola, final TextView dolaText) {
		this.activity = activity;
		this.card = card;
		this.drawable = drawable;
		this.iconImage = iconImage;
		this.amount = amount;
		this.results = amountLayout;
		this.freeBullet = bulletText;
		
		this.bullet = bullet;
		this.prizedText = amountText;
		this.dola = dola;
		this.continueText = dolaText;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.card.setIcon(drawable);
		this.card.setIconOnly(true);
		// invalidate makes the card redraw with the new icon-only state.
		this.card.invalidate();
			
		this.iconImage.setVisibility(View.GONE);
		
		// amount, not dola, becomes the money text, formatted through formatThousands. dola only
		// fills the prize field and bullet fills the bullet field.
		String grossBuf = CommonUtils.formatThousands(String.valueOf(amount));
			
		// 更新金币数
		this.activity.moneyText.setText(grossBuf);
			
		// 显示获得的金币
		this.results.setVisibility(View.VISIBLE);
		this.freeBullet.setText(String.valueOf(bullet));
		this.prizedText.setText(String.valueOf(dola));
		this.continueText.setText("天， 成功领取");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
