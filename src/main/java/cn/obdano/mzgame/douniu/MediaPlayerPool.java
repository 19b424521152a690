/*
 * Manages the PlayerSlot objects that SoundPlayer plays through, starting with four idle slots.
 * Slots created outside the pool join the busy list through track. findBackground and
 * releaseBackground search only the busy list for the R.raw.bg slot. releaseAll releases the
 * players in both lists.
 */
package cn.obdano.mzgame.douniu;

import java.util.ArrayList;

/**
 * A slot moves from idle to busy on acquire and back to idle on release.
 */
final class MediaPlayerPool {
	final SoundPlayer manager;
    private int poolSize = 1;
    private ArrayList idle = new ArrayList();
    private ArrayList busy = new ArrayList();

    public MediaPlayerPool(SoundPlayer soundPlayer) {
    	manager = soundPlayer;
    	
        // Set before fill, which reads it, so four slots are built instead of the field's initial
        // one.
        poolSize = 4;
        
        fill();
    }

    private void fill() {
        for (int i = 0; i < poolSize; i++) {
            PlayerSlot slot = new PlayerSlot(manager);
            
            idle.add(slot);
        }
    }

    /**
     * Returns null when idle is empty, for example while all four slots are playing, so callers
     * must create and track a slot themselves.
     */
    public final PlayerSlot acquire() {
        PlayerSlot slot = null;

        if (idle.size() > 0) {
        	slot = (PlayerSlot)idle.get(0);

            if (slot != null) {
                idle.remove(slot);
                busy.add(slot);
            }
        }
        
        return slot;
    }

    public final void release(PlayerSlot slot) {
    	if (busy.contains(slot)) {
			busy.remove(slot);
		}
		
    	idle.add(slot);
    }
    
    public final void releaseAll() {
        for (int i = 0; i < idle.size(); i++) {
        	PlayerSlot slot = (PlayerSlot)idle.get(i);
        	
        	slot.getPlayer().release();
        }
        idle.clear();
        
        for (int i = 0; i < busy.size(); i++) {
        	PlayerSlot slot = (PlayerSlot)busy.get(i);
        	
        	slot.getPlayer().release();
        }
        // Both lists end up empty, so acquire returns null until track or release adds slots back.
        busy.clear();
    }

	public final void track(PlayerSlot playerSlot) {
		busy.add(playerSlot);
	}
	
	public final void releaseBackground() {
		PlayerSlot slot = findBackground();
		
		if (slot != null) {
			slot.getPlayer().release();
			
			busy.remove(slot);
		}
	}
	
	public final PlayerSlot findBackground() {
		PlayerSlot s = null;
		
        for (int i = 0; i < busy.size(); i++) {
        	s = (PlayerSlot)busy.get(i);
            
        	if (s.getSoundId() == R.raw.bg) {
        		return s;
        	}
        }
        
        return null;
	}
}
