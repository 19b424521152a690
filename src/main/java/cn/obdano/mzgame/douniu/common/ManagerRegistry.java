package cn.obdano.mzgame.douniu.common;

public final class ManagerRegistry
{
    private static ManagerRegistry instance = new ManagerRegistry();

    private RoomManager roomManager;

    private PlayerManager playerManager;

    private DeskManager deskManager;

    private CardManager cardManager;

    private MessageManager messageManager;

    public static ManagerRegistry getInstance()
    {
        return instance;
    }

    public final PlayerManager getPlayerManager()
    {
        if (playerManager == null)
        {
            playerManager = new PlayerManager();
        }

        return playerManager;
    }

    public final RoomManager getRoomManager()
    {
        if (roomManager == null)
        {
            roomManager = new RoomManager();
        }

        return roomManager;
    }

    public final DeskManager getDeskManager()
    {
        if (deskManager == null)
        {
            deskManager = new DeskManager();
        }

        return deskManager;
    }

    public final CardManager getCardManager()
    {
        if (cardManager == null)
        {
            cardManager = new CardManager();
        }

        return cardManager;
    }

    public final MessageManager getMessageManager()
    {
        if (messageManager == null)
        {
            messageManager = new MessageManager();
        }

        return messageManager;
    }
}
