/*
 * Handles a tap on a station. It shows a waiting box, takes the cell score from the station label,
 * and connects to an open room of that station. The station is looked up from the tap position and
 * the activity's stationType.
 */
package cn.obdano.mzgame.douniu;

import android.view.View;
import android.widget.AdapterView;

import cn.obdano.mzgame.douniu.common.RoomInfo;
import cn.obdano.mzgame.douniu.common.Station;

final class GameItemClickListener implements AdapterView.OnItemClickListener {

	final GameHallActivity activity;
	
	GameItemClickListener(final GameHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		SoundPlayer.getInstance().playButton(activity);
		GameHallActivity.showLoadingBox(activity, "等待进入游戏...");
		
		Station seat = this.activity.roomManager.getStation(pos, this.activity.stationType);
		String text = seat.getLabel();
		// the cell score follows the ':' in the label
		int index = text.indexOf(':');
		if(index != -1) {
			// For the label "x:100", index points at ':' and cellScore becomes 100. A label
			// without ':' keeps the previous score, and a non-numeric tail throws
			// NumberFormatException.
			this.activity.cellScore = Integer.valueOf(text.substring(index+1));
		}

		RoomInfo record = seat.findOpenRoom();
		// With no matching entry, no room is connected and the waiting box is closed.
		if (record != null) {
            this.activity.roomId = record.roomId;
				this.activity.serverConnection.connect(record.host, record.port);
		} else {
			this.activity.messageDialog.dismiss();
		}
	}

}
