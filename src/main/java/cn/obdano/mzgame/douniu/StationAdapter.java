/*
 * Lists the stations of one room type from the hall activity's room manager. The count and the
 * items are both taken per type. Each row is styled by the station's rank and shows its name and
 * label.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.Station;

//座位列表
final class StationAdapter extends BaseAdapter {

    /**
     * roomType is fixed for the adapter's life, so each type needs its own adapter.
     */
    public StationAdapter(GameHallActivity activity, Context context, int roomType) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.type = roomType;
    }

    @Override
    public int getCount() {
        return this.activity.roomManager.countStations(this.type);
    }

    @Override
    public Object getItem(int position) {
        return this.activity.roomManager.getStation(position, this.type);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationViewHolder holder;
        // A new row stores its holder in the tag, and a recycled row reuses it.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.hall_item, null);
            holder = new StationViewHolder(this);
            holder.roomItem = (RelativeLayout)convertView.findViewById(R.id.roomItem);
            holder.name = (TextView)convertView.findViewById(R.id.stationName);
            holder.cell = (TextView)convertView.findViewById(R.id.cell);
            convertView.setTag(holder);
        } else {
            holder = (StationViewHolder)convertView.getTag();
        }

        Station desk = this.activity.roomManager.getStation(position, this.type);
        // Rank 0 gets the ordinary station background, and every other rank gets the hog style.
        if (desk.getRank() == 0) {
            holder.roomItem.setBackgroundResource(R.drawable.station_btn_style );
        } else {
            holder.roomItem.setBackgroundResource(R.drawable.btn_hog_station_style);
        }

        // Called on every bind before the name and label are read.
        desk.computeOnlineCount();
        String deskName = desk.getName();
        boolean isBold = true;
        // The name is drawn with fake bold on every bind, since recycled rows share the Paint
        // setting.
        holder.name.getPaint().setFakeBoldText(isBold);
        holder.name.setText(deskName);

        String deskCell = desk.getLabel();
        holder.cell.setText(deskCell);

        return convertView;
    }
    
    final GameHallActivity activity;
    private LayoutInflater inflater;
    private int type;
}
