/*
 * Byte buffer for building and parsing packets, with one position that serves as both the read
 * cursor and the write cursor. Multi-byte numbers are stored little-endian, low byte first. A
 * buffer from allocate grows on demand for writes that go through ensureCapacity. A buffer from
 * wrap keeps a fixed size and starts with its position at the end, so callers must call
 * setPosition or reset before reading it. Fixed-width string fields are zero-padded on write and
 * cut at the first zero byte on read.
 */
package cn.obdano.mzgame.douniu.net;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class PacketBuffer implements Serializable {
    private byte[] buffer;
    /**
     * The next index to read or write, shared by both directions.
     */
    private int position = 0;
    /**
     * The capacity that ensureCapacity checks against; it equals the array length after
     * construction and after each growth.
     */
    private int limit = 0;
    /**
     * False for wrapped arrays, which ensureCapacity never reallocates.
     */
    private boolean expandable = true;

    /**
     * Starts at position 0 with limit bytes, all zero.
     */
    public PacketBuffer(int limit) {
        this.limit = limit;
        buffer = new byte[limit];
        expandable = true;
    }

    /**
     * Keeps the caller's array without copying, so writes through this buffer change that array.
     */
    private PacketBuffer(byte[] buffer) {
        this.buffer = buffer;
        position = buffer.length;
        limit = buffer.length;
        expandable = false;
    }

    public static PacketBuffer allocate(int limit) {
        return new PacketBuffer(limit);
    }

    public static PacketBuffer wrap(byte[] buffer) {
        return new PacketBuffer(buffer);
    }

    // Zeroes length bytes from start, if the range lies inside the buffer
    private void clearRange(int start, int length) {
        // Out-of-range requests zero nothing at all: with a 10-byte array, start 8 and length 4
        // return at once.
        if (start > buffer.length || start + length > buffer.length) {
            return;
        }

        for (int i = start; i < start + length; i++) {
            buffer[i] = 0;
        }
    }

    /**
     * Copies all of data at position and advances past it. If a wrapped buffer lacks room, nothing
     * is written and position stays put.
     */
    private void appendBytes(byte[] data) {
        if (ensureCapacity(data.length)) {
            System.arraycopy(data, 0, buffer, position, data.length);
            position += data.length;
        }
    }

    /**
     * When the request doesn't fit, the array grows to position+length+256 bytes: position 100,
     * limit 128 and length 40 give a 396-byte array. Only the bytes before position carry over. It
     * returns false only for a non-expandable buffer that lacks room.
     */
    private boolean ensureCapacity(int length) {
        if (position + length > limit) {
            if (!expandable) {
                return false;
            }

            int newLimit = position + length + 256;
            byte[] newBuffer = new byte[newLimit];
            System.arraycopy(buffer, 0, newBuffer, 0, position);
            buffer = newBuffer;
            limit = newLimit;
            return true;
        }
        return true;
    }

    /**
     * Checks no bounds beyond the array's own, so reading past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public final byte readByte() {
        return buffer[position++];
    }

    /**
     * Reads a field of length bytes and ends the text at the first zero byte or the array end. On
     * success, position still advances by the full length: an 8-byte field holding "abc" and zeros
     * yields "abc" and moves position by 8.
     */
    public final String readFixedString(int length, String encoding) {
        int end = buffer.length;
        if (end > position + length) {
            end = position + length;
        }

        byte[] data = buffer;
        int pos = position;
        while (pos < end && data[pos] != 0) {
            pos++;
        }

        String result = null;
        try {
            int len = pos - position;
            result = new String(data, position, len, encoding);
            position += length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        }
        return result;
    }

    /**
     * Skips ensureCapacity, as writeShort and writeInt also do, so it never grows the buffer; the
     * caller must already have room.
     */
    public final void writeByte(byte value) {
        buffer[position] = value;
        position++;
    }

    /**
     * Writes at an absolute offset; position doesn't move.
     */
    public final void setByte(int offset, byte value) {
        buffer[offset] = value;
    }

    /**
     * Stores value low byte first at offset: 0x12345678 becomes 78 56 34 12. Position is
     * unchanged.
     */
    public final void setInt(int offset, int value) {
        buffer[offset] = (byte) (value & 0xFF);
        buffer[offset + 1] = (byte) (value >> 8 & 0xFF);
        buffer[offset + 2] = (byte) (value >> 16 & 0xFF);
        buffer[offset + 3] = (byte) (value >> 24 & 0xFF);
    }

    /**
     * Stores the two bytes low byte first: 0x1234 becomes 34 12. Position is unchanged.
     */
    public final void setShort(int offset, short value) {
        buffer[offset] = (byte) (value & 0xFF);
        buffer[offset + 1] = (byte) (value >> 8 & 0xFF);
    }

    /**
     * Copies length bytes from data[start] to offset, without growing the buffer or moving
     * position.
     */
    public final void setBytes(int offset, byte[] data, int start, int length) {
        System.arraycopy(data, start, buffer, offset, length);
    }

    /**
     * Appends the default-charset bytes of value with no terminator and no length prefix.
     */
    public final void writeString(String value) {
        appendBytes(value.getBytes());
    }

    /**
     * The field width is value's byte count in the default charset, and writeFixedString then pads
     * or cuts the bytes encoded in encoding to that width.
     */
    public final void writeStringWithCharset(String value, String encoding) {
        writeFixedString(value, encoding, value.getBytes().length);
    }

    /**
     * Writes value into exactly length bytes. Longer encodings are cut to length and shorter ones
     * are zero-padded, so "ab" in a 5-byte field becomes a, b, 0, 0, 0. A null value only skips
     * length bytes.
     */
    public final void writeFixedString(String value, String encoding, int length) {
        // Grows the buffer first, so the padding and the skip below stay inside an allocated
        // buffer.
        ensureCapacity(length);
        if (value == null) {
            skip(length);
            return;
        }

        try {
            byte[] encoded = value.getBytes(encoding);
            if (encoded.length > length) {
                writeBytes(encoded, length);
            } else {
                appendBytes(encoded);
                // Zeroes the padding explicitly, because those bytes may still hold earlier data.
                clearRange(position, length - encoded.length);
                position = position + (length - encoded.length);
            }
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
    }

    public final void writeShort(short value) {
        setShort(position, value);
        position += 2;
    }

    /**
     * Writes the first length bytes of data, so data must hold at least length bytes.
     */
    public final void writeBytes(byte[] data, int length) {
        if (ensureCapacity(length)) {
            System.arraycopy(data, 0, buffer, position, length);
            position += length;
        }
    }

    /**
     * Returns the byte at absolute index 1, whatever the position.
     */
    public final byte getChecksum() {
        return buffer[1];
    }

    public final void writeInt(int value) {
        setInt(position, value);
        position += 4;
    }

    /**
     * Same padding rule as writeFixedString, using a 36-byte field and the default charset: a
     * 40-byte value keeps its first 36 bytes.
     */
    public final void writeFixedString36(String value) {
        ensureCapacity(36);
        if (value == null) {
            skip(36);
            return;
        }
        byte[] encoded = value.getBytes();
        if (encoded.length > 36) {
            writeBytes(encoded, 36);
        } else {
            appendBytes(encoded);
            clearRange(position, 36 - encoded.length);
            position += 36 - encoded.length;
        }
    }

    /**
     * Reads up to the first zero byte or the array end, but advances only past the text, leaving
     * position on the zero byte. Callers must skip that byte before reading the next field.
     */
    public final String readCStringWithCharset(String encoding) {
        int end = buffer.length;
        byte[] data = buffer;
        int pos = position;
        while (pos < end && data[pos] != 0) {
            pos++;
        }

        String result = null;
        try {
            int len = pos - position;
            result = new String(data, position, len, encoding);
            position += len;
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Advances by 2 even when getShort returns 0 for an offset past the end.
     */
    public final short readShort() {
        short value = getShort(position);
        position += 2;
        return value;
    }

    /**
     * Returns 0 when offset is at or past the array end. Bytes 34 12 give 0x1234, and FF FF gives
     * -1.
     */
    public final short getShort(int offset) {
        if (offset >= buffer.length) {
            return 0;
        }

        return (short) ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
    }

    public final int readInt() {
        int value = getInt(position);
        position += 4;
        return value;
    }

    /**
     * Assembles four bytes, low byte first: 78 56 34 12 gives 0x12345678, and a top byte of 0x80
     * or more gives a negative int.
     */
    public final int getInt(int offset) {
        return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8) | ((buffer[offset + 2] & 0xFF) << 16)
                | ((buffer[offset + 3] & 0xFF) << 24);
    }

    // Reads a little-endian 64-bit integer and converts its value to double
    public final double readDouble() {
        int offset = position;
        // The long result is widened to double, so magnitudes above 2^53 may lose low bits, and
        // eight FF bytes give -1.0.
        double value = ((buffer[offset + 0] & 0xFFL) << 0) | ((buffer[offset + 1] & 0xFFL) << 8)
                | ((buffer[offset + 2] & 0xFFL) << 16) | ((buffer[offset + 3] & 0xFFL) << 24)
                | ((buffer[offset + 4] & 0xFFL) << 32) | ((buffer[offset + 5] & 0xFFL) << 40)
                | ((buffer[offset + 6] & 0xFFL) << 48) | ((buffer[offset + 7] & 0xFFL) << 56);
        position += 8;
        return value;
    }

    /**
     * Performs no range check, so later reads and writes fail if value lies outside the array.
     */
    public final void setPosition(int value) {
        position = value;
    }

    /**
     * Reads eight bytes, low byte first: 01 followed by seven zero bytes gives 1.
     */
    public final long readLong() {
        int offset = position;
        long value = ((buffer[offset + 0] & 0xFFL) << 0) | ((buffer[offset + 1] & 0xFFL) << 8)
                | ((buffer[offset + 2] & 0xFFL) << 16) | ((buffer[offset + 3] & 0xFFL) << 24)
                | ((buffer[offset + 4] & 0xFFL) << 32) | ((buffer[offset + 5] & 0xFFL) << 40)
                | ((buffer[offset + 6] & 0xFFL) << 48) | ((buffer[offset + 7] & 0xFFL) << 56);
        position += 8;
        return value;
    }

    /**
     * Drops count bytes from the front by shifting the rest down. With position 10 and count 4,
     * bytes 4 to 9 move to 0 to 5 and position becomes 6. A count at or above position simply sets
     * position to 0.
     */
    public final void discard(int count) {
        if (count >= position) {
            position = 0;
        } else {
            position -= count;
        }

        if (position > 0) {
            System.arraycopy(buffer, count, buffer, 0, position);
        }
    }

    /**
     * Works like readCStringWithCharset but uses the default charset, and position likewise stops
     * on the zero byte.
     */
    public final String readCString() {
        int end = buffer.length;
        byte[] data = buffer;
        int pos = position;
        while (pos < end && data[pos] != 0) {
            pos++;
        }

        int len = pos - position;
        String result = new String(data, position, len);
        position += len;
        return result;
    }

    /**
     * Moves position without writing or checking bounds, so the skipped bytes keep their old
     * contents.
     */
    public final void skip(int count) {
        position += count;
    }

    public final String readIpAddress() {
        int offset = position;
        String ip = new StringBuffer().append(String.valueOf(buffer[offset] & 0xFF)).append(".")
                .append(String.valueOf(buffer[offset + 1] & 0xFF)).append(".")
                .append(String.valueOf(buffer[offset + 2] & 0xFF)).append(".")
                .append(String.valueOf(buffer[offset + 3] & 0xFF)).toString();
        position += 4;
        return ip;
    }

    /**
     * Returns the backing array itself, which may be longer than the bytes written; getPosition
     * gives the written length.
     */
    public final byte[] getData() {
        return buffer;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Only rewinds position; the contents stay as they are.
     */
    public final void reset() {
        position = 0;
    }
}
