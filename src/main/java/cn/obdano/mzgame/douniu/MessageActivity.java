/*
 * Builds the message screen. It binds a MessageAdapter to the list, opens a MessageDatabase and
 * wires the back and clean buttons. Each of the two tab images gets a listener that holds both
 * tabs, so either tab can change the pair. The activity registers itself with ActivityStack, and
 * its handleMessage handles no message.
 */
package cn.obdano.mzgame.douniu;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.MessageDatabase;

public class MessageActivity extends BaseActivity {

    ListView messageList;

    MessageAdapter messageAdapter;

    MessageDatabase messageManager;

    int messageType;

    // 在列表线程中刷新消息列表
    static void refreshList(MessageActivity activity) {
        // post queues ListScrollRunnable on the list's UI thread instead of running it now;
        // onCreate must already have set messageList, or this throws NullPointerException.
        activity.messageList.post(new ListScrollRunnable(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

        this.messageList = (ListView) findViewById(R.id.list);
        this.messageAdapter = new MessageAdapter(this, this);
        this.messageList.setAdapter(this.messageAdapter);
        this.messageManager = new MessageDatabase(this);

        // ----- 功能的初始化 --------------------------
        ImageView close = (ImageView) findViewById(R.id.back);
        close.setOnClickListener(new MessageCloseListener(this));

        ImageView clean = (ImageView) findViewById(R.id.clean);
        clean.setOnClickListener(new MessageClearListener(this));

        // ----- 功能的初始化结束 --------------------------

        // ----- 两个选项卡-------------------------------
        ImageView systemMessage = (ImageView) findViewById(R.id.systemMessage);
        ImageView personalMessage = (ImageView) findViewById(R.id.personalMessage);
        // Both tab listeners receive both image views, so a click on either tab can update the
        // look of the pair together.
        systemMessage.setOnClickListener(new MessageFirstTabListener(this, systemMessage, personalMessage));
        personalMessage.setOnClickListener(new MessageSecondTabListener(this, systemMessage, personalMessage));
        // ----- 两个选项卡初始化结束 ------------------------------

        // 加入入栈管理,由系统统一管理
        ActivityStack.push(this);
    }

    /**
     * Returning false for every message means this activity handles none itself.
     */
    @Override
    protected final boolean handleMessage(Message message) {
        return false;
    }

}
