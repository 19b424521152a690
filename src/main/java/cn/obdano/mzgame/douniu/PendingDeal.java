/*
 * Mutable holder of a card byte, card number and relative seat for a GameActivity.
 */
package cn.obdano.mzgame.douniu;

final class PendingDeal
{
	final GameActivity activity;

	byte card;

	int cardNumber;

	int relativeSeat;

	PendingDeal(GameActivity activity)
	{
		super();

		this.activity = activity;
	}

}
