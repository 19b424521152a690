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
        if (cropImage.inputReady)
        {
            // 8 is View.GONE and 0 is View.VISIBLE; inputReady tracks whether the menu is shown.
            cropImage.menuLayout.setVisibility(8);
            cropImage.inputReady = false;
            return;
        } else
        {
            cropImage.menuLayout.setVisibility(0);
            cropImage.inputReady = true;
            return;
        }
    }

}
