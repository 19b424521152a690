package cn.obdano.mzgame.douniu;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
    final ChatAdapter _holder;
    DismissDialogListener(ChatAdapter adapter)
    {

        super();
        _holder = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        // Does nothing unless the popup exists and is currently showing.
        if ((_holder.chatActivity).popupWindow != null && (_holder.chatActivity).popupWindow.isShowing())
            (_holder.chatActivity).popupWindow.dismiss();
    }
}
