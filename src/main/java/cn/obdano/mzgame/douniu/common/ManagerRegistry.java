package cn.obdano.mzgame.douniu.common;

public final class ManagerRegistry
{
    private static ManagerRegistry instance = new ManagerRegistry();

    private SeatTable roomManager;

    private SeatRecordList playerManager;

    private DeskList deskManager;

    private GameClient cardManager;

    private GameMessageHandler messageManager;

    public static ManagerRegistry getInstance()
    {
        return instance;
    }

    public final SeatRecordList getBcManager()
    {
        if (playerManager == null)
        {
            playerManager = new SeatRecordList();
        }

        return playerManager;
    }

    public final SeatTable getSeatTable()
    {
        if (roomManager == null)
        {
            roomManager = new SeatTable();
        }

        return roomManager;
    }

    public final DeskList getDeskList()
    {
        if (deskManager == null)
        {
            deskManager = new DeskList();
        }

        return deskManager;
    }

    public final GameClient getGameClient()
    {
        if (cardManager == null)
        {
            cardManager = new GameClient();
        }

        return cardManager;
    }

    public final GameMessageHandler getMessageHandler()
    {
        if (messageManager == null)
        {
            messageManager = new GameMessageHandler();
        }

        return messageManager;
    }
}
