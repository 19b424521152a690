/*
 * Connects to the game server configured in AppSettings through a SocketClient. It builds the
 * login, extended-login, registration and guest-login requests and decodes the server's replies.
 * Every request shares one layout: header fields from AppSettings, fixed-width GBK string slots,
 * then tagged extras written by writePacket, sent under module 1. Incoming packets are dispatched
 * by module and command. Login data goes into the GameConfig singleton, and station and room lists
 * go into the registry's StationList. Each outcome is reported as a numbered message to the
 * current activity's handler. Every send method first checks that the socket is connected, so
 * connect must succeed before any request goes out.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Bundle;
import android.os.Message;
import cn.obdano.mzgame.douniu.net.PacketBuffer;
import cn.obdano.mzgame.douniu.net.SocketClient;

public final class GameClient extends NetworkClient {
   /**
    * Creates the socket and registers this client as its listener before anything else uses it;
    * connect, disconnect and every send method go through this socket.
    */
   public GameClient() {
      this.socket = new SocketClient();
      this.socket.setListener(this);
   }

   public final boolean connect() {
      // Reads the server address from AppSettings at call time, so those values must be set before
      // connecting; the socket's result is returned unchanged.
      return this.socket.connect(AppSettings.serverIp, AppSettings.serverPort);
   }

   public final void disconnect() {
      this.socket.close(false);
   }

   @Override
   public final boolean handlePacket(short module, short command, byte[] packetBody, int bodyLength) {
      boolean handled = true;
      // Refreshed on every packet so that messages reach whichever activity is current when the
      // packet arrives; BaseActivity.currentActivity must be non-null at that moment.
      this.handler = BaseActivity.currentActivity.handler;
      switch(module) {
      case 1:
         switch(command) {
         case 100:
            // Login success: a fixed block read in exactly this order, then tagged optional
            // fields. The gender and channel shorts are narrowed to byte, so values outside
            // -128..127 wrap.
            GameConfig gameConfig = GameConfig.getInstance();
            PacketBuffer loginReply = PacketBuffer.wrap(packetBody);
            loginReply.setPosition(0);
            gameConfig.ownUserId = loginReply.readInt();
            gameConfig.gameStatus = loginReply.readInt();
            gameConfig.ownGender = (byte)loginReply.readShort();
            gameConfig.channel = (byte)loginReply.readShort();
            gameConfig.experience = loginReply.readInt();
            gameConfig.exchangeRate = loginReply.readDouble();
            gameConfig.coins = loginReply.readInt();
            gameConfig.score = loginReply.readInt();
            gameConfig.gold = loginReply.readInt();
            gameConfig.winCount = loginReply.readInt();
            gameConfig.lostCount = loginReply.readInt();
            gameConfig.drawCount = loginReply.readInt();
            gameConfig.fleeCount = loginReply.readInt();
            // Cleared first so that an avatar from an earlier login does not survive a reply that
            // has no tag 13.
            gameConfig.avatarUrl = null;

            // Optional fields follow as (length, tag) pairs; tag 0 ends the list
            while(true) {
               short fieldLength = loginReply.readShort();
               short fieldTag = loginReply.readShort();
               // Message 101 is sent only when the terminating tag is read, so the UI sees every
               // optional field already stored. This return is the loop's only exit, which is why
               // case 100 never falls into case 101.
               if(fieldTag == 0) {
                  handler.sendEmptyMessage(101);
                  return true;
               }

               String value;
               switch(fieldTag) {
               case 3:
                  // String fields take exactly fieldLength bytes, decoded as GBK.
                  value = loginReply.readFixedString(fieldLength, "GBK");
                  gameConfig.ownAccount = value;
                  break;
               case 4:
                  value = loginReply.readFixedString(fieldLength, "GBK");
                  gameConfig.loginName = value;
                  break;
               case 11:
                  value = loginReply.readFixedString(fieldLength, "GBK");
                  gameConfig.ownNickname = value;
                  break;
               case 13:
                  value = loginReply.readFixedString(fieldLength, "GBK");
                  gameConfig.avatarUrl = value;
                  break;
               case 14:
                  // Tag 14 consumes one short regardless of fieldLength. Codes above 16 mean VIP
                  // with 16 subtracted: 20 gives vipLevel 1 and levelValue 4, while 16 gives
                  // vipLevel 0 and levelValue 16.
                  int levelCode = loginReply.readShort();
                  if(levelCode > 16) {
                     gameConfig.vipLevel = 1;
                     gameConfig.levelValue = levelCode - 16;
                  } else {
                     gameConfig.vipLevel = 0;
                     gameConfig.levelValue = levelCode;
                  }
                  break;
               case 1004:
                  value = loginReply.readFixedString(fieldLength, "GBK");
                  // The received base address gets the stage page path appended and is stored
                  // globally in AppSettings.
                  AppSettings.stageUrl = String.valueOf(value) + "/stage.php";
                  break;
               default:
                  // Unknown tags are skipped by their length so later fields stay aligned; a
                  // negative length skips nothing.
                  if(fieldLength >= 0) {
                     loginReply.skip(fieldLength);
                  }
               }
            }
         case 101:
            // Login failure: an int error code followed by a GBK description read with
            // readCStringWithCharset, passed to the UI as message 102 inside a Bundle.
            Bundle detailMessage = new Bundle();
            PacketBuffer errorReply = PacketBuffer.wrap(packetBody);
            errorReply.setPosition(0);
            detailMessage.putInt("errorCode", errorReply.readInt());
            detailMessage.putString("errorDescribe", errorReply.readCStringWithCharset("GBK"));
            Message errorMessage = this.handler.obtainMessage(102);
            errorMessage.obj = detailMessage;
            this.handler.sendMessage(errorMessage);
            break;
         case 102:
            // No body is read for this command; it only triggers message 103.
            this.handler.sendEmptyMessage(103);
            return true;
         }
         break;
      case 2:
         handled = this.handleServerPacket(command, packetBody, bodyLength);
         break;
      case 3:
         switch(command) {
         case 101:
            // System message: flags, category, a 20-byte title, then content whose byte length is
            // the category value itself.
            PacketBuffer messagePacket = PacketBuffer.wrap(packetBody);
            messagePacket.setPosition(0);
            short flags = messagePacket.readShort();
            short category = messagePacket.readShort();
            String title = messagePacket.readFixedString(20, "GBK");
            // cleanText is applied to the content only, not to the title.
            String content = CommonUtils.cleanText(messagePacket.readFixedString(category, "GBK"));
            // The flag bit with value 2 marks the message as pinned: flags 3 gives true and flags
            // 1 gives false. The same value tells the UI whether to pop the message up.
            boolean pinned = (flags & 2) != 0;
            Bundle messageBundle = new Bundle();
            // The receive time is the device clock at decoding time; no timestamp is read from the
            // packet.
            long receiveTime = System.currentTimeMillis();
            InboxMessage message = new InboxMessage();
            message.setFlags(flags);
            message.setCategory(category);
            message.setTitle(title);
            message.setContent(content);
            message.setReceiveTime(receiveTime);
            message.setPinned(pinned);
            // Tags the message with whatever ownUserId the last login reply stored.
            message.setUserId(GameConfig.getInstance().ownUserId);
            messageBundle.putBoolean("popup", pinned);
            messageBundle.putSerializable("systemMessage", message);
            Message popupMessage = this.handler.obtainMessage(105);
            popupMessage.obj = messageBundle;
            this.handler.sendMessage(popupMessage);
            break;
         case 103:
            // The first short is read and discarded; the second is the server ID, sent to the UI
            // as message 107.
            PacketBuffer packetBuffer = PacketBuffer.wrap(packetBody);
            packetBuffer.setPosition(0);
            packetBuffer.readShort();
            short serverID = packetBuffer.readShort();
            Bundle b = new Bundle();
            b.putShort("serverID", serverID);
            Message serverMessage = this.handler.obtainMessage(107);
            serverMessage.obj = b;
            this.handler.sendMessage(serverMessage);
            return true;
         }
      }

      return handled;
   }

   /**
    * Login request, module 1 command 5: two shorts and two ints (12 bytes), a 32-byte password
    * slot and a 36-byte extraInfo slot, 80 fixed bytes in all, then tagged extras. Returns false
    * without sending when the socket is not connected.
    */
   public final boolean sendLogin(String password, String extraInfo) {
      if(!this.socket.isConnected()) {
         return false;
      } else {
         PacketBuffer buffer = PacketBuffer.allocate(256);
         buffer.writeShort(AppSettings.appVersion);
         buffer.writeShort(AppSettings.protocolVersion);
         buffer.writeInt(AppSettings.channelId);
         buffer.writeInt(AppSettings.buildCode);
         buffer.writeFixedString(password, "GBK", 32);
         buffer.writeFixedString(extraInfo, "GBK", 36);
         String deviceId = AppSettings.deviceId;
         String osInfo = AppSettings.deviceModel;
         StringBuilder modelBuilder = new StringBuilder("OS:");
         modelBuilder.append(AppSettings.osVersion);
         modelBuilder.append(";Model:");
         modelBuilder.append(osInfo);
         String systemInfo = modelBuilder.toString();
         // Tag 1003 carries the device ID, or the MAC address when there is no device ID; if both
         // are null the tag is left out. The length passed is the string's char count.
         if(deviceId != null) {
            this.writePacket(buffer, deviceId.getBytes(), (short)deviceId.length(), (short)1003);
         } else {
            String macAddr = AppSettings.macAddress;
            if(macAddr != null) {
               this.writePacket(buffer, macAddr.getBytes(), (short)macAddr.length(), (short)1003);
            }
         }

         // systemInfo comes from StringBuilder.toString and is never null, so tag 1005 with the
         // "OS:...;Model:..." text is always written. A null model or version appears as the text
         // null.
         if(systemInfo != null) {
            this.writePacket(buffer, systemInfo.getBytes(), (short)systemInfo.length(), (short)1005);
         }

         this.sendWithBody((short)1, (short)5, buffer);
         return true;
      }
   }

   /**
    * Extended login, module 1 command 8: same header and tags as sendLogin, with the two option
    * bytes carried in the fixed part.
    */
   public final boolean sendLoginExtended(String password, String extraInfo, byte firstOption, byte secondOption) {
      if(!this.socket.isConnected()) {
         return false;
      } else {
         PacketBuffer buffer = PacketBuffer.allocate(256);
         buffer.writeShort(AppSettings.appVersion);
         buffer.writeShort(AppSettings.protocolVersion);
         buffer.writeInt(AppSettings.channelId);
         buffer.writeInt(AppSettings.buildCode);
         buffer.writeFixedString(password, "GBK", 32);
         buffer.writeFixedString(extraInfo, "GBK", 32);
         buffer.writeByte(firstOption);
         buffer.writeByte(secondOption);
         // extraInfo gets 32 bytes here, and the 2 skipped bytes keep the fixed part at
         // 12+32+32+1+1+2 = 80 bytes, the same offset sendLogin uses for the tags.
         buffer.skip(2);
         String deviceId = AppSettings.deviceId;
         String osInfo = AppSettings.deviceModel;
         StringBuilder modelBuilder = new StringBuilder("OS:");
         modelBuilder.append(AppSettings.osVersion);
         modelBuilder.append(";Model:");
         modelBuilder.append(osInfo);
         String systemInfo = modelBuilder.toString();
         if(deviceId != null) {
            this.writePacket(buffer, deviceId.getBytes(), (short)deviceId.length(), (short)1003);
         } else {
            String macAddr = AppSettings.macAddress;
            if(macAddr != null) {
               this.writePacket(buffer, macAddr.getBytes(), (short)macAddr.length(), (short)1003);
            }
         }

         if(systemInfo != null) {
            this.writePacket(buffer, systemInfo.getBytes(), (short)systemInfo.length(), (short)1005);
         }

         this.sendWithBody((short)1, (short)8, buffer);
         return true;
      }
   }

   /**
    * Registration request, module 1 command 6: the login layout plus two more 32-byte slots
    * written from null, giving 144 fixed bytes before the tags.
    */
   public final boolean sendRegister(String password, String extraInfo) {
      if(!this.socket.isConnected()) {
         return false;
      } else {
         PacketBuffer buffer = PacketBuffer.allocate(256);
         buffer.writeShort(AppSettings.appVersion);
         buffer.writeShort(AppSettings.protocolVersion);
         buffer.writeInt(AppSettings.channelId);
         buffer.writeInt(AppSettings.buildCode);
         buffer.writeFixedString(password, "GBK", 32);
         buffer.writeFixedString(extraInfo, "GBK", 36);
         buffer.writeFixedString(null, "GBK", 32);
         buffer.writeFixedString(null, "GBK", 32);
         String deviceId = AppSettings.deviceId;
         String osInfo = AppSettings.deviceModel;
         StringBuilder modelBuilder = new StringBuilder("OS:");
         modelBuilder.append(AppSettings.osVersion);
         modelBuilder.append(";Model:");
         modelBuilder.append(osInfo);
         String systemInfo = modelBuilder.toString();
         if(deviceId != null) {
            this.writePacket(buffer, deviceId.getBytes(), (short)deviceId.length(), (short)1003);
         } else {
            String macAddr = AppSettings.macAddress;
            if(macAddr != null) {
               this.writePacket(buffer, macAddr.getBytes(), (short)macAddr.length(), (short)1003);
            }
         }

         if(systemInfo != null) {
            this.writePacket(buffer, systemInfo.getBytes(), (short)systemInfo.length(), (short)1005);
         }

         this.sendWithBody((short)1, (short)6, buffer);
         return true;
      }
   }

   /**
    * Guest login, module 1 command 7: the header, one empty 32-byte slot (44 fixed bytes), then
    * the same device and system tags as the other requests.
    */
   public final boolean sendGuestLogin() {
      if(!this.socket.isConnected()) {
         return false;
      } else {
         PacketBuffer buffer = PacketBuffer.allocate(256);
         buffer.writeShort(AppSettings.appVersion);
         buffer.writeShort(AppSettings.protocolVersion);
         buffer.writeInt(AppSettings.channelId);
         buffer.writeInt(AppSettings.buildCode);
         buffer.writeFixedString("", "GBK", 32);
         String deviceId = AppSettings.deviceId;
         String osInfo = AppSettings.deviceModel;
         StringBuilder modelBuilder = new StringBuilder("OS:");
         modelBuilder.append(AppSettings.osVersion);
         modelBuilder.append(";Model:");
         modelBuilder.append(osInfo);
         String systemInfo = modelBuilder.toString();
         if(deviceId != null) {
            this.writePacket(buffer, deviceId.getBytes(), (short)deviceId.length(), (short)1003);
         } else {
            String macAddr = AppSettings.macAddress;
            if(macAddr != null) {
               this.writePacket(buffer, macAddr.getBytes(), (short)macAddr.length(), (short)1003);
            }
         }

         if(systemInfo != null) {
            this.writePacket(buffer, systemInfo.getBytes(), (short)systemInfo.length(), (short)1005);
         }

         this.sendWithBody((short)1, (short)7, buffer);
         return true;
      }
   }

   /**
    * Decodes module 2 packets, which fill the shared StationList. Every command returns true.
    */
   private boolean handleServerPacket(short command, byte[] body, int bodyLength) {
      switch(command) {
      case 102:
         // The shared list is cleared and rebuilt, so each 102 packet replaces the earlier
         // stations instead of adding to them.
         StationList stations = ManagerRegistry.getInstance().getStationList();
         PacketBuffer stationBuffer = PacketBuffer.wrap(body);
         stationBuffer.setPosition(0);
         stations.clear();
         // Each station record is 168 bytes
         int stationCount = bodyLength / 168;

         for(int i = 0; i < stationCount; ++i) {
            Station station = new Station();
            station.setType(stationBuffer.readShort());
            station.setSeatNumber(stationBuffer.readShort());
            station.setTurnIndex(stationBuffer.readShort());
            station.setCount(stationBuffer.readShort());
            station.setName(stationBuffer.readFixedString(32, "GBK"));
            station.setLabel(stationBuffer.readFixedString(128, "GBK"));
            stations.addStation(station);
         }

         return true;
      case 103:
         // Each room record is attached to the station with the matching stationId, so these
         // records rely on a prior 102 packet. A record whose station is not found is dropped, and
         // this command does not clear the list.
         StationList stationList = ManagerRegistry.getInstance().getStationList();
         PacketBuffer dataBuffer = PacketBuffer.wrap(body);
         dataBuffer.setPosition(0);
         // Each record is 52 bytes
         int recordCount = bodyLength / 52;

         for(int i = 0; i < recordCount; ++i) {
            RoomInfo record = new RoomInfo();
            record.type = dataBuffer.readShort();
            record.id = dataBuffer.readShort();
            record.stationId = dataBuffer.readShort();
            record.roomId = dataBuffer.readShort();
            record.onlineCount = dataBuffer.readShort();
            record.kind = dataBuffer.readShort();
            record.rank = dataBuffer.readShort();
            record.port = dataBuffer.readShort();
            record.host = dataBuffer.readIpAddress();
            record.note = dataBuffer.readFixedString(32, "GBK");
            Station station = stationList.findStationById(record.stationId);
            if(station != null) {
               station.addEntry(record);
            }
         }

         return true;
      case 104:
         // Forwarded to the UI as message 104 without decoding a body.
         this.handler.sendEmptyMessage(104);
         return true;
      default:
         // Unrecognised module 2 commands are ignored but still reported as handled.
         return true;
      }
   }
}
