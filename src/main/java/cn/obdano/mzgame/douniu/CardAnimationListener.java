package cn.obdano.mzgame.douniu;

import android.view.animation.Animation;

final class CardAnimationListener implements Animation.AnimationListener
{
	final GameActivity activity;

	private final byte sound;

	private final CardView card;

	private final int cardIndex;

	CardAnimationListener(GameActivity activity, byte sound, CardView card, int cardIndex)
	{
		super();

		this.activity = activity;
		this.sound = sound;
		this.card = card;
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
		// A sound value of 0 still plays the deal sound at start, but it skips counting the card
		// and dealing the next one.
		if (sound != 0)
		{
			int cards = card.getCardCount();
			// Pre-increment stores the count plus one, so 2 becomes 3, and the card redraws before
			// the next deal.
			card.setCardCount(++cards);
			card.invalidate();
			activity.dealNextCard(cardIndex);
		}
	}

}
