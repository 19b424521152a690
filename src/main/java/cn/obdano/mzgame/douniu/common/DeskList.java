package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

public final class DeskList
{
    public ArrayList desks = new ArrayList();
    
    private Desk getDesk(int index)
    {
        return (Desk)this.desks.get(index);
    }
    
    public final Desk findDeskById(int id)
    {
        for (int i = 0; i < this.desks.size(); i++)
        {
        	Desk desk = getDesk(i);
            if (desk.userId == id)
                return desk;
        }
        return  null;
    }
    
    public final void removeOtherRooms()
    {
    	GameConfig config = GameConfig.getInstance();
        int j = this.desks.size();
        for (int i = j - 1; i >= 0; i--)
            if (getDesk(i).userId != config.ownUserId)
                this.desks.remove(i);
    }
}
