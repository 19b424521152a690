package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

/**
 * 座位信息类：
 * 按上轮和下轮两组存储座位信息
 */

public final class SeatTable {

	private ArrayList firstGroup = new ArrayList();
	private ArrayList secondGroup = new ArrayList();

	/**
	 * 根据轮的类型确定次数
	 * @param type
	 * @return
	 */
	public final int countSeats(int type) {
		return type == 0 ? firstGroup.size() : secondGroup.size();
	}
	/**
	 * 根据序号和回合类型获取相应Seat
	 * @param currIndex序号
	 * @param type类型
	 * @return 对应的Seat
	 */
	public final Seat getSeat(int currIndex,int type) {
		/**
		 * 局号(上轮及下轮)
		 * 0：上轮
		 * 1：下轮
		 */
		return type == 0 ? (Seat) firstGroup.get(currIndex)
				: (Seat) secondGroup.get(currIndex);
	}
	/**
	 * 根据玩家ID查找seat
	 * @param id
	 * @return只在存在的时候返回Seat，否则返回null
	 */
	public final Seat findSeatById(short id) {

		/*遍历上轮列表*/
		int i = firstGroup.size();
		for (int j = 0; j < i; j++) {
			Seat seat = (Seat) firstGroup.get(j);
			if (seat.getCount() == id)
				return seat;
		}
		/*遍历下轮列表*/
		int k = secondGroup.size();
		for (int m = 0; m < k; m++) {
			Seat seat = (Seat) secondGroup.get(m);
			if (seat.getCount() == id)
				return seat;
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
	public final boolean addSeat(Seat seat) {
		boolean add = false;
		
		/* 101:上轮；102:下轮 */
		if (seat.getTurnIndex() == 101) {
			seat.setRank(0);
			add = firstGroup.add(seat);
		} else if (seat.getTurnIndex() == 102) {
			seat.setRank(1);
			add =secondGroup.add(seat);
		}
		return add;
	}
	/**
	 * 在所有座位中查找记录
	 * @param id
	 * @return 找到就返回，否则返回null
	 */
	public final ConfigRecord findEntryById(short id) {
		int key = firstGroup.size();
		for(int i = 0; i < key; i++) {
			ConfigRecord record = ((Seat)firstGroup.get(i)).findEntryByCode(id);
			if(record != null)
				return record;
		}
		
		key = secondGroup.size();
		for(int i = 0; i < key; i++) {
			Seat seat = (Seat)secondGroup.get(i);
			ConfigRecord record = seat.findEntryByCode(id);
			if(record != null){
				return record;
			}
		}
		return null;
	}
}
