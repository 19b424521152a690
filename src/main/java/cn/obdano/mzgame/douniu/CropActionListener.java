/*
 * Starts cropping when clicked by handing the whole CropImage to its static cropAndSave method;
 * the listener keeps no state of its own.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class CropActionListener implements View.OnClickListener
{

    final CropImage cropImage;
    
    CropActionListener(CropImage cropImage1) {
        cropImage = cropImage1;
    }

    @Override
    public final void onClick(final View view)
    {
        // All saving logic lives in CropImage.cropAndSave.
        CropImage.cropAndSave(cropImage);
    }

}
