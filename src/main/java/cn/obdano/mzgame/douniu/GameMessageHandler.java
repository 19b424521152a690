/*
 * Decodes game packets from the server and passes them to the screen's handler as Messages, each
 * with a Bundle of named fields. It also sends the player's seat, bet and decision as game actions
 * 1, 2 and 3. onData maps each status to one message code. onBroadcast depends on order: status
 * 100 stores a stage byte, and a later status 101 is parsed by the layout that stage selects.
 * Until a 100 arrives, the stage is 0.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.RoomUserList;
import cn.obdano.mzgame.douniu.common.TableGameClient;
import cn.obdano.mzgame.douniu.common.GameStatus;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.net.PacketBuffer;
import cn.obdano.mzgame.douniu.net.SocketClient;

public final class GameMessageHandler extends TableGameClient {

    public GameMessageHandler(SocketClient client) {
        super();
        this.socket = client;
        // Taken once at construction, so the game screen must already be the current activity.
        this.handler = BaseActivity.currentActivity.handler;
    }

    /**
     * Reads 20 bytes as four seats of five cards each and posts them as handCardData0 to
     * handCardData3 under message 1102.
     */
    private boolean postHandCards(byte[] data) {
        final PacketBuffer buffer = PacketBuffer.wrap(data);
        buffer.setPosition(0);

        Bundle bundle = new Bundle();
        byte[][] handCardsData = new byte[4][5];

        for(int i = 0; i < 4; i++) { 
            // 四 个Seat玩家手上牌数据
            for (int j = 0; j < 5; j++) 
                handCardsData[i][j] = buffer.readByte();

            bundle.putByteArray("handCardData" + i, handCardsData[i]);
        }
       
        Message msg = handler.obtainMessage(1102);
        msg.obj = bundle;
        handler.sendMessage(msg);

        return true;
    }

    /**
     * Reads three blocks of four ints each (gold, score and day score). Only gold and score go
     * into message 1101.
     */
    private boolean postScores(byte[] data) {
        final PacketBuffer buffer = PacketBuffer.wrap(data);
        buffer.setPosition(0);

        int[] gameGold = new int[4];//gameGold int 
        int[] gameScore = new int[4];//gameScore int 
        int[] dayScore = new int[4];//dayScore int
        
        for (int i = 0; i < gameGold.length; i++) {
            gameGold[i] = buffer.readInt();
        }
        for (int i = 0; i < gameScore.length; i++) {
            gameScore[i] = buffer.readInt();
        }
        for (int i = 0; i < dayScore.length; i++) {
            dayScore[i] = buffer.readInt();
        }
        
        Bundle bundle = new Bundle();
        bundle.putIntArray("gameGold", gameGold);
        bundle.putIntArray("gameScore", gameScore);

        Message msg = handler.obtainMessage(1101);
        msg.obj = bundle;
        handler.sendMessage(msg);
        
        return true;
    }
    
    /**
     * Returns false and sends nothing while the socket is disconnected. Otherwise it sends the
     * one-byte bet as game action 2.
     */
    public final boolean sendBet(byte betCell) {
    	if (!socket.isConnected()) {
    		return false;
    	}
        final PacketBuffer packet = PacketBuffer.allocate(128);
        packet.writeByte(betCell); // 玩家的下注

        sendGameAction((short) 2, packet);

        return true;
    }
    
    /**
     * Sends the seat index as one int under game action 1, or returns false if the socket is
     * disconnected.
     */
    public final boolean sendSeat(int index) {
    	if (!socket.isConnected()) {
    		return false;
    	}
        final PacketBuffer buffer = PacketBuffer.allocate(128);
        buffer.writeInt(index);
        sendGameAction((short) 1, buffer);

        return true;
    }

    /**
     * Reports every packet as handled without reading it.
     */
    @Override
    public final boolean handlePacket(short code, short type, byte[] data, int id) {
        return true;
    }

    /**
     * Each known status decodes its own fixed field layout from offset 0. An unknown status
     * returns false.
     */
    @Override
    public final boolean onData(short status, byte[] data) {
        switch (status) {
        case 100:
        {
            final PacketBuffer buffer = PacketBuffer.wrap(data);
            buffer.setPosition(0);

            int callScore = buffer.readInt();
            int currentScore = buffer.readInt();
            // The banker is sent as an int but kept only as a short.
            short callUserId = (short) buffer.readInt();
            
            Bundle bundle = new Bundle();
            bundle.putInt("cellScore", callScore);
            bundle.putInt("maxScore", currentScore);
            bundle.putShort("bankerUser", callUserId);
            Message msg = handler.obtainMessage(1100);
            msg.obj = bundle;
            handler.sendMessage(msg);

            return true;
        }
        
        case 102:
        {
            final PacketBuffer buffer = PacketBuffer.wrap(data);
            buffer.setPosition(0);
            short playerId = buffer.readShort();

            Bundle bundle = new Bundle();
            bundle.putShort("playerID", playerId);
            Message msg = handler.obtainMessage(1105);
            msg.obj = bundle;
            handler.sendMessage(msg);

            return true;
        }

        case 101:
        {
            final PacketBuffer buffer = PacketBuffer.wrap(data);
            buffer.setPosition(0);
            
            // The user is read as an int and narrowed to a short, and the amount stays an int.
            short addScoreUser = (short) buffer.readInt();
            int addScore = buffer.readInt();

            Bundle bundle = new Bundle();
            bundle.putShort("addScoreUser", addScoreUser);
            bundle.putInt("addScore", addScore);
            Message msg = handler.obtainMessage(1103);
            msg.obj = bundle;
            handler.sendMessage(msg);

            return true;
        }
        
        case 103:
        {
		    return postHandCards(data);
        }

        case 104:
		{
		    return postScores(data);
		}

        case 105:
		{
		    final PacketBuffer buffer = PacketBuffer.wrap(data);
		    buffer.setPosition(0);

		    short openUser = buffer.readShort();
		    // A short is read, and only its low byte is kept as the open value.
		    byte cards = (byte) buffer.readShort();

		    Bundle bundle = new Bundle();
		    bundle.putShort("playerID", openUser);
		    bundle.putByte("open", cards);
		    Message msg = handler.obtainMessage(1104);
		    msg.obj = bundle;
		    handler.sendMessage(msg);

		    return true;
		}

        case 106:
		{
		    final PacketBuffer buffer = PacketBuffer.wrap(data);
		    buffer.setPosition(0);

		    byte enable = buffer.readByte();
		    Bundle bundle = new Bundle();
		    bundle.putByte("enableVie", enable);
		    Message msg = handler.obtainMessage(1112);
		    msg.obj = bundle;
		    handler.sendMessage(msg);

		    return true;
		}

        case 107:
		{
		    final PacketBuffer buffer = PacketBuffer.wrap(data);
		    buffer.setPosition(0);

		    // Reads a short user, then a single byte.
		    short user = buffer.readShort();
		    byte vie = buffer.readByte();

		    Bundle bundle = new Bundle();
		    bundle.putShort("user", user);
		    bundle.putByte("vie", vie);
		    Message msg = handler.obtainMessage(1113);
		    msg.obj = bundle;
		    handler.sendMessage(msg);

		    return true;
		}

        case 108:
		{
		    final PacketBuffer buffer = PacketBuffer.wrap(data);
		    buffer.setPosition(0);

		    short banker = buffer.readShort();

		    Bundle bundle = new Bundle();
		    bundle.putShort("banker", banker);
		    Message msg = handler.obtainMessage(1114);
		    msg.obj = bundle;
		    handler.sendMessage(msg);

		    return true;
		}

        // Returning false tells the caller the status was not handled here.
        default:
            return false;
        }
    }

    /**
     * Sends the single selection byte as game action 3 while connected. It returns false
     * otherwise.
     */
    public final boolean sendDecision(byte selection) {
        if (!socket.isConnected()) {
            return false;
        }
        final PacketBuffer buffer = PacketBuffer.allocate(128);
        buffer.writeByte(selection); // 玩家选牛或不选牛

        sendGameAction((short) 3, buffer);

        return true;
    }

    /**
     * Unlike onData, any status not listed here falls through to return true.
     */
    @Override
    public final boolean onBroadcast(short status, byte[] data) {
        switch (status) {
		case 3:
			return true;

		case 100:
		{
		    // 记录当前游戏阶段
		    final PacketBuffer buffer = PacketBuffer.wrap(data);
		    buffer.setPosition(0);
		    // The second byte is read and discarded, which keeps the packet's layout.
		    this.stage = buffer.readByte();
		    buffer.readByte();
		    return true;
		}

        case 101:
        {
            // Runs before the stage switch on every scene broadcast, even when the stage is not
            // one of the listed values.
            GameStatus.update();
            switch (this.stage) {
            case 0: {
                // 单元下注
            	final PacketBuffer buffer = PacketBuffer.wrap(data);
                buffer.setPosition(0);
                int cellGold = buffer.readInt();

                Bundle bundle = new Bundle();
                bundle.putInt("cellScore", cellGold);
                Message msg = handler.obtainMessage(1106);
                msg.obj = bundle;
                handler.sendMessage(msg);
                return true;
            }
				// In stage 100, the maximum gold, four table scores and the banker are read; the
				// banker is read as an int and narrowed to a short.
				case 100: {
                    final PacketBuffer buffer = PacketBuffer.wrap(data);
                    buffer.setPosition(0);
                    int currentGold = buffer.readInt();
                    int[] tableScore = new int[4];
                    for (int i = 0; i < tableScore.length; i++) {
                    	tableScore[i] = buffer.readInt();
                    }
                    short bankerUser = (short) buffer.readInt();

					Bundle bundle = new Bundle();

                    bundle.putInt("maxScore", currentGold);
                    bundle.putShort("bankerUser", bankerUser);
                    bundle.putIntArray("tableScore", tableScore);

                    Message msg = handler.obtainMessage(1110);
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                    return true;
                }
				case 101: {
					final PacketBuffer buffer = PacketBuffer.wrap(data);
					buffer.setPosition(0);
					int currentGold = buffer.readInt();
					int[] tableScore = new int[4];
					for (int i = 0; i < tableScore.length; i++) {
						tableScore[i] = buffer.readInt();
					}
					// In stage 101, the banker is read as a short, not as an int as in stage 100.
					// The 20 hand-card bytes then start right after it.
					final short bankerUser = buffer.readShort();

					Bundle bundle = new Bundle();
					final byte[][] handCardData = new byte[4][5];
					for(int i = 0; i < 4; i++) {
						for (int j = 0; j < 5; j++) {
							handCardData[i][j] = buffer.readByte();
						}
					}

					// After the hands come four more bytes, one per seat, posted as cardData.
					final byte[] cardData = new byte[4];
					for (int i = 0; i < 4; i++) {
						cardData[i] = buffer.readByte();
					}

					bundle.putByteArray("cardData", cardData);
                    bundle.putInt("maxScore", currentGold);
                    bundle.putIntArray("tableScore", tableScore);
                    bundle.putShort("bankerUser", bankerUser);
                    for(int k = 0; k< 4; k++){
                            bundle.putByteArray("handCardData" + k, handCardData[k]);
                    }
                    Message msg = handler.obtainMessage(1111);
                    msg.obj = bundle;
                    handler.sendMessage(msg);

                    return true;
                }
				// Reads four per-seat bytes, then one flag byte.
				case 102: {
				    final PacketBuffer r = PacketBuffer.wrap(data);
				    r.setPosition(0);
				    byte[] vieStatus = new byte[4];
				    for (int i = 0; i < vieStatus.length; i++) {
						vieStatus[i] = r.readByte();
					}
				    byte enableVie = r.readByte();	// 玩家是否抢庄
					Bundle bundle = new Bundle();
					// 四个玩家抢庄状态
					bundle.putByteArray("vieStatus", vieStatus);
					bundle.putByte("enableVie", enableVie);
					Message m = handler.obtainMessage(1115);
					m.obj = bundle;
					handler.sendMessage(m);

					return true;
				}
				// A stage outside 0, 100, 101 and 102 posts nothing and returns false.
				default:
					return false;
			}
		}

		case 200:
		{
		    final PacketBuffer b = PacketBuffer.wrap(data);
		    b.setPosition(0);
		    RoomUserList deskList = ManagerRegistry.getInstance().getRoomUserList();

		    // The chat header is four ints: text length (narrowed to a short), an ignored int, the
		    // sender id and another ignored int. Then the text follows as GBK.
		    short length = (short) b.readInt();
		    b.readInt();
		    int sendUserID = b.readInt();
		    b.readInt();
		    String chatMessage = b.readFixedString(length, "gbk");

		    // Chat from a sender missing from the user list is dropped; break leads to return true
		    // with no message posted.
		    if (deskList.findUserById(sendUserID) == null) {
		    	break;
		    }

			Bundle bundle = new Bundle();
			bundle.putInt("sendUserID", sendUserID);
		    bundle.putString("chatMessage", chatMessage);
		    Message msg = handler.obtainMessage(1108);
		    msg.obj = bundle;
		    handler.sendMessage(msg);

		    return true;
		}

		case 300:
		{
		    // The notice is a short type and a short length, followed by that many bytes of GBK
		    // text, posted as 1109.
		    final PacketBuffer buf = PacketBuffer.wrap(data);
		    buf.setPosition(0);
		    short messageType = buf.readShort();
		    short messageStringLen = buf.readShort();
		    String saveMessage = buf.readFixedString(messageStringLen, "gbk");
		    Bundle bundle = new Bundle();
		    bundle.putShort("messageType", messageType);
		    bundle.putString("messageContent", saveMessage);

		    Message m = handler.obtainMessage(1109);
		    m.obj = bundle;
		    handler.sendMessage(m);

		    // Also logs the text under the tag message.
		    Log.i("message", saveMessage);

		    return true;
		}

		default:
			break;
		}
		return true;
	}

    /**
     * Set only by broadcast status 100; it chooses how broadcast 101 is parsed.
     */
    private byte stage;

}
