/*
 * Holds the icon view of one game row so a recycled row skips the lookup.
 */
package cn.obdano.mzgame.douniu;

final class AppViewHolder {
    AppViewHolder(GameAppAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    AsyncImageView icon;
    final GameAppAdapter adapter;
}
