/*
 * Shows or hides the crop screen's menu layout on each click, flipping inputReady to match the new
 * visibility.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class CropToggleListener implements View.OnClickListener
{

    final CropImage cropImage;
    
    CropToggleListener(CropImage cropImage1) {
        cropImage = cropImage1;
    }

    @Override
    public final void onClick(final View view)
    {
        // inputReady must start false while the menu is hidden; otherwise the first click hides an
        // already hidden menu.
        if (cropImage.inputReady)
        {
            // inputReady tracks whether the menu is shown.
            cropImage.menuLayout.setVisibility(View.GONE);
            cropImage.inputReady = false;
            return;
        } else
        {
            cropImage.menuLayout.setVisibility(View.VISIBLE);
            cropImage.inputReady = true;
            return;
        }
    }

}
