/*
 * Handles a tap on a shop row's buy button: it plays the button sound, then hands the prop bound
 * to this listener to ShopActivity.buyProp.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

import cn.obdano.mzgame.douniu.common.TextHolder;

final class BuyClickListener implements View.OnClickListener {

    final PropListAdapter adapter;

    /**
     * This is set once per listener. PropListAdapter creates a new listener on every bind, so a
     * recycled row always buys the prop it currently shows.
     */
    private final TextHolder prop;

    BuyClickListener(final PropListAdapter adapter, final TextHolder prop) {
        this.adapter = adapter;
        this.prop = prop;
    }

    @Override
    public final void onClick(final View v) {
        SoundPlayer.getInstance().playButton(this.adapter.activity);
        ShopActivity.buyProp(this.adapter.activity, this.prop);
    }

}
