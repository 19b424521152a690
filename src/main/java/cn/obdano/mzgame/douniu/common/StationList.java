/*
 * Sorts stations into two lists by turnIndex, which addStation reads. Only 101 and 102 are
 * accepted, and rank is overwritten to 0 or 1 to match. countStations and getStation pick a list
 * by type: 0 means the first list and any other value the second. The id lookups search the first
 * list fully before the second, so a match there always wins.
 */
package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

/**
 * 座位信息类：
 * 按上轮和下轮两组存储座位信息
 */

public final class StationList {

	private ArrayList firstGroup = new ArrayList();
	private ArrayList secondGroup = new ArrayList();

	/**
	 * 根据轮的类型确定次数
	 * @param type
	 * @return
	 */
	public final int countStations(int type) {
		// Any type other than 0 selects the second list; a type of 5 counts the second list as
		// well.
		return type == 0 ? firstGroup.size() : secondGroup.size();
	}
	/**
	 * 根据序号和回合类型获取相应Seat
	 * @param currIndex序号
	 * @param type类型
	 * @return 对应的Seat
	 */
	public final Station getStation(int currIndex,int type) {
		/**
		 * 局号(上轮及下轮)
		 * 0：上轮
		 * 1：下轮
		 */
		return type == 0 ? (Station) firstGroup.get(currIndex)
				: (Station) secondGroup.get(currIndex);
	}
	/**
	 * 根据玩家ID查找seat
	 * @param id
	 * @return只在存在的时候返回Seat，否则返回null
	 */
	public final Station findStationById(short id) {

		/*遍历上轮列表*/
		int i = firstGroup.size();
		for (int j = 0; j < i; j++) {
			Station station = (Station) firstGroup.get(j);
			// Stations are matched on getCount, and the first hit in list order is returned.
			if (station.getCount() == id)
				return station;
		}
		/*遍历下轮列表*/
		int k = secondGroup.size();
		for (int m = 0; m < k; m++) {
			Station station = (Station) secondGroup.get(m);
			if (station.getCount() == id)
				return station;
		}
		return null;
	}
	
	/**
	 * 清除所有座位信息
	 */
	public final void clear() {
		firstGroup.clear();
		secondGroup.clear();
	}
	/**
	 * 添加座位
	 */
	@SuppressWarnings("unchecked")
	public final boolean addStation(Station station) {
		// add stays false when turnIndex is neither 101 nor 102, and the station is then stored
		// nowhere.
		boolean add = false;
		
		/* 101:上轮；102:下轮 */
		if (station.getTurnIndex() == 101) {
			// Whatever rank the caller set is replaced here, so rank always agrees with the list
			// the station is in.
			station.setRank(0);
			add = firstGroup.add(station);
		} else if (station.getTurnIndex() == 102) {
			station.setRank(1);
			add =secondGroup.add(station);
		}
		return add;
	}
	/**
	 * 在所有座位中查找记录
	 * @param id
	 * @return 找到就返回，否则返回null
	 */
	public final RoomInfo findRoomById(short id) {
		int key = firstGroup.size();
		for(int i = 0; i < key; i++) {
			// Each station answers through its own roomId scan, and the first non-null result ends
			// the search.
			RoomInfo record = ((Station)firstGroup.get(i)).findRoomById(id);
			if(record != null)
				return record;
		}
		
		key = secondGroup.size();
		for(int i = 0; i < key; i++) {
			Station station = (Station)secondGroup.get(i);
			RoomInfo record = station.findRoomById(id);
			if(record != null){
				return record;
			}
		}
		return null;
	}
}
