/*
 * Shows ranking lists fetched from a server: wealth, hero total, month and week, and a journey
 * ranking that uses the game.rank.online method. Each load method stores the rank kind in
 * rankType. It then builds an HttpRequest aimed at AppSettings.stageUrl, opens the loading dialog
 * with a cancel button bound to that request, and submits a task to the executor. When the HTTP
 * layer calls onResponse, the body is read into one string and posted to uiHandler with a message
 * code chosen from rankType. On creation, cached records younger than ten minutes are shown
 * instead of fetching.
 */
package cn.obdano.mzgame.douniu;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class RankActivity extends BaseActivity implements HttpResponseListener{
	int pendingIndex = 0;
	private int pendingFlag = 0;
	/**
	 * Replaced in onCreate by a shallow clone of RecordStore's items when the cache is fresh,
	 * after which rankAdapter is told the data changed.
	 */
	ArrayList rankList = new ArrayList();
	RankListAdapter rankAdapter;
	 Resources resources;
	 private GameConfig user; 
	 /**
	  * Set by whichever load method ran last and read by onResponse to pick the message code, so a
	  * reply is labelled by the current kind, not by the kind its request was made for.
	  */
	 private RankType rankType;
	 /**
	  * A fixed pool of five threads made in onCreate; resetRankState nulls it and onDestroy shuts
	  * down whichever pool is current.
	  */
	 ExecutorService executor ;
	 
	 LinearLayout dateLayout ;
	 TextView thirdTitle;
	 ListView rankListView ;
	 /**
	  * Receives the result strings from onResponse under codes 1, 2, 3, 4 and 6, and is also the
	  * handler given to every HttpRequest.
	  */
	 Handler uiHandler = new RankHandler(this);
	 /**
	  * Created lazily by showLoading and reused for every later load.
	  */
	 MsgBox loadingDialog;
	 
	 /**
	  * Joins all lines with their line terminators dropped and decodes with the platform default
	  * charset; an empty body yields an empty string, and the caller owns and closes the stream.
	  */
	 private static String readStream(InputStream in)
				throws IOException {
			StringBuilder contents = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line = reader.readLine();
			while (line != null) {
				contents.append(line);
				line = reader.readLine();
			}
			return contents.toString();
		}
	 
	/**
	 * Each branch acts only on an OK response: it reads the body, obtains a Message from the
	 * handler argument, but sends it through uiHandler. The codes are wealth 1, hero total 2,
	 * month 3, week 4 and journey 6; no branch uses 5.
	 */
	@Override
	public final void onResponse(HttpRequest request, Handler handler)
	{
		InputStream in = null;
		if (rankType == RankType.wealth)
		{
			// A response that is not OK is not read, and no message is sent for it.
			if (request.isResponseOk())
			{
				try {
					in = request.getResponseStream();
					String result = readStream(in);
					Message msg = handler.obtainMessage(1);
					msg.obj =  result;
					this.uiHandler.sendMessage(msg);
				} 
				catch (Exception e) {
					// A read failure is only logged, so uiHandler gets no message for this
					// request.
					ExceptionLogger.logException(e);
				}
				finally
				{
					// Disconnect runs whether the message was sent or the read failed, and it runs
					// before the stream itself is closed.
					if (request != null)
					{
						request.disconnect();
					}
					if(in != null)
					{
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					}
				}
			}			
		}
		else if (rankType == RankType.heroTotal)
		{
			if (request.isResponseOk())
			{
				try {
					in = request.getResponseStream();
					String result = readStream(in);
					Message msg = handler.obtainMessage(2);
					msg.obj =  result;
					this.uiHandler.sendMessage(msg);
				} 
				catch (Exception e) {
					ExceptionLogger.logException(e);
				}
				finally
				{
					if (request != null)
					{
						request.disconnect();
					}
					if(in != null)
					{
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					}
				}
			}			
		}
		else if (rankType == RankType.heroMonth)
		{
			if (request.isResponseOk())
			{
				try {
					in = request.getResponseStream();
					String result = readStream(in);
					Message msg = handler.obtainMessage(3);
					msg.obj =  result;
					this.uiHandler.sendMessage(msg);
				} 
				catch (Exception e) {
					ExceptionLogger.logException(e);
				}
				finally
				{
					if (request != null)
					{
						request.disconnect();
					}
					if(in != null)
					{
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					}
				}
			}			
		}
		else if (rankType == RankType.heroWeek)
		{
			if (request.isResponseOk())
			{
				try {
					in = request.getResponseStream();
					String result = readStream(in);
					Message msg = handler.obtainMessage(4);
					msg.obj =  result;
					this.uiHandler.sendMessage(msg);
				} catch (Exception e) {
					ExceptionLogger.logException(e);
				}
				finally
				{
					if (request != null)
					{
						request.disconnect();
					}
					if(in != null)
					{
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					}
				}
			}			
		}
		else if (rankType == RankType.Journey)
		{
			// Same steps as the other branches, with code 6.
			if (request.isResponseOk())
			{
				try {
					in = request.getResponseStream();
					String result = readStream(in);
					Message msg = handler.obtainMessage(6);
					msg.obj =  result;
					this.uiHandler.sendMessage(msg);
				} catch (Exception e) {
					ExceptionLogger.logException(e);
				}
				finally
				{
					if (request != null)
					{
						request.disconnect();
					}
					if(in != null)
					{
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
					}
				}
			}			
		}
		
	}
	@Override
	protected final boolean handleMessage(Message msg) 
	{
		return false;
	}
	/**
	 * Every loader keeps the same order: rankType is set first so onResponse labels the reply, and
	 * the dialog is shown before submitting so cancel is bound to this request. For user id 42
	 * with account abc, the token is the XOR encoding of UserID=42&Accounts=abc.
	 */
	public final void loadWealthRank()
	{
		rankType = RankType.wealth;
		
		// A fresh request per load; the cancel listener and the submitted task both hold this same
		// instance.
		HttpRequest request =  new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(uiHandler);
		String loadingMsg = "正在获取排行...";
		
		showLoading(loadingMsg, request);
		
        String userId = "UserID=" + user.ownUserId +"&Accounts=" + user.ownAccount;
        String token = CommonUtils.xorEncode(userId);
        String paramStr = "Method=game.rank.rich&&KindID=" + (int) AppSettings.appVersion;
        // Only the encoded method string travels in input; the user identity goes to the task
        // separately as the token.
        String queryString = "m=api&input=" + CommonUtils.xorEncode(paramStr);
        // The Future returned by submit is discarded; results come back through onResponse and
        // uiHandler.
        executor.submit(new WealthRankTask(this,request, queryString, token));
	}
	public final void loadHeroTotal()
	{
		rankType = RankType.heroTotal;
		
		HttpRequest request =  new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(uiHandler);
		String loadingMsg = "正在获取排行...";
		
		showLoading(loadingMsg, request);
		
        String userId = "UserID=" + user.ownUserId +"&Accounts=" + user.ownAccount;
        String token = CommonUtils.xorEncode(userId);
        // Type selects the hero period: 0 here, 1 in loadHeroMonth, 2 in loadHeroWeek; otherwise
        // the three hero loaders match.
        String paramStr = "Method=game.rank.hero&KindID=" + (int) AppSettings.appVersion + "&Type=" + 0;
        String queryString = "m=api&input=" + CommonUtils.xorEncode(paramStr);
        executor.submit(new HeroTotalRankTask(this,request, queryString, token));
	}
	public final void loadHeroMonth()
	{
		rankType = RankType.heroMonth;
		
		HttpRequest request =  new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(uiHandler);
		String loadingMsg = "正在获取排行...";
		
		showLoading(loadingMsg, request);
		
        String userId = "UserID=" + user.ownUserId +"&Accounts=" + user.ownAccount;
        String token = CommonUtils.xorEncode(userId);
        String paramStr = "Method=game.rank.hero&KindID=" + (int) AppSettings.appVersion + "&Type=" + 1;
        String queryString = "m=api&input=" + CommonUtils.xorEncode(paramStr);
        executor.submit(new HeroMonthRankTask(this,request, queryString, token));
	}
	public final void loadHeroWeek()
	{
		rankType = RankType.heroWeek;
		
		HttpRequest request =  new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(uiHandler);
		String loadingMsg = "正在获取排行...";
		
		showLoading(loadingMsg, request);
		
        String userId = "UserID=" + user.ownUserId +"&Accounts=" + user.ownAccount;
        String token = CommonUtils.xorEncode(userId);
        String paramStr = "Method=game.rank.hero&KindID=" + (int) AppSettings.appVersion + "&Type=" + 2;
        String queryString = "m=api&input=" + CommonUtils.xorEncode(paramStr);
        executor.submit(new HeroWeekRankTask(this,request, queryString, token));
	}
	
	public final void loadJourneyRank()
	{
		rankType = RankType.Journey;
		HttpRequest request =  new HttpRequest(this);
		request.setUrl(AppSettings.stageUrl);
		request.setHandler(uiHandler);
		String loadingMsg ="正在获取排行...";
		showLoading(loadingMsg, request);
		String userId = "UserID=" + user.ownUserId + "&Accounts=" + user.ownAccount;
        String token = CommonUtils.xorEncode(userId);
        // Unlike the hero loaders, Type is not fixed here; it comes from OnlineRankCache.getMode().
        String paramStr = "Method=game.rank.online&KindID=" + (int) AppSettings.appVersion + "&Type=" + OnlineRankCache.getMode();
        String queryString = "m=api&input=" + CommonUtils.xorEncode(paramStr);
        executor.submit(new JourneyRankTask(this,request, queryString, token));
	}
	
	/**
	 * One dialog is reused across loads, so the message passed on later calls is not applied. Each
	 * call rebinds the cancel button to a new listener holding the current request, so cancelling
	 * targets the latest load.
	 */
	private void showLoading(String loadingMsg,HttpRequest request)
	{
		if (loadingDialog == null)
		{
			loadingDialog = new MsgBox(this, loadingMsg, MsgBoxType.mbLoading);
		}
		RankCancelClickListener cancelClickListener = new RankCancelClickListener(this, request);
		loadingDialog.getCancelButton().setOnClickListener(cancelClickListener);
		loadingDialog.showLoading();
	}
	
	// Runs the given activity's list task on the rank list view's UI thread
	static void refreshRankList(RankActivity activity)
	{
		// post queues the task on the view's message queue, so it runs later on the UI thread, not
		// before this method returns.
		activity.rankListView.post(new ScrollToTopTask(activity));
	}
	
	// Drops the shut-down pool; the cancel listener creates the next one
	static void resetRankState(RankActivity activity)
	{
		activity.executor = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full screen and no title are requested before super.onCreate and setContentView;
		// requestWindowFeature must come before content is set or Android throws.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rank);
		
		dateLayout = (LinearLayout)findViewById(R.id.date);
		thirdTitle = (TextView)findViewById(R.id.third_title);

		
		rankListView = (ListView)findViewById(R.id.rankContent);
		rankAdapter = new RankListAdapter(this, this);
		rankListView.setAdapter(rankAdapter);
		
		// Created before any load starts, because loadWealthRank below submits to it.
		executor = Executors.newFixedThreadPool(5);
		final ImageView totalIV = (ImageView) findViewById(R.id.total);
		final ImageView monthIV = (ImageView) findViewById(R.id.month);
		final ImageView weekIV = (ImageView) findViewById(R.id.week);
		totalIV.setOnClickListener(new TotalTabClickListener(this, totalIV, monthIV, weekIV));
		monthIV.setOnClickListener(new MonthTabClickListener(this, totalIV, monthIV, weekIV));
		weekIV.setOnClickListener(new WeekTabClickListener(this, totalIV, monthIV, weekIV));
		
		final ImageView balanceIV = (ImageView) findViewById(R.id.wealth);
		final ImageView heroIV = (ImageView) findViewById(R.id.hero);
		final ImageView onlineIV = (ImageView) findViewById(R.id.journey);
		
		balanceIV.setOnClickListener(new WealthTabClickListener(this, balanceIV, heroIV,  onlineIV));
		// The hero and journey listeners also receive the three period views, while the wealth
		// listener gets only the three top-level tabs.
		heroIV.setOnClickListener(new WinCountTabClickListener(this, totalIV, monthIV, weekIV, heroIV, balanceIV,  onlineIV));
		onlineIV.setOnClickListener(new OnlineTimeTabClickListener(this, totalIV, monthIV, weekIV, onlineIV, heroIV, balanceIV));
		
		((ImageView) findViewById(R.id.back)).setOnClickListener(new RankBackClickListener(this));
		
		resources = getResources();
		// Must be assigned before loadWealthRank reads ownUserId and ownAccount.
		user = GameConfig.getInstance();
		// A nonzero timestamp saved 5 minutes ago gives 300000 < 600000, so the cached items are
		// shown with no request. A zero timestamp, or one 11 minutes old, clears the store and
		// fetches the wealth ranking.
		if (RecordStore.timestamp != 0 && System.currentTimeMillis() - RecordStore.timestamp < 600000)
		{
			// clone is shallow: the list is new, but its elements are shared with RecordStore.
			rankList = (ArrayList)RecordStore.getItems().clone();
			rankAdapter.notifyDataSetChanged();
		}
		else
		{
			RecordStore.clear();
			loadWealthRank();
		}
	}
	
	// The pool in use (a cancel replaces the first one) ends with the screen
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets tasks already submitted finish but refuses new ones.
		executor.shutdown();
	}
	
}
