/*
 * Serializable value object for one inbox entry, filled either through its setters or from a
 * database Cursor by loadFromCursor. That method expects the columns in the fixed order id, flags,
 * category, title, content, receive time, read, user id. pinned is not read from the cursor and
 * keeps its default of false.
 */
package cn.obdano.mzgame.douniu.common;

import android.database.Cursor;

import java.io.Serializable;

public final class InboxMessage implements Serializable {
    private long receiveTime;
    private short flags;
    private int userId;
    private String content;
    private String title;
    private short category;
    private boolean pinned = false;
    private boolean read;
    /**
     * Unlike the other fields, id is public, so callers can set it directly; loadFromCursor
     * overwrites it.
     */
    public long id;

    public final boolean loadFromCursor(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.flags = cursor.getShort(1);
        this.category = cursor.getShort(2);
        this.title = cursor.getString(3);
        this.content = cursor.getString(4);
        this.receiveTime = cursor.getLong(5);
        // The row counts as read only when this column is exactly 1; 0, 2 or any other value leave
        // it unread.
        int read = cursor.getInt(6);
        this.userId = cursor.getInt(7);
        this.read = read == 1;
        // Returns true unconditionally, so callers cannot use the result to detect a bad row.
        return true;
    }

    public final void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public final long getReceiveTime() {
        return this.receiveTime;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setCategory(short category) {
        this.category = category;
    }

    public final short getCategory() {
        return this.category;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final boolean isPinned() {
        return this.pinned;
    }
}
