/*
 * Keeps a list of SeatRecord entries, finds them by id with a linear scan, and stores room users
 * in numbered slots. setSlotItem is the only method that adds records, creating one with four
 * empty slots on first use. The other setters do nothing for an unknown id, and the getters return
 * null or false for one.
 */
package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

public final class SeatRecordList
{
    private ArrayList items = new ArrayList();
    
    public final int count()
    {
        return this.items.size();
    }
    
    public final void clear()
    {
        this.items.clear();
    }
    
    /**
     * Returns the first record with this id, or null when there is none.
     */
    public final SeatRecord findById(int seatId)
    {
    	int j = this.items.size();
        for (int i = 0; i < j; i++)
        {
            SeatRecord seatRecord = (SeatRecord)this.items.get(i);
            if (seatRecord.id == seatId)
                return seatRecord;
        }
        return null;
    }
    
    public final RoomUser getSlotItem(int seatId, int slotIndex)
    {
        SeatRecord record = findById(seatId);
        if (record != null)
        {
        	// slotIndex must lie within the record's slots array, which is 0 to 3 for records made
        	// by setSlotItem.
        	SeatSlot slot = record.slots[slotIndex];
            if (slot != null && slot.item != null)
                return slot.item;
        }
        return null;
    }
    
    public final boolean isLocked(int seatId)
    {
        int j = this.items.size();
        for (int i = 0; i < j; i++)
        {
        	SeatRecord seatRecord = (SeatRecord)this.items.get(i);
            if (seatRecord.id == seatId)
                return seatRecord.locked;
        }
        return  false;
    }
    
    /**
     * The scan keeps going after a match, so when ids repeat, the last matching record is the one
     * removed.
     */
    public final void removeById(int id)
    {
        int i = -1;
        int m = this.items.size();
        for (int k = 0; k < m; k++)
            if (((SeatRecord)this.items.get(k)).id == id)
                i = k;
        if (i != -1)
            this.items.remove(i);
    }
    
    public final void setHidden(int seatId, boolean hidden)
    {
        SeatRecord record = findById(seatId);
        if (record != null)
            record.hidden = hidden;
    }
    
    public final void setLocked(int seatId, boolean isLocked)
    {
        SeatRecord record = findById(seatId);
        if (record != null)
            record.locked = isLocked;
    }
    
    public final void setSlotItem(int seatId, int slotIndex, RoomUser item)
    {
    	SeatSlot slot;
        SeatRecord record = findById(seatId);
        if (record == null)
        {
            record = new SeatRecord();
            // A new record always gets four slots, so slotIndex must be 0 to 3 here.
            record.slots = new SeatSlot[4];
            record.id = seatId;
            record.slotCount = 4;
            this.items.add(record);
        }
        slot = record.slots[slotIndex];
        if (slot == null)
        {
            slot = new SeatSlot();
            slot.index = slotIndex;
            record.slots[slotIndex] = slot;
        }
        if (item != null)
        {
            if (slot.item != null)
            {
                slot.item = null;
            }
            // Stores the result of item.clone() instead of the caller's object; a null item
            // empties the slot but keeps the SeatSlot.
            slot.item = (RoomUser) item.clone();
        }
        else
            slot.item = null;
    }
}
