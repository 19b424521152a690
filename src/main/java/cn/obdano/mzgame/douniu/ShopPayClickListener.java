/*
 * Click handler that plays the button sound, then calls ShopActivity's static openPay with this
 * activity.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class ShopPayClickListener implements View.OnClickListener {

    final ShopActivity activity;

    ShopPayClickListener(final ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        SoundPlayer.getInstance().playButton(this.activity);
        ShopActivity.openPay(this.activity);
    }

}
