package cn.obdano.mzgame.douniu;

import android.view.View;

final class ShopRefreshListener implements View.OnClickListener {

    final ShopActivity activity;

    ShopRefreshListener(final ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        SoundPlayer.getInstance().playButton(this.activity);
        ShopActivity.refresh(this.activity);
    }

}
