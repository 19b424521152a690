/*
 * Holds one reply in ChatReplyActivity's list, filled through its setters. ReplyAdapter reads
 * account, head path, time, content and colour. ChatReplyHandler and SendCallback read messageId
 * from the first or last item to anchor paging requests.
 */
package cn.obdano.mzgame.douniu;

final class ReplyItem
{

	/**
	 * A raw int that ReplyAdapter converts into a text colour with CommonUtils.toColor.
	 */
	private int color;
	private String headPath;
	private int index;
	private int messageId;
	final ChatReplyActivity activity;
	private String account;
	private String content;
	private String addTime;
	
    ReplyItem(ChatReplyActivity chatReplyActivity)
	{
		this.activity = chatReplyActivity;
	}
    public final String getAccount()
    {
        return account;
    }

    public final void setIndex(int i)
    {
        index = i;
    }

    public final void setAccount(String s)
    {
        account = s;
    }

    public final String getHeadPath()
    {
        return headPath;
    }

    public final void setColor(int i)
    {
        color = i;
    }

    public final void setHeadPath(String s)
    {
        headPath = s;
    }

    public final String getContent()
    {
        return content;
    }

    public final void setMessageId(int i)
    {
    	messageId = i;
    }

    public final void setContent(String s)
    {
        content = s;
    }

    public final int getColor()
    {
        return color;
    }

    public final void setAddTime(String s)
    {
        addTime = s;
    }

    public final String getAddTime()
    {
        return addTime;
    }
    
    public final int getMessageId()
    {
    	return messageId;
    }
}
