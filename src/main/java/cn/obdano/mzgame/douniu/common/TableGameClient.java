/*
 * Sends game actions under main command 100, and chat text and pings under 101, all through the
 * inherited sendWithBody. onData and onBroadcast only return true here, and subclasses can
 * override them.
 */
package cn.obdano.mzgame.douniu.common;

import cn.obdano.mzgame.douniu.net.PacketBuffer;

public class TableGameClient extends NetworkClient
{
    public final int sendGameAction(short action, PacketBuffer body)
    {
        return sendWithBody((short) 100, action, body);
    }

    public final boolean sendText(String text)
    {
        PacketBuffer packet = PacketBuffer.allocate(128);
        // The header written before the text holds the text's byte length, then 0, the own user id
        // from GameConfig, then 0.
        packet.writeInt(text.getBytes().length);
        packet.writeInt(0);
        packet.writeInt(GameConfig.getInstance().ownUserId);
        packet.writeInt(0);
        packet.writeStringWithCharset(text, "GBK");

        // The int result of sendWithBody is dropped, so sendText returns true whatever happened.
        sendWithBody((short) 101, (short) 200, packet);

        return true;
    }

    public boolean onData(short action, byte[] data)
    {
        return true;
    }

    public boolean onBroadcast(short cmd, byte[] data)
    {
        return true;
    }

    public final boolean sendPing()
    {
        PacketBuffer packet = PacketBuffer.allocate(128);
        packet.writeByte((byte) 0);
        sendWithBody((short) 101, (short) 1, packet);

        return true;
    }
}
