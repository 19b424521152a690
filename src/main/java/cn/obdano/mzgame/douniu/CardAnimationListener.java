package cn.obdano.mzgame.douniu;

import android.view.animation.Animation;

final class CardAnimationListener implements Animation.AnimationListener
{
	final GameActivity activity;

	private final byte cardData;

	private final CardView cardView;

	private final int cardIndex;

	CardAnimationListener(GameActivity activity, byte cardData, CardView cardView, int cardIndex)
	{
		super();

		this.activity = activity;
		this.cardData = cardData;
		this.cardView = cardView;
		this.cardIndex = cardIndex;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		SoundPlayer.getInstance().playSendCard(activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// A card value of 0 still plays the deal sound at start, but it skips counting the card
		// and dealing the next one.
		if (cardData != 0)
		{
			int cards = cardView.getCardCount();
			// Pre-increment stores the count plus one, so 2 becomes 3, and the card redraws before
			// the next deal.
			cardView.setCardCount(++cards);
			cardView.invalidate();
			activity.dealNextCard(cardIndex);
		}
	}

}
