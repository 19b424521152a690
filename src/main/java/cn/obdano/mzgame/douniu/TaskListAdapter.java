/*
 * Feeds the task activity's current task list into a ListView, one task_item row per PropInfo.
 * Rows are recycled through a TaskViewHolder stored as the view tag, so findViewById runs only
 * when a row is first inflated. Each row shows its 1-based rank and the task's text fields, picks
 * a status image from the icon code, and binds a TaskButtonClickListener that carries that code
 * and the task id.
 */
package cn.obdano.mzgame.douniu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class TaskListAdapter extends BaseAdapter {
    final TaskActivity activity;

    private LayoutInflater inflater;

    public TaskListAdapter(TaskActivity a, Context context) {
        activity = a;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count reads activity.tasks on each call, so replacing that list, as the tab
        // listeners do, and then calling notifyDataSetChanged is enough to refresh.
        return this.activity.tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.task_item, null);
            holder = new TaskViewHolder(this);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.taskName = (TextView) convertView.findViewById(R.id.taskName);
            holder.taskProgress = (TextView) convertView.findViewById(R.id.taskProgress);
            holder.taskPrize = (TextView) convertView.findViewById(R.id.taskPrize);
            holder.taskPrizeName = (TextView) convertView.findViewById(R.id.taskPrizeName);
            holder.taskButton = (ImageView) convertView.findViewById(R.id.taskButton);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        // Rank is 1-based and followed by an enumeration comma: position 0 shows "1、".
        holder.rank.setText(String.valueOf(position + 1) + "、");
        PropInfo temp = (PropInfo) this.activity.tasks.get(position);
        String id = temp.getPropId();
        String name = temp.getName();
        // PropInfo fields carry task data here: kind id holds the progress text, note the prize,
        // price the prize name, and icon the status code.
        String progress = temp.getKindId();
        String prize = temp.getNote();
        String prizeName = temp.getPrice();
        String icon = temp.getIcon();

        if (icon.equals("0")) {
            // 正在进行标志
            holder.taskButton.setImageResource(R.drawable.text_doing);
        } else if (icon.equals("1")) {
            // 领取按钮
            holder.taskButton.setImageResource(R.drawable.text_get);
            holder.taskButton.setClickable(true);
        } else if (icon.equals("2")) {
            // 已经领取完成标志
            holder.taskButton.setImageResource(R.drawable.text_done);
        }
        // A new listener is made on every bind so a recycled row never keeps the previous task's
        // id or state.
        holder.taskButton.setOnClickListener(new TaskButtonClickListener(this, icon, id));
        holder.taskName.setText(name);
        holder.taskProgress.setText(progress);
        holder.taskPrize.setText(prize);
        holder.taskPrizeName.setText(prizeName);
        holder.taskButton.setTag(Integer.valueOf(position));
        return convertView;
    }
}
