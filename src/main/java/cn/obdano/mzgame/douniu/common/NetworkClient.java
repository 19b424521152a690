/*
 * Socket listener base class that frames, scrambles and sends command packets, and on the receive
 * side reassembles, unscrambles, verifies and dispatches them. A packet starts with an 8-byte
 * header: a fixed first byte, a checksum byte, a 16-bit length, then 16-bit cmd and action.
 * Everything from byte 4 on is substituted through a cipher table and XORed in 4-byte words with a
 * rolling key. onData reverses both steps, checks the checksum and passes each body to
 * handlePacket, which subclasses override. The keys and byte offsets live on the SocketClient and
 * advance with each byte and word, so packets must be encoded and decoded strictly in order.
 */
package cn.obdano.mzgame.douniu.common;

import android.os.Handler;

import java.util.UUID;

import cn.obdano.mzgame.douniu.net.PacketBuffer;
import cn.obdano.mzgame.douniu.net.SocketClient;
import cn.obdano.mzgame.douniu.net.SocketListener;

public class NetworkClient implements SocketListener
{
    protected SocketClient socket;
    protected Handler handler;
    private PacketBuffer receiveBuffer = new PacketBuffer(2048);
    private byte[] receiveBytes = new byte[4192];

    /**
     * Encodes the packet in place and returns its final length. First, each byte from offset 4 is
     * summed in plain form, then replaced through keyTableA after adding sendByteOffset, which
     * grows by 3 per byte. Then each 4-byte word is XORed with the current key, and the next key
     * is hashed from the word just encrypted.
     */
    private int encodeOutgoing(PacketBuffer packet)
    {
        short packetLen = (short)packet.getPosition();
        byte[] packetBytes = packet.getData();

        short packetCipherOffset = 4;
        short packetCipherLen = (short) (packetLen - packetCipherOffset);

        short padding = 0;
        // The word count rounds up: 10 cipher bytes give padding 2 and (10 + 2) / 4 = 3 words, so
        // the last word reaches 2 bytes past packetLen and the buffer needs room for them.
        if (packetCipherLen % 4 != 0)
        {
            padding = (short) (4 - packetCipherLen % 4);
        }

        short packetCipherEndIdx = (short)(packetCipherOffset + packetCipherLen);
        byte byteSum = 0;
        short i = packetCipherOffset;
        while (i < packetCipherEndIdx)
        {
            byteSum += packetBytes[i];
            packetBytes[i] = (byte) (CipherTables.keyTableA[(packetBytes[i] + socket.sendByteOffset) & 255]);
            socket.sendByteOffset = (byte) (socket.sendByteOffset + 3);

            i++;
        }

        packet.setByte(0, (byte) 102);
        // ~(sum & 255) + 1 is the negation in 8 bits: a sum of 0x30 stores 0xD0, and 0x30 + 0xD0
        // wraps to 0, which is what the receiver checks.
        packet.setByte(1, (byte) (~(byteSum & 255) + 1));
        packet.setShort(2, packetLen);

        int sendKey = socket.sendKey;
        // On the first packet a new key is made from a random UUID hash mixed with the clock,
        // passed through hashShort, and stored as both the send key and the receive key.
        if (socket.sentPacketCount == 0)
        {
            UUID uuid = UUID.randomUUID();
            sendKey = (int)((uuid.hashCode() ^ (int)(System.currentTimeMillis() * System.currentTimeMillis())));
            sendKey = hashShort((short) sendKey);
            sendKey |= (hashShort((short) (sendKey >> 16)) << 16);
            sendKey ^= 0xa28e961f;
            socket.sendKey = sendKey;
            socket.receiveKey = sendKey;
        }

        short packetOffset = packetCipherOffset;

        short index = 0;
        while (index < (short) ((packetCipherLen + padding) / 4))
        {
            packet.setInt(packetOffset, sendKey ^ packet.getInt(packetOffset));

            sendKey = hashShort(packet.getShort(packetOffset));
            sendKey |= (hashShort(packet.getShort(packetOffset + 2)) << 16);
            sendKey ^= 0xa28e961f;

            index++;
            packetOffset += 4;
        }

        // The first packet also carries that starting key in clear at offset 8: the encoded bytes
        // from offset 8 move 4 places right, and the length grows by 4 and is rewritten at offset
        // 2.
        if (socket.sentPacketCount == 0)
        {
            if (12 < packetBytes.length)
            {
                System.arraycopy(packetBytes, 8, packetBytes, 12, packetLen);
            }
            packet.setPosition(packetLen + 4);
            packet.setInt(8, socket.sendKey);

            packetLen += 4;
            packet.setShort(2, packetLen);
        }

        // The key is stored only after encoding, so the next packet continues the chain from this
        // packet's last word.
        socket.sentPacketCount++;
        socket.sendKey = sendKey;

        return packetLen;
    }

    /**
     * Maps a 16-bit value to another 16-bit value by a fixed multiply-add and a 16-bit right
     * shift; long arithmetic keeps the product of up to 65535 * 241103 from overflowing.
     */
    private static int hashShort(short val)
    {
        long value = (val & 0xffff);
        value = (2533101 + value * 241103) >> 16;
        return (int) (value & 0xffff);
    }

    private static void writeHeader(PacketBuffer packet, short cmd, short action)
    {
        packet.setShort(4, cmd);
        packet.setShort(6, action);
    }

    public static boolean writePacket(PacketBuffer packet, byte[] data, short cmd, short action)
    {
        packet.writeShort(cmd);
        packet.writeShort(action);
        packet.writeBytes(data, cmd);

        return true;
    }

    /**
     * Header-only packet: position 8 makes the 8 header bytes the content, and a capacity of 12
     * leaves room for the 4-byte key that the first packet gets.
     */
    public final int send(short cmd, short action)
    {
        PacketBuffer packet = PacketBuffer.allocate(12);
        packet.setPosition(8);

        writeHeader(packet, cmd, action);

        int position = encodeOutgoing(packet);

        packet.setPosition(position);
        return socket.send(packet);
    }

    /**
     * Makes room for the header by moving the body bytes 8 places right within the array that
     * getData returns. The body buffer therefore needs 8 spare bytes past its position, plus word
     * padding and 4 more on a first packet, and afterwards it holds the encoded packet.
     */
    public final int sendWithBody(short cmd, short action, PacketBuffer body)
    {
        byte[] packetBytes = body.getData();

        int packetLen = body.getPosition();
        System.arraycopy(packetBytes, 0, packetBytes, 8, packetLen);
        body.setPosition(packetLen + 8);

        writeHeader(body, cmd, action);

        int position = encodeOutgoing(body);

        body.setPosition(position);
        return socket.send(body);
    }

    public final SocketClient getSocket()
    {
        return socket;
    }

    /**
     * Appends the new bytes, then cuts out as many whole packets as are buffered. Each packet
     * needs at least 8 bytes buffered, and its length field at offset + 2 must be positive and fit
     * both what is buffered and receiveBytes. A partial packet stops the loop and stays buffered,
     * and the consumed bytes are discarded at the end so the next call starts on a packet
     * boundary.
     */
    @Override
    public final void onData(byte[] data, int length)
    {
        receiveBuffer.writeBytes(data, length);

        int totalLen = receiveBuffer.getPosition();
        byte[] receiveBuffer = this.receiveBuffer.getData();
        int offset = 0;

        while (totalLen >= 8)
        {
            short packetLen = this.receiveBuffer.getShort(offset + 2);
            if (packetLen > totalLen || packetLen <= 0 || packetLen > receiveBytes.length)
            {
                break;
            }

            System.arraycopy(receiveBuffer, offset, receiveBytes, 0, (int) packetLen);
            offset += packetLen;
            totalLen -= packetLen;

            byte[] packetBytes = receiveBytes;

            if (packetLen < 8)
            {
                packetLen = 0;
            }

            if (packetLen != 0)
            {
                short padding = 0;
                if (packetLen % 4 != 0)
                {
                    padding = (short) (4 - packetLen % 4);
                }

                PacketBuffer packet = PacketBuffer.wrap(packetBytes);
                int receiveKey = socket.receiveKey;

                // Counts the words from byte 4 to the end, rounded up: a packetLen of 14 gives
                // padding 2 and (14 + 2 - 4) / 4 = 3 words.
                short packetCount = (short) ((int) ((packetLen + padding - 4) / 4));

                int index = 0;
                int packetOffset = 4;
                while (index < packetCount)
                {
                    // For a length that is not a multiple of 4, the bytes past packetLen in the
                    // last word are first filled with the matching trailing bytes of the current
                    // receive key.
                    if (index == packetCount - 1 && padding > 0)
                    {
                        PacketBuffer key = PacketBuffer.allocate(4);
                        key.setInt(0, socket.receiveKey);
                        packet.setBytes(packetLen, key.getData(), 4 - padding, padding);
                    }

                    // The next key is hashed from the word while it is still encrypted, mirroring
                    // the sender, which hashes each word after encrypting it.
                    receiveKey = hashShort(packet.getShort(packetOffset));
                    receiveKey |= hashShort(packet.getShort(packetOffset + 2)) << 16;
                    receiveKey ^= 0xa28e961f;

                    packet.setInt(packetOffset, packet.getInt(packetOffset) ^ socket.receiveKey);
                    socket.receiveKey = receiveKey;

                    index++;
                    packetOffset += 4;
                }

                // Adding every decoded byte to the checksum byte must give 0 modulo 256; otherwise
                // packetLen becomes 0 and the packet is rejected.
                byte checksum = packet.getChecksum();

                short packetCipherEndIdx = (short) packetLen;
                short i = 4;
                while (i < packetCipherEndIdx)
                {
                    byte tmpByte = packetBytes[i];
                    // Reverses the send side's add-offset-then-substitute step: a keyTableB
                    // lookup, then the offset is subtracted, with receiveByteOffset also stepping
                    // by 3 per byte.
                    packetBytes[i] = (byte) (CipherTables.keyTableB[tmpByte & 255] - socket.receiveByteOffset);
                    socket.receiveByteOffset = (byte) (socket.receiveByteOffset + 3);
                    checksum += packetBytes[i];

                    i++;
                }

                packetLen = checksum == 0 ? packetLen : 0;
            }

            // A packet under 8 bytes or with a bad checksum ends the loop, but its bytes were
            // already counted in offset and are still discarded below.
            if (packetLen == 0)
            {
                break;
            }

            short cmd = CommonUtils.readShortLE(receiveBytes, 4);
            short action = CommonUtils.readShortLE(receiveBytes, 6);
            packetLen = (short) (packetLen - 8);

            // The body moves to index 0 with the header removed; receiveBytes is reused for the
            // next packet, so a handler must copy anything it keeps.
            System.arraycopy(receiveBytes, 8, receiveBytes, 0, packetLen);

            // cmd 0, action 1 is answered with a header-only packet of the same cmd and action,
            // and is then still passed to handlePacket.
            if (cmd == 0)
            {
                switch (action)
                {
                    case 1:
                        send((short) 0, (short) 1);
                        break;
                }
            }
            handlePacket(cmd, action, receiveBytes, packetLen);
        }

        if (offset > 0)
        {
            this.receiveBuffer.discard(offset);
        }
    }

    /**
     * The default ignores the packet; subclasses override it to act on each cmd and action, with
     * the body held in the first length bytes.
     */
    public boolean handlePacket(short cmd, short action, byte[] body, int length)
    {
        return true;
    }

    /**
     * Sends message what 1 to whichever activity is current at that moment, and clears any partial
     * data left from an earlier connection before new bytes arrive.
     */
    @Override
    public final boolean onConnected()
    {
        handler = BaseActivity.currentActivity.handler;
        handler.sendEmptyMessage(1);
        receiveBuffer.reset();
        return false;
    }

    @Override
    public final void onDisconnected()
    {
        // The handler is fetched again on each event so the message reaches the current activity:
        // what 2 for a disconnect, what 3 for a failed connect.
        handler = BaseActivity.currentActivity.handler;
        handler.sendEmptyMessage(2);
    }

    @Override
    public final void onConnectFailed()
    {
        handler = BaseActivity.currentActivity.handler;
        handler.sendEmptyMessage(3);
    }
}
