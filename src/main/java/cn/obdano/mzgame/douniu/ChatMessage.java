/*
 * Holds one chat entry's fields: an id, nickname, account, time, content, avatar address, text
 * colour and three counts. Callers fill it through setters, and ChatAdapter reads it back when it
 * binds a row.
 */
package cn.obdano.mzgame.douniu;

/**
 * 消息对象
 */
final class ChatMessage {
    
    /**
     * One chat row. textColor is 0 until set. Counts are kept as strings and shown with a ":"
     * prefix. The nickname is also shown as the account.
     */
    private int messageId;
    /**
     * Set once in the constructor; nothing in this class reads it.
     */
    final ChatActivity chatActivity;
    private String fightCount;
    private String time;
    private String content;
    private String nickname;
    private String account;
    /**
     * Passed unchanged to ChatActivity.getAvatar when the row is bound.
     */
    private String headImage;
    private String digCount;
    /**
     * ChatAdapter passes this int to CommonUtils.toColor when it sets the content text colour.
     */
    private int textColor;
    private String replyCount;
    
    /**
     * Private, so a ChatMessage can only be made through the two-argument constructor below.
     */
    private ChatMessage(ChatActivity activity) {
        chatActivity = activity;
    }

    /**
     * @param activity 聊天对话框
     * @param unused 不使用
     */
    ChatMessage(ChatActivity activity, byte unused) {
        // The byte argument is ignored; all construction goes through the private constructor.
        this(activity);
    }

    public final int getMessageId() {
        return messageId;
    }

    public final void setMessageId(int id) {
        messageId = id;
    }

    public final void setDigCount(String count) {
        digCount = count;
    }

    public final String getDigCount() {
        return digCount;
    }

    public final void setTextColor(int color) {
        textColor = color;
    }

    public final void setFightCount(String count) {
        fightCount = count;
    }

    public final String getFightCount() {
        return fightCount;
    }

    public final void setTime(String timeStr) {
        time = timeStr;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String text) {
        content = text;
    }

    public final void setNickname(String name) {
        nickname = name;
    }

    public final String getTime() {
        return time;
    }

    public final void setAccount(String name) {
        account = name;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setHeadImage(String imageUrl) {
        headImage = imageUrl;
    }

    public final String getAccount() {
        return account;
    }

    public final void setReplyCount(String count) {
        replyCount = count;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final String getHeadImage() {
        return headImage;
    }

    public final String getReplyCount() {
        return replyCount;
    }
}
