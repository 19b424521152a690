/*
 * Closes the chat activity's popup window on click, doing nothing when the popup was never created
 * or is already hidden.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    DismissDialogListener(ChatAdapter adapter)
    {

        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        if (adapter.chatActivity.popupWindow != null && adapter.chatActivity.popupWindow.isShowing())
            adapter.chatActivity.popupWindow.dismiss();
    }
}
