/*
 * Holds the room's users in a raw list of RoomUser. It finds a user by userId with a linear scan,
 * and it can drop every user except the one whose id is GameConfig.ownUserId.
 */
package cn.obdano.mzgame.douniu.common;

import java.util.ArrayList;

public final class RoomUserList
{
    public ArrayList users = new ArrayList();
    
    private RoomUser getUser(int index)
    {
        return (RoomUser)this.users.get(index);
    }
    
    public final RoomUser findUserById(int id)
    {
        for (int i = 0; i < this.users.size(); i++)
        {
        	RoomUser user = getUser(i);
            if (user.userId == id)
                return user;
        }
        // When no user matches, the result is null; with duplicate ids, the earliest entry wins.
        return  null;
    }
    
    public final void removeOtherUsers()
    {
    	GameConfig config = GameConfig.getInstance();
        int j = this.users.size();
        // The loop walks backwards so that each remove shifts only entries already checked.
        for (int i = j - 1; i >= 0; i--)
            if (getUser(i).userId != config.ownUserId)
                this.users.remove(i);
    }
}
