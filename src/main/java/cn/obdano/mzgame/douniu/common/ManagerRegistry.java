/*
 * Process-wide registry that hands out one shared instance each of the station list, seat record
 * list, room user list, game client and room client. The registry itself is created when the class
 * loads; each managed object is created on its first request and then reused, so all callers share
 * its state. Once an instance has been created, nothing shown here replaces or resets it.
 */
package cn.obdano.mzgame.douniu.common;

public final class ManagerRegistry
{
    private static ManagerRegistry instance = new ManagerRegistry();

    private StationList stationList;

    private SeatRecordList seatRecordList;

    private RoomUserList roomUserList;

    private GameClient gameClient;

    private RoomClient roomClient;

    public static ManagerRegistry getInstance()
    {
        return instance;
    }

    public final SeatRecordList getSeatRecordList()
    {
        if (seatRecordList == null)
        {
            seatRecordList = new SeatRecordList();
        }

        return seatRecordList;
    }

    public final StationList getStationList()
    {
        if (stationList == null)
        {
            stationList = new StationList();
        }

        return stationList;
    }

    public final RoomUserList getRoomUserList()
    {
        if (roomUserList == null)
        {
            roomUserList = new RoomUserList();
        }

        return roomUserList;
    }

    public final GameClient getGameClient()
    {
        if (gameClient == null)
        {
            gameClient = new GameClient();
        }

        return gameClient;
    }

    public final RoomClient getRoomClient()
    {
        if (roomClient == null)
        {
            roomClient = new RoomClient();
        }

        return roomClient;
    }
}
