/*
 * Holds a station row's background, name and cell views for reuse via the tag.
 */
package cn.obdano.mzgame.douniu;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class StationViewHolder {
    StationViewHolder(final StationAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    RelativeLayout roomItem;
    TextView name;
    TextView cell;
    final StationAdapter adapter;
}
