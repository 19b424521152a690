/*
 * Caches the views of one inflated shop row so PropListAdapter can refill a recycled row without
 * looking its views up again.
 */
package cn.obdano.mzgame.douniu;

import android.widget.ImageView;
import android.widget.TextView;

final class PropViewHolder {
	final PropListAdapter adapter;

	TextView nameView;

	TextView priceView;

	TextView noteView;

	AsyncImageView imageView;

	ImageView buyButton;

	PropViewHolder(final PropListAdapter adapter) {
		this.adapter = adapter;
	}
}
