/*
 * Reuses PayCloseClickListener unchanged, restricted to a PrizeActivity.
 */
package cn.obdano.mzgame.douniu;

/**
 * Close button of the prize page, as on the pay page.
 */
final class PrizeCloseClickListener extends PayCloseClickListener {

	PrizeCloseClickListener(PrizeActivity activity) {
		super(activity);
	}
}
