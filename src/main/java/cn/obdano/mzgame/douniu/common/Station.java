/*
 * Describes one station: plain settable attributes plus an ordered list of RoomInfo entries filled
 * through addEntry. Lookups scan that list in insertion order. findOpenRoom picks the first room
 * with fewer than 400 users online, findRoomById matches on roomId, and computeOnlineCount
 * recomputes the station total from the rooms' counts. StationList files each Station by its
 * turnIndex and finds it by getCount.
 */
package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

public final class Station {
	/*坐下类型*/
	private short type;
	private short turnIndex;
	/*座号*/
	private short seatNumber;

	/*玩家ID*/
	private short count;
	private String name;
	private String label;
	/* 0:上轮,1:下轮 */
	private int rank;
	private int onlineCount;
	private ArrayList entries = new ArrayList();

	public final RoomInfo findOpenRoom() {
		int i = entries.size();
		for(int j = 0; j < i; j++) {
			RoomInfo record = (RoomInfo) entries.get(j);
			// Returns the first room in insertion order that is under the limit; with counts 400
			// then 399 it returns the second. It returns null if every room is at 400 or more, or
			// if there are no rooms.
			if(record.onlineCount < 400) {
				return record;
			}
		}
		return null;
	}


	public final void computeOnlineCount(){
		int i = entries.size();
		// The total is reset before summing, so calling this twice gives the same sum rather than
		// doubling it.
		onlineCount = 0;
		for(int j = 0; j < i; j++){
			RoomInfo record = (RoomInfo) entries.get(j);
			onlineCount += record.onlineCount;
		}
	}
	
	public final RoomInfo findRoomById(short code) {
		int i = entries.size();
		for(int j = 0; j < i; j++) {
			RoomInfo record = (RoomInfo) entries.get(j);
			// This compares roomId, not the id field.
			if(record.roomId == code) {
				return record;
			}
		}
		return null;
	}
	public final int getRank() {
		return rank;
	}

	public final String getLabel() {
		return label;
	}

	public final short getCount() {
		return count;
	}

	public final String getName() {
		return name;
	}

	public final short getTurnIndex() {
		return turnIndex;
	}

	public final void setCount(short count) {
		this.count = count;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * The list is a raw ArrayList, hence the warning suppression. Duplicates are kept, and
	 * ArrayList.add always returns true.
	 */
	@SuppressWarnings("unchecked")
	public final boolean addEntry(RoomInfo entry){
		return entries.add(entry);
	}
	
	public final void setRank(int rank) {
		this.rank = rank;
	}
	public final void setType(short type) {
		this.type = type;
	}

	public final void setSeatNumber(short seatNumber) {
		this.seatNumber = seatNumber;
	}

	public final void setTurnIndex(short turnIndex) {
		this.turnIndex = turnIndex;
	}
}
