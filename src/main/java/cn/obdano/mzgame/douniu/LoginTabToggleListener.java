/*
 * Switches the login screen between two option panels. Each click swaps the toggle image and the
 * visible panel. The choice is recorded in the activity's shownPanel field, so the state lives on
 * the activity and not in the listener.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * LoginTabToggleListener——登录方式的切换的Listener。
 */
final class LoginTabToggleListener implements View.OnClickListener {
    final LoginActivity activity;
    private final ImageView toggleImage;
    private final RelativeLayout firstPanel;
    private final RelativeLayout secondPanel;
    private final RelativeLayout thirdPanel;

    LoginTabToggleListener(LoginActivity loginActivity,
                           ImageView imageView, RelativeLayout accountLayout,
                           RelativeLayout otherLayout,
                           RelativeLayout recordLayout) {
        // The image and the three panels are fixed at construction; every click acts on these same
        // views.
        activity = loginActivity;

        toggleImage = imageView;
        firstPanel = accountLayout;
        secondPanel = otherLayout;
        thirdPanel = recordLayout;
    }

    /**
     * Flips shownPanel between 0 and 1 and shows only the matching panel. The third panel is
     * hidden either way. Any other flag value leaves everything unchanged.
     */
    public final void onClick(View view) {
        // Because shownPanel is read from the activity on each click, any other code that sets it
        // decides which branch the next click takes.
        if (activity.shownPanel == 0) {
            toggleImage.setImageResource(R.drawable.text_account_login);
            activity.shownPanel = 1;
            firstPanel.setVisibility(View.GONE);
            secondPanel.setVisibility(View.VISIBLE);
            thirdPanel.setVisibility(View.GONE);
        } else if (activity.shownPanel == 1) {
            toggleImage.setImageResource(R.drawable.text_other);
            activity.shownPanel = 0;
            firstPanel.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.GONE);
            thirdPanel.setVisibility(View.GONE);
        }
    }
}
