/*
 * Turns server replies posted to the rank screen into visible lists, with the work chosen by
 * msg.what. Code 1 fills RecordStore for the wealth view. Codes 2, 3 and 4 fill HeroRankCache and
 * stamp its first, second or third time. Code 6 fills OnlineRankCache, and code 5 reports a
 * network failure. Each data case dismisses the loading dialog and skips a null or "[" reply. It
 * then parses a JSON array of objects, adds one RankEntry per object to the cache, stamps the time
 * and shows a clone of the cached list. The tab listeners read those stamps to decide whether to
 * fetch again.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handleMessage runs on the thread of the Looper this handler is bound to. That must be the UI
 * thread, because the method touches views and the adapter.
 */
final class RankHandler extends Handler {

	final RankActivity rankActivity;
	
	RankHandler(RankActivity rankActivity) {
		this.rankActivity = rankActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Codes with no case here are ignored, and the loading dialog then stays open.
		switch (msg.what)
		{
		case 1:
			{
				// The dialog is dismissed before the reply is checked, so it closes even when a
				// null or "[" reply leaves the list as it was.
				if (this.rankActivity.loadingDialog != null)
					this.rankActivity.loadingDialog.dismiss();
				
				String responsesText = (String) msg.obj;
				if (responsesText == null || responsesText.equals("[")) 
					break;
				
				try
				{
					// new JSONArray throws JSONException on text that is not a JSON array, which
					// leads to the same failure message as a bad entry.
					JSONArray jsonItems = new JSONArray(responsesText);
					JSONObject jsonObject = null;
					int count = jsonItems.length();
					// Every assignment to rankList in these files stores a clone, so clearing it
					// here leaves the cache lists intact.
					this.rankActivity.rankList.clear();
					RankEntry rankEntry;
					// A missing Score, Rank or Accounts key makes getString throw, and control
					// goes to the catch below. Entries added before that object stay in
					// RecordStore.
					for (int i = 0; i < count; i++) {
						jsonObject = (JSONObject) jsonItems.get(i);
						String score = jsonObject.getString("Score");
						String rank = jsonObject.getString("Rank");
						String userName = jsonObject.getString("Accounts");
						rankEntry = new RankEntry();
						rankEntry.setAccounts(userName);
						rankEntry.setRank(rank);
						rankEntry.setScore(score);
						// Entries go to the cache, not to rankList; rankList receives them only
						// through the clone below.
						RecordStore.add(rankEntry);
					}
					
					// Stamped only once a list has arrived, so a failed or cancelled fetch is tried again.
					RecordStore.timestamp = System.currentTimeMillis();
					// rankList is replaced before refreshRankList and notifyDataSetChanged,
					// because the adapter's count and rows read it directly.
					this.rankActivity.rankList = (ArrayList<RankEntry>) RecordStore.getItems().clone();
					RankActivity.refreshRankList(this.rankActivity);
					this.rankActivity.rankAdapter.notifyDataSetChanged();
				}
				catch (JSONException ex)
				{
					MsgBox.show(this.rankActivity, "获取排行数据失败！", false);
				}
				break;
			}
		case 2:
			{
				if (this.rankActivity.loadingDialog != null)
					this.rankActivity.loadingDialog.dismiss();
				
				String responsesText = (String) msg.obj;
				if (responsesText == null || responsesText.equals("[")) 
					break;
				
				try
				{
					JSONArray jsonItems = new JSONArray(responsesText);
					JSONObject jsonObject = null;
					int count = jsonItems.length();
					this.rankActivity.rankList.clear();
					RankEntry rankEntry;
					for (int i = 0; i < count; i++) {
						jsonObject = (JSONObject) jsonItems.get(i);
						// Codes 2, 3 and 4 all read "WinCount" into HeroRankCache. They differ only
						// in which of its three lists is displayed.
						String score = jsonObject.getString("WinCount");
						String rank = jsonObject.getString("Rank");
						String userName = jsonObject.getString("Accounts");
						rankEntry = new RankEntry();
						rankEntry.setAccounts(userName);
						rankEntry.setRank(rank);
						rankEntry.setScore(score);
						HeroRankCache.addItem(rankEntry);
					}
					
					// TotalTabClickListener and WinCountTabClickListener compare firstTime against
					// 600000 ms to decide whether this list is still fresh.
					HeroRankCache.firstTime = System.currentTimeMillis();
					this.rankActivity.rankList = (ArrayList<RankEntry>) HeroRankCache.getFirstList().clone();
					RankActivity.refreshRankList(this.rankActivity);
					this.rankActivity.rankAdapter.notifyDataSetChanged();
				}
				catch (JSONException ex)
				{
					MsgBox.show(this.rankActivity, "获取排行数据失败！", false);
				}
				break;
			}
		case 3:
			{
				if (this.rankActivity.loadingDialog != null)
					this.rankActivity.loadingDialog.dismiss();
				
				String responsesText = (String) msg.obj;
				if (responsesText == null || responsesText.equals("[")) 
					break;
				
				try
				{
					JSONArray jsonItems = new JSONArray(responsesText);
					JSONObject jsonObject = null;
					int count = jsonItems.length();
					this.rankActivity.rankList.clear();
					RankEntry rankEntry;
					for (int i = 0; i < count; i++) {
						jsonObject = (JSONObject) jsonItems.get(i);
						String score = jsonObject.getString("WinCount");
						String rank = jsonObject.getString("Rank");
						String userName = jsonObject.getString("Accounts");
						rankEntry = new RankEntry();
						rankEntry.setAccounts(userName);
						rankEntry.setRank(rank);
						rankEntry.setScore(score);
						HeroRankCache.addItem(rankEntry);
					}
					
					// MonthTabClickListener tests secondTime against the same ten-minute limit.
					HeroRankCache.secondTime = System.currentTimeMillis();
					this.rankActivity.rankList = (ArrayList<RankEntry>) HeroRankCache.getSecondList().clone();
					RankActivity.refreshRankList(this.rankActivity);
					this.rankActivity.rankAdapter.notifyDataSetChanged();
				}
				catch (JSONException ex)
				{
					MsgBox.show(this.rankActivity, "获取排行数据失败！", false);
				}
				break;
			}
		case 4:
			{
				if (this.rankActivity.loadingDialog != null)
					this.rankActivity.loadingDialog.dismiss();
				
				String responsesText = (String) msg.obj;
				if (responsesText == null || responsesText.equals("[")) 
					break;
				
				try
				{
					JSONArray jsonItems = new JSONArray(responsesText);
					JSONObject jsonObject = null;
					int count = jsonItems.length();
					this.rankActivity.rankList.clear();
					RankEntry rankEntry;
					for (int i = 0; i < count; i++) {
						jsonObject = (JSONObject) jsonItems.get(i);
						String score = jsonObject.getString("WinCount");
						String rank = jsonObject.getString("Rank");
						String userName = jsonObject.getString("Accounts");
						rankEntry = new RankEntry();
						rankEntry.setAccounts(userName);
						rankEntry.setRank(rank);
						rankEntry.setScore(score);
						HeroRankCache.addItem(rankEntry);
					}
					
					// WeekTabClickListener tests thirdTime against the same ten-minute limit.
					HeroRankCache.thirdTime = System.currentTimeMillis();
					this.rankActivity.rankList = (ArrayList<RankEntry>) HeroRankCache.getThirdList().clone();
					RankActivity.refreshRankList(this.rankActivity);
					this.rankActivity.rankAdapter.notifyDataSetChanged();
				}
				catch (JSONException ex)
				{
					MsgBox.show(this.rankActivity, "获取排行数据失败！", false);
				}
				break;
			}
		// A network failure carries no payload. msg.obj is not read, and the list on screen is
		// left unchanged.
		case 5:
			if (this.rankActivity.loadingDialog != null)
				this.rankActivity.loadingDialog.dismiss();
			MsgBox.show(this.rankActivity, "网络连接失败，请检查网络设置！",false);
			break;
		case 6:
			{
				if (this.rankActivity.loadingDialog != null)
					this.rankActivity.loadingDialog.dismiss();
				
				String responsesText = (String) msg.obj;
				if (responsesText == null || responsesText.equals("[")) 
					break;
				
				try
				{
					JSONArray jsonItems = new JSONArray(responsesText);
					JSONObject jsonObject = null;
					int count = jsonItems.length();
					this.rankActivity.rankList.clear();
					RankEntry rankEntry;
					for (int i = 0; i < count; i++) {
						jsonObject = (JSONObject) jsonItems.get(i);
						// Online time is read from "OnLineTimeCount" into OnlineRankCache. Its
						// current list depends on the mode chosen by the tab listeners.
						String score = jsonObject.getString("OnLineTimeCount");
						String rank = jsonObject.getString("Rank");
						String userName = jsonObject.getString("Accounts");
						rankEntry = new RankEntry();
						rankEntry.setAccounts(userName);
						rankEntry.setRank(rank);
						rankEntry.setScore(score);
						OnlineRankCache.addItem(rankEntry);
					}
					
					// markTime runs only after every object has parsed, so a JSONException skips
					// it.
					OnlineRankCache.markTime();
					ArrayList<RankEntry> list = OnlineRankCache.getCurrentList();
					// The display is updated only when OnlineRankCache has a current list. Otherwise
					// the cleared list is left showing.
					if (list != null)
					{
						this.rankActivity.rankList = (ArrayList<RankEntry>) list.clone();
						RankActivity.refreshRankList(this.rankActivity);
						this.rankActivity.rankAdapter.notifyDataSetChanged();
					}
				}
				catch (JSONException ex)
				{
					MsgBox.show(this.rankActivity, "获取排行数据失败！", false);
				}
				break;
			}
		}
	}

}
