/*
 * Closes the crop screen by finishing the CropImage activity when clicked; nothing is cropped or
 * saved here.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class CropCancelListener implements View.OnClickListener
{

    final CropImage cropImage;
    
    CropCancelListener(CropImage cropImage1) {
        cropImage = cropImage1;
    }

    @Override
    public final void onClick(final View view)
    {
        cropImage.finish();
    }

}
