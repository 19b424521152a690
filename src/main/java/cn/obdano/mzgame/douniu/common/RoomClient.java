/*
 * Room-server client on a SocketClient. Each incoming packet reaches handlePacket as a main code,
 * an action, the body bytes and the body length. handlePacket decodes the packet into the room
 * user list and seat records held by ManagerRegistry and into the GameConfig singleton. Results
 * reach the UI only as numbered Messages on the current activity's handler, with a Bundle in obj
 * when there is data. Codes 100 and 101 go to the TableGameClient set through setListener.
 * Outgoing requests are PacketBuffer bodies sent under main code 1 (login) or 2 (room actions).
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Bundle;
import android.os.Message;

import cn.obdano.mzgame.douniu.net.PacketBuffer;
import cn.obdano.mzgame.douniu.net.SocketClient;

/**
 * Routes incoming packets by main code and action into the user list, seat records and GameConfig,
 * then posts numbered messages to the current activity's handler. The send methods return false
 * without sending while disconnected.
 */
public final class RoomClient extends NetworkClient {

    /**
     * Optional. While it is null, packets with codes 100 and 101 are consumed with no action.
     */
    private TableGameClient listener;

    public RoomClient() {
        // The socket client calls back into this object, so it is registered as listener as soon
        // as the client exists.
        socket = new SocketClient();
        socket.setListener(this);
    }

    /**
     * Parses a user record, stores it in the user list and, when seated, in its seat.
     */
    private static boolean parseUser(byte[] body) {
        // Always returns true, so a user record always counts as handled.
        PacketBuffer pkt = PacketBuffer.wrap(body);
        // The buffer wraps the whole body and reading starts at offset 0; each read below advances
        // the position.
        pkt.setPosition(0);
        RoomUserList userList = ManagerRegistry.getInstance().getRoomUserList();
        SeatRecordList seatRecordList = ManagerRegistry.getInstance().getSeatRecordList();
        // Each record builds a fresh RoomUser, so a reference to the previous object, in a seat
        // slot or elsewhere, keeps the old values unless it is replaced below.
        RoomUser user = new RoomUser();
        // The fixed part is read strictly in wire order, so moving or dropping one read shifts
        // every later field.
        user.userId = pkt.readInt();
        // faceIndex and musicVolume arrive as shorts, and only their low byte is kept: 300 becomes
        // 44.
        user.faceIndex = (byte) pkt.readShort();
        user.musicVolume = (byte) pkt.readShort();
        user.gameId = pkt.readInt();
        // Masking turns the signed short into 0 to 65535, so a raw -1 becomes 65535 and is mapped
        // back to -1 below.
        user.tableNumber = pkt.readShort() & 0xFFFF;
        user.seatNumber = pkt.readShort() & 0xFFFF;
        // The status is a full int on the wire, but only its low byte is kept, so 130 becomes -126
        // and later counts as below 2.
        user.userStatus = (byte) pkt.readInt();
        // userRight is masked to an unsigned 32-bit value held in a long, so a raw -1 becomes
        // 4294967295.
        user.userRight = pkt.readInt() & 0xFFFFFFFFL;
        user.masterRight = pkt.readInt();
        user.score = pkt.readInt();
        user.gameGold = pkt.readInt();
        user.insureScore = pkt.readInt();
        user.winCount = pkt.readInt();
        user.lostCount = pkt.readInt();
        user.drawCount = pkt.readInt();
        user.fleeCount = pkt.readInt();
        user.charm = pkt.readInt();
        user.experience = pkt.readInt();
        // Trailing fields: length, then type; type 0 ends the list
        while (true) {
            // Strings are GBK with the given byte length. Unknown types are skipped by their
            // length, and a negative length skips nothing.
            short length = pkt.readShort();
            short type = pkt.readShort();
            // type 0 ends the list whatever its length, so the body must end with a type-0 entry
            // before its bytes run out.
            if (type == 0) {
                break;
            }
            switch (type) {
                case 3:
                    user.nickName = pkt.readFixedString(length, "GBK");
                    continue;
                case 11:
                    user.groupName = pkt.readFixedString(length, "GBK");
                    continue;
                case 13:
                    user.signature = pkt.readFixedString(length, "GBK");
                    continue;
                default:
                    if (length >= 0) {
                        pkt.skip(length);
                    }
                    continue;
            }
        }
        // 65535 means no table or seat, and -1 is the value every later check uses.
        if (user.tableNumber == 65535) {
            user.tableNumber = -1;
        }
        if (user.seatNumber == 65535) {
            user.seatNumber = -1;
        }
        GameConfig config = GameConfig.getInstance();
        // 修改自己的信息
        if (user.userId == config.ownUserId) {
            // This method sets none of account, headIcon, gender, memberOrder, masterOrder,
            // rightFlags or userLevel on the new RoomUser. GameConfig therefore receives whatever
            // values a fresh RoomUser starts with.
            config.account = user.account;
            config.headIcon = user.headIcon;
            config.gameId = user.gameId;
            config.gender = user.gender;
            config.memberOrder = user.memberOrder;
            config.masterOrder = user.masterOrder;
            config.faceIndex = user.faceIndex;
            config.musicVolume = user.musicVolume;
            config.rightFlags = user.rightFlags;
            config.tableNumber = user.tableNumber;
            config.seatNumber = user.seatNumber;
            config.userStatus = user.userStatus;
            config.score = user.score;
            config.gold = user.gameGold;
            config.insureScore = user.insureScore;
            config.winCount = user.winCount;
            config.lostCount = user.lostCount;
            config.drawCount = user.drawCount;
            config.fleeCount = user.fleeCount;
            config.experience = user.experience;
            config.userLevel = user.userLevel;
            config.signature = user.signature;
        }
        // A user already listed is replaced by the new record, whose copy may also go into a seat
        // slot below.
        userList.users.remove(userList.findUserById(user.userId));
        userList.users.add(user);
        Byte status = user.userStatus;
        // Only status 2 and above, except 4, occupies a seat slot.
        if (status.byteValue() >= 2 && status.byteValue() != 4) {
            // For example, status 2 or 5 places the user at [tableNumber][seatNumber], while
            // status 4 or 1 leaves every slot untouched. A qualifying status calls setSlotItem
            // even when table or seat is -1.
            seatRecordList.setSlotItem(user.tableNumber, user.seatNumber, user);
        }
        int userLevel = user.userLevel;
        return true;
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding of codes 100 and 101.
     */
    public final void setListener(TableGameClient client) {
        listener = client;
    }

    /**
     * Sent as main code 2, action 12, with the table id as the only field.
     */
    public final boolean requestSeat(int tableID) {
        if (!this.socket.isConnected()) {
            return false;
        }
        // Every send method allocates its own buffer, so calls share no packet state.
        PacketBuffer pkt = PacketBuffer.allocate(128);
        pkt.writeInt(tableID);
        this.sendWithBody((short) 2, (short) 12, pkt);
        return true;
    }

    public final boolean sendChat(String chatMessage) {
        if (!this.socket.isConnected()) {
            return false;
        }
        PacketBuffer pkt = PacketBuffer.allocate(256);
        pkt.writeShort((short) -1);
        pkt.writeShort((short) -1);
        // The length is the char count cast to one byte, so only its low 8 bits are sent; 300
        // chars is written as 44.
        pkt.writeByte((byte) chatMessage.length());
        pkt.writeString(chatMessage);
        // Chat goes out as main code 2, action 1.
        this.sendWithBody((short) 2, (short) 1, pkt);
        return true;
    }

    /**
     * Delegates straight to the socket. The send methods work only after a connection exists,
     * since each checks isConnected first.
     */
    public final boolean connect(String hostname, short port) {
        return this.socket.connect(hostname, port);
    }

    @Override
    public final boolean handlePacket(short code, short action, byte[] body, int bodyLen) {
        // The target handler is re-read for every packet, so messages follow whichever activity is
        // current.
        this.handler = BaseActivity.currentActivity.handler;
        Bundle msgData;
        PacketBuffer pkt;
        // handle starts true, so every branch that does not assign it reports the packet as
        // handled.
        boolean handle = true;
        // Main codes: 1 is logon, 2 is user events, 3 is ignored, 4 is table state, 10 is system
        // messages, 11 is a list that is only skipped, and 100 and 101 go to the listener.
        switch (code) {
            case 1:
            {
                switch (action) {

                    // Code 1 is logon. Action 100 posts 1001, 101 posts 1002 with the error code
                    // and GBK text, and 102 posts 1014.
                    case 100:
                        Message logonSuccess = this.handler.obtainMessage(1001);
                        this.handler.sendMessage(logonSuccess);
                        break;
                    case 101:
                        msgData = new Bundle();
                        // 获取错误描述值
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);
                        // errorCode is read as a long, so it takes eight bytes of the body before
                        // the text starts.
                        long errorCode = pkt.readLong();
                        String errorMessage = pkt.readCStringWithCharset("GBK");
                        msgData.putLong("errorCode", errorCode);
                        msgData.putString("errorDescribe", errorMessage);

                        // Receivers read errorCode and errorDescribe from the Bundle carried in
                        // obj.
                        Message logonError = this.handler.obtainMessage(1002);
                        logonError.obj = msgData;
                        this.handler.sendMessage(logonError);
                        break;
                    case 102:
                    {
                        // startgame is true when this client's own record has already placed it at
                        // a table.
                        boolean obtain = GameConfig.getInstance().tableNumber != -1;
                        msgData = new Bundle();
                        msgData.putBoolean("startgame", obtain);
                        Message showRoom = this.handler.obtainMessage(1014);
                        showRoom.obj = msgData;
                        this.handler.sendMessage(showRoom);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 2:
            {
                switch (action) {
                    case 100:
                    {
                        // Action 100 carries a full user record, while 101 carries a table, seat
                        // and status change for one user.
                        handle = parseUser(body);
                        break;
                    }
                    case 101:
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);

                        // The action 101 body is a user id int, a table short, a seat short and a
                        // status int, in that order.
                        int userId = pkt.readInt();
                        int tableId = pkt.readShort() & 0xFFFF;
                        int seatId = pkt.readShort() & 0xFFFF;
                        byte userStatus = (byte) pkt.readInt();
                        if (tableId == 65535)
                            tableId = -1;
                        if (seatId == 65535)
                            seatId = -1;
                        RoomUserList userList = ManagerRegistry.getInstance()
                                .getRoomUserList();
                        GameConfig config = GameConfig.getInstance();
                        RoomUser user = userList.findUserById(userId);
                        SeatRecordList seatRecordList = ManagerRegistry.getInstance()
                                .getSeatRecordList();
                        // Status changes for users absent from the user list are ignored.
                        if (user != null) {
                            // Old table, seat and status are captured before the user is changed,
                            // because the checks below compare against them.
                            int lastTable = user.tableNumber;
                            int lastseat = user.seatNumber;
                            byte lastStatus = user.userStatus;
                            // 重置座位
                            if (lastTable != -1 && lastseat != -1) {
                                // A seated user who now reports another table or seat is cleared
                                // from the old slot. For example, moving from table 3 seat 1 to
                                // table 3 seat 2 empties [3][1].
                                if (lastseat != seatId || lastTable != tableId) {
                                    if (seatRecordList.getSlotItem(lastTable,
                                            lastseat) != null)
                                        seatRecordList.setSlotItem(lastTable,
                                                lastseat, null);
                                }
                            }
                            // Status 1 for this client's own user while at a table calls
                            // removeOtherUsers and removes the old table's seat record.
                            if ((userStatus == 1) && (lastTable != -1)) {
                                if (config.ownUserId == user.userId) {
                                    userList.removeOtherUsers();
                                    seatRecordList.removeById(lastTable);
                                }
                            }
                            // 更新为离开状态，需要处理自己的桌号
                            if (userStatus == 0) {
                                if (config.tableNumber != -1) {
                                    int currentTable = config.tableNumber;
                                }
                                // When this client's own user leaves (status 0) from a table, it
                                // clears the same state as status 1 above. For anyone else, only
                                // their entry in the user list goes.
                                if (lastTable != -1) {
                                    if (config.ownUserId == user.userId) {
                                        userList.removeOtherUsers();
                                        seatRecordList.removeById(lastTable);
                                    }

                                }
                                // 只移除自己
                                RoomUser remove = userList
                                        .findUserById(user.userId);
                                // The removed object is still updated by the steps below, which
                                // touch seat slots only when the new table is real.
                                if (userList.users.contains(remove)) {
                                    userList.users.remove(remove);
                                }
                            }
                            user.tableNumber = tableId;
                            user.seatNumber = seatId;
                            user.userStatus = (byte) userStatus;
                            // 修改自己的信息
                            if (user.userId == config.ownUserId) {
                                // This runs before the notifications below, so their tableNumber
                                // tests already see the new table.
                                config.tableNumber = tableId;
                                config.seatNumber = seatId;
                                config.userStatus = (byte) userStatus;
                            }
                            // A move counts only when the new table and seat are both real and
                            // differ from the old ones. A user who stays put skips this block.
                            if (tableId != -1 && seatId != -1) {
                                if (lastseat != seatId || lastTable != tableId) {
                                    // 更新坐席
                                    if (userStatus != 4) {
                                        // As in parseUser, status 4 is never written into a newly
                                        // taken slot.
                                        seatRecordList.setSlotItem(tableId,
                                                seatId, user);
                                    }
                                    // 1009 is posted only when another user arrives at this
                                    // client's table.
                                    if ((config.ownUserId != user.userId)
                                            && (config.tableNumber == tableId)) {
                                        Message tagUserUpdateComplete = this.handler
                                                .obtainMessage(1009);
                                        Bundle args = new Bundle();
                                        args.putSerializable("tagUser", user);
                                        tagUserUpdateComplete.obj = args;
                                        this.handler
                                                .sendMessage(tagUserUpdateComplete);
                                    }
                                }
                            }

                            if (tableId != -1 && userStatus != 4) {
                                // When the user did not move, the slot keeps its object and only
                                // the status changes; a user not in the slot yet (status 4 before)
                                // is put into it.
                                if (tableId == lastTable && seatId == lastseat) {
                                    RoomUser updateUser = seatRecordList
                                            .getSlotItem(tableId, seatId);
                                    if (updateUser != null)
                                        updateUser.userStatus = (byte) userStatus;
                                    else
                                        seatRecordList.setSlotItem(tableId, seatId, user);
                                }
                            }
                            // 1011 goes out when the change is this client's own, or when it
                            // touches the table this client sits at, as either the new or the old
                            // table.
                            boolean isSelfInRoom = false;
                            if (user.userId == config.ownUserId) {
                                isSelfInRoom = true;
                            } else if (config.tableNumber != -1
                                    && (config.tableNumber == tableId)) {
                                isSelfInRoom = true;
                            } else if (config.tableNumber != -1
                                    && (config.tableNumber == lastTable)) {
                                // For example, with this client at table 5, another user moving
                                // from table 5 to table 8 still triggers 1011 through this
                                // lastTable test.
                                isSelfInRoom = true;
                            }
                            if (isSelfInRoom) {

                                Bundle args = new Bundle();
                                args.putInt("userID", user.userId);
                                args.putByte("userStatus", (byte) userStatus);
                                Message userUpdateComplete = this.handler
                                        .obtainMessage(1011);
                                userUpdateComplete.obj = args;
                                this.handler.sendMessage(userUpdateComplete);
                            }
                            //发送房间消息
                            if (user.userId == config.ownUserId) {
                                // When the new table and seat equal tableStyle and bgStyle, both
                                // are reset to -1.
                                if (tableId == config.tableStyle && seatId == config.bgStyle) {
                                    config.tableStyle = -1;
                                    config.bgStyle = -1;
                                }
                                // 1010 is posted only when the own user lands on a real table and
                                // seat that differ from before.
                                if (tableId != -1 && (tableId != lastTable || seatId != lastseat) && seatId != -1) {
                                    Bundle args = new Bundle();
                                    args.putInt("tableID", tableId);
                                    Message serverInfo = this.handler.obtainMessage(1010);
                                    serverInfo.obj = args;
                                    this.handler.sendMessage(serverInfo);
                                }
                            }
                        }
                        break;
                    case 103:
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);

                        // Sit failure is one code byte followed by GBK text, posted as 1007.
                        byte failed = pkt.readByte();
                        String failedDescribe = pkt.readCStringWithCharset("GBK");
                        msgData = new Bundle();
                        msgData.putByte("failed", failed);
                        msgData.putString("failedDescribe", failedDescribe);
                        Message sitFailed = this.handler.obtainMessage(1007);
                        sitFailed.obj = msgData;
                        this.handler.sendMessage(sitFailed);
                        break;

                    case 104:
                        // Actions 104, 201 and 300 are accepted and ignored, so they count as
                        // handled.
                        break;
                    case 102:
                        //更新用户信息
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);
                        RoomUserList scoreUserList = ManagerRegistry.getInstance()
                                .getRoomUserList();
                        // Eleven ints arrive in order, and the second and tenth are read only to
                        // move past them.
                        userId = pkt.readInt();
                        pkt.readInt();
                        int score = pkt.readInt();
                        int gameGold = pkt.readInt();
                        int insureScore = pkt.readInt();
                        int winCount = pkt.readInt();
                        int lostCount = pkt.readInt();
                        int drawCount = pkt.readInt();
                        int fleeCount = pkt.readInt();
                        pkt.readInt();
                        int experience = pkt.readInt();
                        GameConfig scoreConfig = GameConfig.getInstance();
                        // Updates for unknown users change nothing, not even GameConfig.
                        user = scoreUserList.findUserById(userId);

                        if (user != null) {
                            // 修改自己的信息
                            if (userId == scoreConfig.ownUserId) {
                                scoreConfig.insureScore = insureScore;
                                scoreConfig
                                        .gold = gameGold;
                                scoreConfig
                                        .score = score;
                                scoreConfig
                                        .winCount = winCount;
                                scoreConfig
                                        .lostCount = lostCount;
                                scoreConfig
                                        .drawCount = drawCount;
                                scoreConfig
                                        .fleeCount = fleeCount;
                                scoreConfig
                                        .experience = experience;
                            }
                            // The user-list record is always updated for a known user; GameConfig
                            // is updated only when that user is this client's own.
                            user.insureScore = insureScore;
                            user.gameGold = gameGold;
                            user.score = score;
                            user.winCount = winCount;
                            user.lostCount = lostCount;
                            user.drawCount = drawCount;
                            user.fleeCount = fleeCount;
                            user.experience = experience;
                            // 自己在桌上，更新桌上的信息
                            if (scoreConfig.tableNumber != -1
                                    && (scoreConfig.tableNumber == user.tableNumber)) {
                                // 1012 goes out for any user whose table equals this client's
                                // table, including this client itself, and the bundle repeats
                                // every value just stored.
                                Bundle args = new Bundle();
                                args.putInt("userID", userId);
                                args.putInt("score", score);
                                args.putInt("gameGold", gameGold);
                                args.putInt("insureScore", insureScore);
                                args.putInt("winCount", winCount);
                                args.putInt("lostCount", lostCount);
                                args.putInt("drawCount", drawCount);
                                args.putInt("fleeCount", fleeCount);
                                args.putInt("experience", experience);
                                Message userScoreInfo = this.handler
                                        .obtainMessage(1012);
                                userScoreInfo.obj = args;
                                this.handler.sendMessage(userScoreInfo);
                            }
                        }
                        break;
                    case 201:
                        break;
                    case 200:
                        // Action 200's fields are read in order and then discarded; nothing is
                        // stored or posted.
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);
                        ManagerRegistry.getInstance().getRoomUserList();
                        pkt.readShort();
                        pkt.readShort();
                        pkt.readInt();
                        pkt.readInt();
                        pkt.readCString();
                        break;
                    case 300:
                        break;
                    case 400:
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);
                        // Action 400's user id and amount are posted unchanged as 1015 under
                        // userID and prize. The user list is not consulted, so the id may belong
                        // to no known user.
                        userId = pkt.readInt();
                        int preValue = pkt.readInt();

                        Bundle prizeArgs = new Bundle();
                        prizeArgs.putInt("userID", userId);
                        prizeArgs.putInt("prize", preValue);
                        Message prizeInfo = this.handler
                                .obtainMessage(1015);
                        prizeInfo.obj = prizeArgs;
                        this.handler.sendMessage(prizeInfo);

                        break;
                    case 105:
                        //更新用户音量设置
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);
                        userList = ManagerRegistry.getInstance()
                                .getRoomUserList();
                        userId = pkt.readInt();
                        // Volume arrives as an int, and only its low byte is kept.
                        byte MusicVolume = (byte) pkt.readInt();
                        user = userList.findUserById(userId);

                        // A volume for an unknown user is dropped, and no message is posted in
                        // either case.
                        if (user != null) {
                            user.musicVolume = MusicVolume;
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
            case 3:
                // Code 3 is accepted and ignored.
                break;
            case 4:
                // Code 4 is table state, and unknown actions make the packet unhandled.
                handle = dispatchTableCommand(action, body);
                break;
            case 10: // 系统消息
                switch (action) {
                    case 100:
                    {
                        pkt = PacketBuffer.wrap(body);
                        pkt.setPosition(0);

                        // The short is sign-extended, so raw values of 0x8000 and above become
                        // negative. The masks below test only bits 0x4000 and 0x1000 and are
                        // unaffected.
                        int messageType = pkt.readShort();
                        pkt.readShort();
                        String text = pkt.readCStringWithCharset("GBK");
                        // Either flag bit disconnects before the text is posted, and the intermet
                        // key tells the UI which case applies. For example, 0x1001 disconnects but
                        // 0x0001 does not.
                        boolean inform = ((messageType & 0x4000) != 0)
                                || ((messageType & 0x1000) != 0);
                        if (inform)
                            this.disconnect();
                        Bundle args = new Bundle();
                        args.putBoolean("intermet", inform);
                        args.putString("messageContent", text);
                        Message serverInfo = this.handler.obtainMessage(1013);
                        serverInfo.obj = args;
                        this.handler.sendMessage(serverInfo);

                        break;
                    }
                    default:
                        break;
                }
                break;
            case 11:
                // dispatchTimedCommand always returns true, so code 11 is always handled.
                handle = dispatchTimedCommand(action, body, bodyLen);
                break;
            case 100:
                // Without a listener, codes 100 and 101 still count as handled.
                if (this.listener != null)
                    handle = this.listener.onData(action, body);
                break;
            case 101:
                if (this.listener != null)
                    handle = this.listener.onBroadcast(action, body);
                break;
        }
        // Codes not matched above are also reported as handled.
        return handle;
    }

    /**
     * Returns false only for actions other than 100 and 101. Both handled actions post through
     * this.handler, so it relies on handlePacket having assigned the handler first.
     */
    private boolean dispatchTableCommand(short action, byte[] body) {
        boolean handle = true;
        PacketBuffer pkt;
        switch (action) {
            case 101:
            {
                pkt = PacketBuffer.wrap(body);
                pkt.setPosition(0);
                // chairID selects a table in the seat record list, and tables without a record
                // are ignored.
                int chairID = pkt.readShort() & 0xFFFF;
                byte tableStatus = pkt.readByte();
                byte lockStatus = pkt.readByte();
                SeatRecordList seatRecordList = ManagerRegistry.getInstance()
                        .getSeatRecordList();
                // Any nonzero lock byte counts as locked.
                boolean locklock_in_ = !(lockStatus == 0);
                SeatRecord table = seatRecordList.findById(chairID);
                if (table != null) {
                    // A table that starts or ends play sets its seated users to playing (5) or
                    // seated (2).
                    if ((tableStatus != 0) != table.hidden) {
                        byte new_status = (byte) (tableStatus != 0 ? 5 : 2);
                        SeatSlot[] slots = table.slots;
                        for (SeatSlot slot : slots) {
                            // Null entries in the slot array are skipped. A slot's user is looked
                            // up through chairID and slot.index rather than read from the slot
                            // itself.
                            RoomUser slotItem = slot == null ? null : seatRecordList
                                    .getSlotItem(chairID, slot.index);
                            if (slotItem != null) {
                                // Status 6 survives both transitions. For example, when table 4
                                // stops playing, its users at 5 drop to 2 but a user at 6 keeps 6.
                                if (slotItem.userStatus != 6)
                                    slotItem.userStatus = new_status;

                            }
                        }
                    }
                    // Flags are stored after the status pass, since the check above must still
                    // see the old state.
                    seatRecordList.setHidden(chairID, tableStatus != 0);
                    seatRecordList.setLocked(chairID, locklock_in_);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tableID", chairID);
                    Message userStatusInfo = this.handler.obtainMessage(1005);
                    userStatusInfo.obj = bundle;
                    this.handler.sendMessage(userStatusInfo);
                }
                break;
            }
            case 100: {
                pkt = PacketBuffer.wrap(body);
                pkt.setPosition(0);
                // tableCount is a signed short, so a count of 0 or below skips the loop and 1008
                // is still posted. A count of 3 reads six bytes: one pair each for tables 0, 1 and
                // 2.
                short tableCount = pkt.readShort();
                pkt.getPosition();
                SeatRecordList seatRecordList = ManagerRegistry.getInstance()
                        .getSeatRecordList();
                byte mdStatus;
                boolean isLocked;
                // Table i takes its hidden flag from the first byte of each pair and its lock flag
                // from the second; a table without a record keeps neither. 1008 follows once all
                // tables are set.
                for (int i = 0; i < tableCount; i++) {
                    mdStatus = pkt.readByte();
                    isLocked = pkt.readByte() != 0;
                    seatRecordList.setHidden(i, mdStatus != 0);
                    seatRecordList.setLocked(i, isLocked);
                }
                Message userStatusInfo = this.handler.obtainMessage(1008);
                this.handler.sendMessage(userStatusInfo);
                break;
            }
            default:
                handle = false;
        }
        return handle;
    }

    /**
     * Action 100 only walks through the body and stores nothing. For example, bodyLen 20 gives 20
     * / 8 = 2 entries, so 16 bytes are read and the last 4 are left unread.
     */
    private static boolean dispatchTimedCommand(short action, byte[] body, int bodyLen) {
        switch (action) {
            case 100:
                PacketBuffer pkt = PacketBuffer.wrap(body);
                pkt.setPosition(0);
                // Each entry holds two ints (8 bytes), which are read and discarded
                short connectCount = (short) (bodyLen / 8);
                for (int i = 0; i < connectCount; i++) {
                    pkt.readInt();
                    pkt.readInt();

                }
                break;
            default:
                break;
        }
        return true;
    }

    public final boolean sendLoginInfo() {
        if (!socket.isConnected()) {
            return false;
        }
        // GameConfig's ownUserId and userPwd must be set before this call.
        GameConfig cfg = GameConfig.getInstance();
        PacketBuffer pkt = PacketBuffer.allocate(128);
        // The login body holds two versions, the build code, ownUserId, the password through
        // writeFixedString36, then an optional 1003 field.
        pkt.writeShort(AppSettings.appVersion);
        pkt.writeShort(AppSettings.protocolVersion);
        pkt.writeInt(AppSettings.buildCode);
        pkt.writeInt(cfg.ownUserId);
        cfg.userPwd.equals("");
        pkt.writeFixedString36(cfg.userPwd);
        // AppSettings.init must have run for deviceId or macAddress to hold a value.
        String deviceId = AppSettings.deviceId;
        // The device id takes precedence over the MAC, and with neither, no 1003 field is sent.
        // The length passed is the char count.
        if (deviceId != null) {
            writePacket(pkt, deviceId.getBytes(), (short) deviceId.length(),
                    (short) 1003);
        } else {
            String macAddress = AppSettings.macAddress;
            if (macAddress != null)
                writePacket(pkt, macAddress.getBytes(),
                        (short) macAddress.length(),
                        (short) 1003);
        }
        // Login goes out as main code 1, action 4.
        this.sendWithBody((short) 1,
                (short) 4, pkt);
        return true;
    }

    /**
     * The body is three shorts, tableID, tableNum and a constant 1, sent as main code 2, action 3.
     */
    public final boolean sendTableAction(short tableID, short tableNum) {
        if (!this.socket.isConnected()) {
            return false;
        }
        PacketBuffer pkt = PacketBuffer.allocate(128);
        pkt.writeShort(tableID);
        pkt.writeShort(tableNum);
        pkt.writeShort((short) 1);
        this.sendWithBody((short) 2, (short) 3, pkt);
        return true;
    }

    public final boolean requestTableList() {
        if (!this.socket.isConnected()) {
            return false;
        }
        // A header-only packet with main code 2, action 4 and no body.
        this.send((short) 2, (short) 4);
        return true;
    }

    public final boolean requestRoomInfo() {
        if (!this.socket.isConnected()) {
            return false;
        }
        // A header-only packet with main code 2, action 401 and no body.
        this.send((short) 2, (short) 401);
        return true;
    }

    public final void disconnect() {
        // close(false) ends the socket, and flagged system messages also call this method.
        this.socket.close(false);
    }

}
