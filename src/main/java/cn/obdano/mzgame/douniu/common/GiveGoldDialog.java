/*
 * Dialog that shows the give_game_gold layout in the Theme_dialog style, centred and sized to 350
 * by 100 density-independent pixels.
 */
package cn.obdano.mzgame.douniu.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.obdano.mzgame.douniu.R;

public final class GiveGoldDialog extends Dialog
{
    private static int defaultWidth = 160;
    private static int defaultHeight = 120;

    public GiveGoldDialog(Context context)
    {
        super(context, R.style.Theme_dialog);

        setContentView(R.layout.give_game_gold);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Multiplying by density turns dp into pixels: at density 2.0 the window is 700 by 200
        // pixels.
        float scale = context.getResources().getDisplayMetrics().density;

        params.width = (int) (350 * scale);
        params.height = (int) (100 * scale);
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }
}
