/*
 * Feeds the hall's game icons from the activity's items list, which must hold GameInfo objects.
 * Each bound row gets its icon bitmap and a click listener that either launches the game's package
 * or offers to download it from the item's address.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class GameAppAdapter extends BaseAdapter {
    GameHallActivity activity;
    private LayoutInflater inflater;
    GameAppAdapter(GameHallActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
    public final int getCount() {
        return this.activity.items.size();
    }
    public final Object getItem(int position) {
        return this.activity.items.get(position);
    }
    /**
     * Every position reports the same id, 0.
     */
    public final long getItemId(int position) {
        return 0L;
    }
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // Recycles rows: a new view stores its holder in the tag, and a reused view reads the
        // holder back instead of finding its child again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.app, null);
            holder = new AppViewHolder(this);
            holder.icon = (AsyncImageView)convertView.findViewById(R.id.app_icon);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder)convertView.getTag();
        }

        GameInfo data = (GameInfo) this.activity.items.get(position);
        String icon = data.kindIcon;
        Bitmap bmp = GameHallActivity.fetchAvatarBitmap(holder.icon, icon);
        // The bitmap is set only when the fetch returns one; otherwise the view keeps whatever
        // image it already shows.
        if (bmp != null) {
            holder.icon.setImageBitmap(bmp);
        }

        String application = data.packageName;
        String address = data.address;
        // A fresh listener is attached on each bind, so a recycled icon launches the item now at
        // this position.
        holder.icon.setOnClickListener(new LaunchClickListener(this, application, address));

        return convertView;
    }
}
