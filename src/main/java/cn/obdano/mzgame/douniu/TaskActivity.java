/*
 * Task screen with three tabs, whose index is sent as the request Type. loadTasks fetches the
 * current tab's list (game.task.get) and getPrize claims a reward (game.task.done). Each sets
 * currentType, shows the shared loading dialog and submits a runnable to the executor. onResponse
 * reads the body and, depending on currentType, sends message 1 or 2 to TaskMessageHandler.
 * parseTaskList and parsePrizeResult turn the text into PropInfo rows or a reward result. Because
 * currentType is one field, a reply is routed by whichever request started last.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.net.HttpRequest;
import cn.obdano.mzgame.douniu.net.HttpResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseActivity implements HttpResponseListener {
    TaskListAdapter adapter;
    MsgBox loadingDialog;
    /**
     * Per-tab snapshots filled by parseTaskList for tabs 0, 1 and 2; tasks is the list most
     * recently parsed.
     */
    ArrayList systemTasks = new ArrayList();
    ArrayList dayTasks = new ArrayList();
    ArrayList finishedTasks = new ArrayList();
    ArrayList tasks = new ArrayList();
    /**
     * Sent as Type in loadTasks and used to choose which snapshot parseTaskList fills.
     */
    int tabIndex = 0;
    Handler handler = new TaskMessageHandler(this);
    ListView listView;
    ExecutorService executor;
    private TaskKind currentType;
    private GameConfig gameInfo;

    /**
     * Joins lines with no separator and the default charset, like the copy in StartActivity.
     */
    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        line = reader.readLine();
        while (line != null) {
            sb.append(line);
            line = reader.readLine();
        }
        return sb.toString();
    }

    /**
     * The dialog is reused, so its text is reset on every call; the cancel listener is rebound to
     * the new request.
     */
    private void showLoadingDialog(String message, HttpRequest httpRequest) {
        if (loadingDialog == null) {
            loadingDialog = new MsgBox(this, message, MsgBoxType.mbLoading);
        }
        loadingDialog.getTextView().setText(message);
        TaskCancelClickListener cancelListener = new TaskCancelClickListener(this, httpRequest);
        loadingDialog.getCancelButton().setOnClickListener(cancelListener);
        loadingDialog.showLoading();
    }

    /**
     * Result "1" searches tasks by id and shows a success box whose OK button passes the matching
     * PropInfo to TaskRefreshClickListener; duplicate ids would each get a box. "-1" and "-999"
     * show failure messages, and any other value shows nothing.
     */
    private void handlePrizeResult(String result, String taskId) {
        if (result.equals("1")) {
            /*
			 * 领取成功
			 */
            int count = tasks.size();
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    PropInfo propInfo = (PropInfo) tasks.get(i);
                    if (propInfo.getPropId().equals(taskId)) {
                        //提示：领取成功
                        MsgBox msgBox = new MsgBox(this, "领取奖励成功！", MsgBoxType.mbOk);
                        TaskRefreshClickListener confirmListener = new TaskRefreshClickListener(this, msgBox, propInfo);
                        msgBox.getOkButton().setOnClickListener(confirmListener);
                        msgBox.showCentered();
                    }
                }
            }
        } else if (result.equals("-1")) {
            //失败
            MsgBox.show(this, "领取奖励失败！", false);
        } else if (result.equals("-999")) {
            //异常
            MsgBox.show(this, "服务器出现异常！", false);
        }
    }

    static void updateTaskView(TaskActivity activity) {
        // Posting to the list view runs the scroll on the UI thread after pending layout.
        activity.listView.post(new ScrollToTopRunnable(activity));
    }

    static void resetTaskState(TaskActivity activity) {
        // loadTasks and getPrize recreate the pool when it is null.
        activity.executor = null;
    }

    public final void loadTasks() {
        this.currentType = TaskKind.TASK;
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.setUrl(AppSettings.stageUrl);
        //设置handler
        httpRequest.setHandler(handler);
        String itemText = "正在获取任务...";
        showLoadingDialog(itemText, httpRequest);
        // Needs gameInfo, which onCreate assigns before its first loadTasks call.
        String data = "UserID=" + gameInfo.ownUserId + "&Accounts=" + gameInfo.ownAccount;
        // Both the query method and the body are xorEncoded; tabIndex 1, for example, sends
        // Type=1.
        final String url = "m=api&input=" + CommonUtils.xorEncode("Method=game.task.get&KindID=" + (int) AppSettings.appVersion + "&Type=" + tabIndex);
        final String body = CommonUtils.xorEncode(data);
        if (executor == null) {
            // The replacement pool has five threads, while onCreate builds three.
            executor = Executors.newFixedThreadPool(5);
        }
        Runnable r = new TaskDataRequestRunnable(this, httpRequest, url, body);
        executor.submit(r);
    }

    @Override
    public final void onResponse(HttpRequest httpRequest, Handler taskH) {
        // Both branches disconnect and close the stream in finally. A reply that isn't ok, or a
        // read that throws, sends no message and only logs the error.
        if (this.currentType == TaskKind.TASK) {
            if (httpRequest.isResponseOk()) {
                InputStream is = null;
                try {
                    is = httpRequest.getResponseStream();
                    final String s = readStream(is);
                    Message msg = handler.obtainMessage(1);
                    msg.obj = s;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.logException(e);
                } finally {
                    if (httpRequest != null) {
                        httpRequest.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                            is = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (this.currentType == TaskKind.GET_PRIZE) {
            if (httpRequest.isResponseOk()) {
                InputStream is = null;
                try {
                    is = httpRequest.getResponseStream();
                    final String s = readStream(is);
                    Message msg = handler.obtainMessage(2);
                    msg.obj = s;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionLogger.logException(e);
                } finally {
                    if (httpRequest != null) {
                        httpRequest.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            ExceptionLogger.logException(e);
                        }
                    }
                }
            }
        }
    }

    public final void getPrize(String taskId) {
        this.currentType = TaskKind.GET_PRIZE;
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.setUrl(AppSettings.stageUrl);
        //设置handler
        httpRequest.setHandler(handler);
        String itemText = "正在领取奖励，请稍候...";
        showLoadingDialog(itemText, httpRequest);
        // Claims use the same user fields as loadTasks; only the method and TaskID differ.
        String data = "UserID=" + gameInfo.ownUserId + "&Accounts=" + gameInfo.ownAccount;
        final String body = CommonUtils.xorEncode(data);
        final String url = "m=api&input=" + CommonUtils.xorEncode("Method=game.task.done&TaskID=" + taskId);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
        Runnable r = new TaskRequestRunnable(this, httpRequest, url, body);
        executor.submit(r);
    }

    @Override
    protected final boolean handleMessage(Message msg) {
        return false;
    }

    public final void parseTaskList(String s) throws JSONException {
        // Null text and "[" are skipped without touching tasks.
        if (s != null && !s.equals("[")) {
            JSONArray jsonArray = new JSONArray(s);
            final int arraySize = jsonArray.length();
            tasks.clear();
            for (int i = 0; i < arraySize; i++) {
                JSONObject jsonItem = (JSONObject) jsonArray.get(i);
                String taskId = jsonItem.getString("TaskID");
                String name = jsonItem.getString("Name");
                String prize = jsonItem.getString("Prize");
                String target = jsonItem.getString("PrizeName");
                String progress = jsonItem.getString("Progress");
                String isDone = jsonItem.getString("Isdone");
                // PropInfo fields are reused for task data: propId holds TaskID, note holds Prize,
                // price holds PrizeName, kindId holds Progress and icon holds Isdone. Any reader
                // of these rows must use those meanings.
                PropInfo prop = new PropInfo();
                prop.setPropId(taskId);
                prop.setName(name);
                prop.setNote(prize);
                prop.setPrice(target);
                prop.setKindId(progress);
                prop.setIcon(isDone);
                tasks.add(prop);
            }
            // Each snapshot is a shallow clone, so a later tasks.clear() leaves it intact. If a
            // key is missing, the exception comes after tasks was cleared and leaves it partly
            // rebuilt.
            switch (tabIndex) {
                case 0:
                    systemTasks = (ArrayList) tasks.clone();
                    break;
                case 1:
                    dayTasks = (ArrayList) tasks.clone();
                    break;
                case 2:
                    finishedTasks = (ArrayList) tasks.clone();
                    break;
                default:
                    break;
            }
        }
    }

    public final void parsePrizeResult(String s) throws JSONException {
        if (s != null && !s.equals("[")) {
            JSONObject jsonData = new JSONObject(s);
            String result = jsonData.getString("Result");
            String taskId = jsonData.getString("TaskID");
            // Score is stored as gold before the result is handled, even for "-1"; non-integer
            // text makes Integer.valueOf throw.
            String score = jsonData.getString("Score");
            gameInfo.gold = Integer.valueOf(score);
            handlePrizeResult(result, taskId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.task);
        listView = (ListView) findViewById(R.id.taskList);
        // A ColorDrawable of 0 is fully transparent, so rows are separated only by a 7-pixel gap.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(7);
        adapter = new TaskListAdapter(this, this);
        listView.setAdapter(adapter);
        ImageView systemTask = (ImageView) findViewById(R.id.systemTask);
        ImageView dayTask = (ImageView) findViewById(R.id.dayTask);
        ImageView finishTask = (ImageView) findViewById(R.id.finishTask);
        // Must exist before loadTasks; loadTasks also recreates it if resetTaskState cleared it.
        executor = Executors.newFixedThreadPool(3);
        systemTask.setOnClickListener(new TaskTabFirstClickListener(this, systemTask, dayTask, finishTask));
        dayTask.setOnClickListener(new TaskTabSecondClickListener(this, systemTask, dayTask, finishTask));
        finishTask.setOnClickListener(new TaskTabThirdClickListener(this, systemTask, dayTask, finishTask));
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new TaskBackClickListener(this));
        gameInfo = GameConfig.getInstance();
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because resetTaskState may have cleared it.
        if (executor != null) {
            executor.shutdown();
        }
    }
}
