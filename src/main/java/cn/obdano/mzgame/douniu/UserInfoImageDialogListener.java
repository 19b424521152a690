/*
 * Opens ImageDetailActivity when a dialog item is tapped, passing the tapped index as the "type"
 * extra. The result comes back to the user info activity under request code 3.
 */
package cn.obdano.mzgame.douniu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class UserInfoImageDialogListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoImageDialogListener(UserInfoActivity a) {
        activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, ImageDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", which);
        intent.putExtras(mBundle);
        this.activity.startActivityForResult(intent, 3);
    }
}
