/*
 * Holds the layout, the name and info text views and the avatar image view for one user-info
 * entry. Setters store each view and getters read it back, with no logic of its own.
 */
package cn.obdano.mzgame.douniu;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class UserInfoViews {
    private RelativeLayout layout;
    private TextView nameView;
    private TextView infoView;
    /**
     * Every field starts null, and each getter returns null until its setter has run.
     */
    private AsyncImageView avatar;

    public final AsyncImageView getAvatar() {
        return this.avatar;
    }

    public final void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public final void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public final void setAvatar(AsyncImageView avatar) {
        this.avatar = avatar;
    }

    public final TextView getNameView() {
        return this.nameView;
    }

    public final void setInfoView(TextView infoView) {
        this.infoView = infoView;
    }

    public final TextView getInfoView() {
        return this.infoView;
    }

    public final RelativeLayout getLayout() {
        return this.layout;
    }
}
