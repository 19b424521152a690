/*
 * Runs on the UI thread and applies the results of the task screen's background requests by
 * message code. Code 1 carries task list text, 2 a prize claim result, and 3 a network failure
 * posted by the request runnables. Every case first dismisses the loading dialog if one exists.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

final class TaskMessageHandler extends Handler {
    final TaskActivity activity;

    TaskMessageHandler(TaskActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                String data = (String) msg.obj;
                try {
                    // Parsing comes before updateTaskView and notifyDataSetChanged; if it throws,
                    // neither refresh runs and a load-failure notice is shown instead.
                    activity.parseTaskList(data);
                    TaskActivity.updateTaskView(activity);
                    activity.adapter.notifyDataSetChanged();
                    break;
                } catch (Exception e) {
                    MsgBox.show(activity, "获取数据失败！", false);
                }
                break;
            case 2:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                String prizeData = (String) msg.obj;
                try {
                    // Any exception while handling the prize result shows a claim-failure notice.
                    activity.parsePrizeResult(prizeData);
                    break;
                } catch (Exception e) {
                    MsgBox.show(activity, "领取奖励失败！", false);
                }
                break;
            case 3:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                MsgBox.show(activity, "网络连接失败，请检查网络设置！", false);
                break;
        }
    }
}
