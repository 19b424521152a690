/*
 * Closes the shop on a tap. It plays the button sound and always sets RESULT_OK before finishing.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.view.View;

final class ShopCloseListener implements View.OnClickListener {

    final ShopActivity activity;

    ShopCloseListener(final ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        SoundPlayer.getInstance().playButton(this.activity);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

}
