/*
 * Runs one table of a four-seat card game. It shows the seats, hands, bets, the banker marker and
 * chat popups, and turns server messages into changes on screen. handleMessage deals with
 * connection, notice, chat and prize codes itself. It copies the table codes listed at its end
 * into messageQueue, which the 100 ms messageTimer empties one message per tick through onTimeout,
 * and only while messageIdle is true. Because of that gate, a dealing animation holds back every
 * later table message until dealNextCard finishes. Server seats become screen slots through
 * toRelativeSeat, with the local player always in slot 2 at the bottom. handCards, cardOpen,
 * cardType, playerSeated and playerNames are indexed by server seat, while players, cardViews,
 * userInfoViews, chipTexts and the other view arrays are indexed by slot. Every TimeoutTimer
 * reports to onTimeout, which tells them apart by identity, and onClick dispatches on the numeric
 * view ids this class assigns.
 */
package cn.obdano.mzgame.douniu;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.obdano.mzgame.douniu.common.ActivityStack;
import cn.obdano.mzgame.douniu.common.BaseActivity;
import cn.obdano.mzgame.douniu.common.CommonUtils;
import cn.obdano.mzgame.douniu.common.RoomInfo;
import cn.obdano.mzgame.douniu.common.SeatSlot;
import cn.obdano.mzgame.douniu.common.RoomUser;
import cn.obdano.mzgame.douniu.common.DeviceSettings;
import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.FriendManager;
import cn.obdano.mzgame.douniu.common.GameConfig;
import cn.obdano.mzgame.douniu.common.AppSettings;
import cn.obdano.mzgame.douniu.common.ManagerRegistry;
import cn.obdano.mzgame.douniu.common.Md5Digest;
import cn.obdano.mzgame.douniu.common.StationList;
import cn.obdano.mzgame.douniu.common.SeatRecord;
import cn.obdano.mzgame.douniu.common.TimeoutListener;
import cn.obdano.mzgame.douniu.common.TimeoutTimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class GameActivity extends BaseActivity implements View.OnClickListener,
		TimeoutListener, BetSlideListener {
	// 倒计时
	private NumberView timeNumber;
	/**
	 * Holder of the shared 15-second countdown. It is shown by startCountdown, startBetCountdown
	 * and startVie, and hidden by cancelTimer.
	 */
	private RelativeLayout timeBg;
	/**
	 * Clock on the table face, rewritten each time tableTimer fires.
	 */
	private CurrentTimeView timeView;

	/**
	 * Banker marker, placed at the banker's slot by placeBanker (no animation) or by animateBanker
	 * (sliding in from the screen centre).
	 */
	private ImageView bankerIcon;
	/**
	 * Background behind our own five cards. initMeCards gives it id 24.
	 */
	private RelativeLayout meCardBg;
	/**
	 * Confirm button of the bet slider. showBetBar gives it id 6, which onClick turns into a bet
	 * of currentBet.
	 */
	private ImageView betButton;
	/**
	 * Start and change-table buttons, ids 4 and 5. Both are hidden once a round starts and shown
	 * again at game end or on 1010.
	 */
	private ImageView startButton, changeTableButton;
	/**
	 * Face-grid images. The position of each entry must match emoticonGifRes and emoticonNames,
	 * because a chat text "/" + emoticonNames[j] plays emoticonGifRes[j]. All three arrays hold 25
	 * entries in the same order.
	 */
	private final int[] emoticonRes = { R.drawable.emoticon_button_angry,
			R.drawable.emoticon_button_broken,
			R.drawable.emoticon_button_burn, R.drawable.emoticon_button_bye,
			R.drawable.emoticon_button_cheer, R.drawable.emoticon_button_chop,
			R.drawable.emoticon_button_colour,
			R.drawable.emoticon_button_crazy,
			R.drawable.emoticon_button_decline,
			R.drawable.emoticon_button_demon,
			R.drawable.emoticon_button_electric,
			R.drawable.emoticon_button_frighten,
			R.drawable.emoticon_button_laughter, R.drawable.emoticon_button_lol,
			R.drawable.emoticon_button_pray, R.drawable.emoticon_button_sad,
			R.drawable.emoticon_button_scream, R.drawable.emoticon_button_shy,
			R.drawable.emoticon_button_smile, R.drawable.emoticon_button_spit,
			R.drawable.emoticon_button_sweat, R.drawable.emoticon_button_tear,
			R.drawable.emoticon_button_thank, R.drawable.emoticon_button_tired,
			R.drawable.emoticon_button_tooth };
	/**
	 * Animated versions of emoticonRes, in the same order. The index found in the 1108 chat branch
	 * is used here directly.
	 */
	private final int[] emoticonGifRes = { R.drawable.emoticon_button_angry_g,
			R.drawable.emoticon_button_broken_g,
			R.drawable.emoticon_button_burn_g,
			R.drawable.emoticon_button_bye_g,
			R.drawable.emoticon_button_cheer_g,
			R.drawable.emoticon_button_chop_g,
			R.drawable.emoticon_button_colour_g,
			R.drawable.emoticon_button_crazy_g,
			R.drawable.emoticon_button_decline_g,
			R.drawable.emoticon_button_demon_g,
			R.drawable.emoticon_button_electric_g,
			R.drawable.emoticon_button_frighten_g,
			R.drawable.emoticon_button_laughter_g,
			R.drawable.emoticon_button_lol_g,
			R.drawable.emoticon_button_pray_g,
			R.drawable.emoticon_button_sad_g,
			R.drawable.emoticon_button_scream_g,
			R.drawable.emoticon_button_shy_g,
			R.drawable.emoticon_button_smile_g,
			R.drawable.emoticon_button_spit_g,
			R.drawable.emoticon_button_sweat_g,
			R.drawable.emoticon_button_tear_g,
			R.drawable.emoticon_button_thank_g,
			R.drawable.emoticon_button_tired_g,
			R.drawable.emoticon_button_tooth_g };
	/**
	 * Preset chat lines, kept with package access.
	 */
	final String[] talkPhrases = { "大家好，很高兴见到各位！", "快点，花儿都凋谢了！",
			"怎么又断线了，网络太差了...", "我们交个朋友，能告诉我你的联系方式吗？",
			"你是MM，还是GG", "不要走，决战到天亮。", "不要吵了，有什么好吵的...",
			"痛快，痛快，来十斤牛肉，八碗好酒！", "下次再玩吧，我要走了。",
			"再见了，我会想念大家的！" };
	/**
	 * Names that make up emoticon chat texts. A message equal to "/" + name selects the gif at
	 * that same index.
	 */
	final String[] emoticonNames = { "发火", "心碎", "烧香", "再见", "加油", "砍", "色", "抓狂",
			"衰", "恶魔", "放电", "惊吓", "大笑", "囧", "祈求", "伤心", "尖叫", "害羞", "微笑", "吐",
			"流汗", "流泪", "谢谢", "困", "呲牙" };
	/**
	 * One popup per slot for chat bubbles and one per slot for emoticons. A new popup at a slot
	 * first dismisses the one showing there.
	 */
	private PopupWindow[] toastWindows = new PopupWindow[4],
			emoticonWindows = new PopupWindow[4];
	Dialog scoreDialog, talkDialog, faceDialog;
	private Dialog settingDialog;

	CheckBox electricityCheck, vibrateCheck;
	int volume, brightness;
	boolean skipCheckChange;
	EditText textEdit;
	GameTalkPhraseAdapter talkAdapter;
	boolean exitRequested;

	/**
	 * Card face background and card back. loadCardImages loads them once, and they are shared by
	 * every CardView and by our own MeCardViews.
	 */
	private Drawable cardFrontDrawable, cardBackDrawable;
	/**
	 * Tip popup of the prize button. It is replaced on each click and closed by dismissDialogs.
	 */
	PopupWindow prizeTip;

	/**
	 * Digit bitmap decoded once and shared by the four NumberViews under our own hand.
	 */
	private Bitmap numberBitmap;
	private ImageView sendCardImage;
	private ImageView staticSendCardImage;
	/**
	 * Count-up view of a prize being added. It is looked up on the first prize message (1015).
	 */
	private MzDouAddView prizeAddView;
	/**
	 * Prize button. Id 15 means still waiting and shows the remaining minutes. Id 16 means ready
	 * and asks the server for the prize.
	 */
	private ImageView prizeButton;
	private ImageView showCardButton;
	private ImageView noCattleButton;
	private ImageView waitImage;
	/**
	 * Sign next to the selection sum, showing whether the three picked cards make a multiple of
	 * ten.
	 */
	private ImageView signImage;
	// 自己的五张牌
	private MeCardView[] meCardViews = new MeCardView[5];
	// 其它人的牌数
	private CardView[] cardViews = new CardView[4];
	/**
	 * Ready marks, indexed by slot and looked up on first use.
	 */
	private ImageView[] readyImages = new ImageView[4];
	/**
	 * Server seat of the banker, not a slot. It is compared with server seats, as in 1011, and is
	 * converted with toRelativeSeat wherever a slot is needed.
	 */
	private int bankerSeat;
	/**
	 * Entries 0–2 show the values of the picked cards in the order they were picked, and entry 3
	 * shows their sum.
	 */
	private NumberView[] numberViews = new NumberView[4];
	private TextView[] chipTexts = new TextView[4];

	/**
	 * Repeats every 80 ms during the rob-banker highlight, and each tick calls advanceRobTurn. It
	 * is restarted once the highlight settles on the banker.
	 */
	private TimeoutTimer betTimer;
	private BetScrollBar betScroller;
	/**
	 * Upper limit of the bet slider. It is set when a round starts (1100, 1110) or is restored
	 * (1111).
	 */
	private int maxScore;

	/**
	 * Countdown of the rob-banker choice. At zero it sends a refusal through finishVie.
	 */
	private TimeoutTimer robTimer;
	/**
	 * Time in ms when the current prize wait began. onClick case 15 measures elapsed minutes
	 * against it.
	 */
	private Long lastPrizeTime;
	/**
	 * Fires every minute (started in onCreate) to refresh the clock text.
	 */
	private TimeoutTimer tableTimer;
	/**
	 * Countdown after a round ends. Reaching zero leaves the table through exitGame(0).
	 */
	private TimeoutTimer readyCountdown;
	/**
	 * Countdown for betting, or for showing our cards. Reaching zero acts for the player.
	 */
	private TimeoutTimer playCountdown;

	/**
	 * Prize wait timer, started with startTimeout. When it fires, the prize button turns to id 16.
	 */
	private TimeoutTimer prizeTimer;

	/**
	 * Repeats every 100 ms while a prize counts up in prizeAddView.
	 */
	private TimeoutTimer prizeAddTimer;
	/**
	 * Pump of messageQueue, repeating every 100 ms once a table message has been queued.
	 */
	private TimeoutTimer messageTimer;

	/**
	 * Hand-type labels per slot. Slots 1 and 3 keep a rotation animation that hideCattle clears.
	 */
	private ImageView[] cattleImages = new ImageView[4];
	private TextView betValueText;
	// 下注值
	private int currentBet;
	// 基础分
	private int cellScore;
	private boolean cardRevealed;
	private Resources resources;
	/**
	 * Prize being counted up. onPrizeGiven resets it to 0.
	 */
	private int prizeAmount;

	/**
	 * Amount added to prizeAddView on each 100 ms tick.
	 */
	private int prizePerTick;

	/**
	 * Maps server seat to slot. It is filled when a round starts (1100) or is restored (1110,
	 * 1111), and is read by dealing and by showOpenedCards.
	 */
	private int[] seatOfPlayer = new int[4];
	/**
	 * Players indexed by slot. Each entry is a clone of the RoomUser taken from the cached seat
	 * record or from a 1009 update.
	 */
	private RoomUser[] players = new RoomUser[4];
	/**
	 * PendingDeal entries built by the 1102 branch in dealing order. dealNextCard walks through
	 * them by index.
	 */
	private ArrayList pendingDeals = new ArrayList();
	// 选择的牌
	private ArrayList selectedCards = new ArrayList();
	// 玩家位置是否有人
	private byte[] playerSeated = new byte[4];
	private CardUtils cardHelper;
	/**
	 * Nicknames indexed by server seat, used to fill the score dialog rows at game end.
	 */
	private String[] playerNames = new String[4];
	/**
	 * Five card bytes per server seat. A first byte of 0 means the hand is not known yet, and
	 * showOpenedCards then draws nothing.
	 */
	private byte[][] handCards = new byte[4][5];
	/**
	 * Per server seat, 1 means the hand is shown with its type and 0 means it is shown as no
	 * cattle. Data restored by 1111 can hold -1, which that branch skips.
	 */
	private byte[] cardOpen = new byte[4];
	/**
	 * Hand type per server seat, used as an index into cattleNames by the score dialog.
	 */
	private byte[] cardType = new byte[4];
	/**
	 * Indexed by the type number from CardUtils.getCardsType: 0 is none, 1–9 are single points,
	 * then 10, 11, 12 and 13, the same numbers cattleImageRes maps to images and voices.
	 */
	private final String[] cattleNames = { "没牛", "牛丁", "牛二", "牛三", "牛四", "牛五",
			"牛六", "牛七", "牛八", "牛九", "牛牛", "四炸", "五花牛", "五小牛", };

	/**
	 * Sends bets, decisions and pings. It is created in onResume or on 1010, and is installed as
	 * the network listener.
	 */
	GameMessageHandler gameHandler;

	/**
	 * Connection to the room server, taken from the registry when the activity is created.
	 */
	private cn.obdano.mzgame.douniu.common.RoomClient networkService = ManagerRegistry.getInstance()
			.getRoomClient();
	/**
	 * Views for each slot's name, gold and avatar, cached the first time updatePlayerInfo runs for
	 * that slot. Avatar clicks come back as ids 20–23.
	 */
	private UserInfoViews[] userInfoViews = new UserInfoViews[4];
	/**
	 * Table number from the start intent or from 1010. It is the key for the seat record read by
	 * restoreTableState.
	 */
	private int tableId;

	/**
	 * Loading box shown while changing tables. Message 1007 and dismissDialogs close it.
	 */
	private MsgBox loadingDialog;

	/**
	 * Copies of queued table messages, handled oldest first by the messageTimer branch of
	 * onTimeout.
	 */
	private LinkedList messageQueue = new LinkedList();

	/**
	 * Gate for the queue. It is false while a message is being handled, and after a deal (1102) it
	 * stays false until dealNextCard runs past the last card.
	 */
	public boolean messageIdle = true;

	private StationList stationList = ManagerRegistry.getInstance()
			.getStationList();
	/**
	 * Lets the first onResume restore the table from the seat record, and skips that on later
	 * resumes.
	 */
	private boolean resumedOnce = true;

	private ImageView scoreImage;
	private TableLayout scoreTable;
	private short roomId;
	/**
	 * Reconnect attempts. A third failure leaves through exitGame(-1), and code 1 resets the count
	 * to 0.
	 */
	private int retryCount;

	/**
	 * Receives the delayed UI messages sent here: 14 after game end, 17 for the prize tip, 18 for
	 * chat bubbles and 19 for emoticons.
	 */
	private Handler uiHandler = new GamePopupHandler(this);
	private LinearLayout menuLayout;
	private LinearLayout toolLayout;

	/**
	 * Rob-banker controls. They are bound only when stationType is 1, so bankerImages and these
	 * views stay null at other tables.
	 */
	private LinearLayout vieButtonLayout;
	private ImageView vieBankerButton;
	private ImageView noVieBankerButton;

	/**
	 * Rob lamps per slot. findBankerView fills them, and hideBankerViews empties them again.
	 */
	private ImageView[] bankerImages;

	/**
	 * Slots visited by the rob highlight, in the order bottom, left, top, right.
	 */
	private int[] robOrder = { 2, 3, 0, 1 };
	/**
	 * Position in robOrder. The first pass starts at index 2, which is slot 0, and the highlight
	 * resets it to 0 once it stops.
	 */
	private int robIndex = 2;
	/**
	 * Completed passes over robOrder. The highlight may stop on the banker only once five passes
	 * are done.
	 */
	private int robLoops = 0;
	/**
	 * Per slot, 1 when that player chose to rob.
	 */
	private byte[] vieStatus = new byte[4];
	/**
	 * While true, the highlight lights every slot that has a lamp in turn, whatever vieStatus
	 * says. This is used when nobody robbed.
	 */
	private boolean firstRound = true;
	/**
	 * From the start intent. A value of 1 binds the rob-banker views in onCreate.
	 */
	private int stationType;

	/**
	 * Wraps each drawable id in a map under "itemImage", bound to R.id.image, so grid position i
	 * shows pics[i].
	 */
	private ListAdapter buildFaceAdapter(int[] pics) {
		ArrayList data = new ArrayList();
		for (int i = 0, len = pics.length; i < len; i++) {
			HashMap map = new HashMap();
			map.put("itemImage", pics[i]);
			data.add(map);
		}
		return new SimpleAdapter(this, data,
				R.layout.face_item_image, new String[] { "itemImage" },
				new int[] { R.id.image });
	}

	/**
	 * Builds the drawing data of one card from its byte. The suit code from CardUtils picks the
	 * suit image: 0 brick, 16 club, 32 heart, 48 spade. Brick and heart use red rank text and the
	 * others black. Points 1–13 give A, 2–10, J, Q, K. An unknown suit or point leaves that id at
	 * 0. The third value, getCardValue, is what updateSelectedNumbers adds up.
	 */
	private CardFace cardFace(byte cardData) {
		int drawableId = 0;
		int resId = 0;
		switch (cardHelper.getCardSuit(cardData)) {
		case 32:
			drawableId = R.drawable.card_heart;
			break;
		case 0:
			drawableId = R.drawable.card_brick;
			break;
		case 16:
			drawableId = R.drawable.card_club;
			break;
		case 48:
			drawableId = R.drawable.card_spade;
			break;
		default:
			drawableId = 0;
			break;
		}
		int value = cardHelper.getCardPoint(cardData);
		if (drawableId == R.drawable.card_brick
				|| drawableId == R.drawable.card_heart) {
			switch (value) {
			case 1:
				resId = R.drawable.card_text_red_a;
				break;
			case 2:
				resId = R.drawable.card_text_red_2;
				break;
			case 3:
				resId = R.drawable.card_text_red_3;
				break;
			case 4:
				resId = R.drawable.card_text_red_4;
				break;
			case 5:
				resId = R.drawable.card_text_red_5;
				break;
			case 6:
				resId = R.drawable.card_text_red_6;
				break;
			case 7:
				resId = R.drawable.card_text_red_7;
				break;
			case 8:
				resId = R.drawable.card_text_red_8;
				break;
			case 9:
				resId = R.drawable.card_text_red_9;
				break;
			case 10:
				resId = R.drawable.card_text_red_10;
				break;
			case 11:
				resId = R.drawable.card_text_red_j;
				break;
			case 12:
				resId = R.drawable.card_text_red_q;
				break;
			case 13:
				resId = R.drawable.card_text_red_k;
				break;
			}
		} else if (drawableId == R.drawable.card_club
				|| drawableId == R.drawable.card_spade) {
			switch (value) {
			case 1:
				resId = R.drawable.card_text_black_a;
				break;
			case 2:
				resId = R.drawable.card_text_black_2;
				break;
			case 3:
				resId = R.drawable.card_text_black_3;
				break;
			case 4:
				resId = R.drawable.card_text_black_4;
				break;
			case 5:
				resId = R.drawable.card_text_black_5;
				break;
			case 6:
				resId = R.drawable.card_text_black_6;
				break;
			case 7:
				resId = R.drawable.card_text_black_7;
				break;
			case 8:
				resId = R.drawable.card_text_black_8;
				break;
			case 9:
				resId = R.drawable.card_text_black_9;
				break;
			case 10:
				resId = R.drawable.card_text_black_10;
				break;
			case 11:
				resId = R.drawable.card_text_black_j;
				break;
			case 12:
				resId = R.drawable.card_text_black_q;
				break;
			case 13:
				resId = R.drawable.card_text_black_k;
				break;
			}
		}
		byte ch = cardHelper.getCardValue(cardData);
		return new CardFace(drawableId, resId, ch);
	}

	/**
	 * Fills the slots from the cached seat record for tableId. Each seated user goes to the slot
	 * toRelativeSeat gives, using the record's slot count, and a clone is stored rather than the
	 * cached object. Users with status 3 also get a ready mark. It does nothing when no record
	 * matches.
	 */
	private void restoreTableState() {
		SeatRecord tableRecord = ManagerRegistry.getInstance().getSeatRecordList()
				.findById(tableId);
		if (tableRecord != null) {
			SeatSlot[] playerKvs = tableRecord.slots;
			for (int i = 0, len = playerKvs.length; i < len; i++) {
				SeatSlot kv = playerKvs[i];
				if (kv != null) {
					int seatIndex = kv.index;
					RoomUser player = kv.item;
					if (player != null) {
						int relativeSeat = toRelativeSeat(seatIndex, len);
						players[relativeSeat] = (RoomUser) player.clone();
						updatePlayerInfo(relativeSeat);
						if (player.userStatus == (byte) 3) {
							showReady(relativeSeat);
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the rob lamp of a slot. Lamps are cleared by hideBankerViews, so each rob phase
	 * looks them up again before setBankerRob can draw them.
	 */
	private void findBankerView(int seat) {
		switch (seat) {
		case 0:
			bankerImages[0] = (ImageView) findViewById(R.id.top_vie_banker);
			break;
		case 1:
			bankerImages[1] = (ImageView) findViewById(R.id.right_vie_banker);
			break;
		case 2:
			bankerImages[2] = (ImageView) findViewById(R.id.bottom_vie_banker);
			break;
		case 3:
			bankerImages[3] = (ImageView) findViewById(R.id.left_vie_banker);
			break;
		}
	}

	/**
	 * A value of 1 shows the rob lamp and any other value shows the refusal lamp. It is a no-op
	 * for a slot whose lamp has not been looked up.
	 */
	private void setBankerRob(int seat, byte vieBanker) {
		if (bankerImages[seat] != null) {
			if (vieBanker == (byte) 1) {
				bankerImages[seat].setImageResource(R.drawable.lamp_rob);
			} else {
				bankerImages[seat].setImageResource(R.drawable.lamp_not_rob);
			}
			if (!bankerImages[seat].isShown()) {
				bankerImages[seat].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the hand-type label at a slot. cattleImageRes also plays the matching voice for the
	 * given sex. The side slots 1 and 3 get a rotation that stays after it ends.
	 */
	private void showCattle(int seat, int cattle, int sex) {
		switch (seat) {
		case 0:
			if (cattleImages[0] == null) {
				cattleImages[0] = (ImageView) findViewById(R.id.top_cattle);
			}
			cattleImages[0].setImageResource(cattleImageRes(cattle, sex));
			cattleImages[0].setVisibility(View.VISIBLE);
			break;
		case 1:
			if (cattleImages[1] == null) {
				cattleImages[1] = (ImageView) findViewById(R.id.right_cattle);
			}
			cattleImages[1].setImageResource(cattleImageRes(cattle, sex));
			cattleImages[1].setVisibility(View.VISIBLE);
			rotateCard(cattleImages[1], 1);
			break;
		case 2:
			if (cattleImages[2] == null) {
				cattleImages[2] = (ImageView) findViewById(R.id.bottom_cattle);
			}
			cattleImages[2].setImageResource(cattleImageRes(cattle, sex));
			cattleImages[2].setVisibility(View.VISIBLE);
			break;
		case 3:
			if (cattleImages[3] == null) {
				cattleImages[3] = (ImageView) findViewById(R.id.left_cattle);
			}
			cattleImages[3].setImageResource(cattleImageRes(cattle, sex));
			cattleImages[3].setVisibility(View.VISIBLE);
			rotateCard(cattleImages[3], 3);
			break;
		}
	}

	/**
	 * New layout params are built on every call. Card 0 sits at the left with margin layx41, and
	 * cards 1–4 sit right of the card whose id is one lower (ids 7–10, set in initMeCards). A
	 * picked card uses bottom margin layy45 instead of layy36, so it stands higher. For example,
	 * picking card 2 places it right of id 8 with margin layy45.
	 */
	private void layoutMeCard(int cardIndex, boolean selected) {
		int width = (int) resources.getDimension(R.dimen.layx82);
		int height = (int) resources.getDimension(R.dimen.layy106);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 24);
		int m = 0;
		if (selected) {
			m = (int) getResources().getDimension(R.dimen.layy45);
		} else {
			m = (int) getResources().getDimension(R.dimen.layy36);
		}
		switch (cardIndex) {
		case 0:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 24);
			params.setMargins(
					(int) getResources().getDimension(R.dimen.layx41), 0, 0, m);
			meCardViews[0].setLayoutParams(params);
			break;
		case 1:
			params.addRule(RelativeLayout.RIGHT_OF, 7);
			params.setMargins(0, 0, 0, m);
			meCardViews[1].setLayoutParams(params);
			break;
		case 2:
			params.addRule(RelativeLayout.RIGHT_OF, 8);
			params.setMargins(0, 0, 0, m);
			meCardViews[2].setLayoutParams(params);
			break;
		case 3:
			params.addRule(RelativeLayout.RIGHT_OF, 9);
			params.setMargins(0, 0, 0, m);
			meCardViews[3].setLayoutParams(params);
			break;
		case 4:
			params.addRule(RelativeLayout.RIGHT_OF, 10);
			params.setMargins(0, 0, 0, m);
			meCardViews[4].setLayoutParams(params);
			break;
		}
	}

	/**
	 * Only the show-card and no-cattle buttons are hidden. Any other view passed in is left as it
	 * is.
	 */
	private void hideButton(ImageView button) {
		if (button != null) {
			if (button == showCardButton) {
				showCardButton.setVisibility(View.GONE);
			} else if (button == noCattleButton) {
				noCattleButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only slots 1 and 3 have rotation animations, and showCattle calls this only for those slots.
	 * Fill-after keeps the label rotated until hideCattle clears it.
	 */
	private void rotateCard(ImageView cattle, int seat) {
		Animation anim = null;
		switch (seat) {
		case 1:
			anim = AnimationUtils.loadAnimation(this,
					R.anim.card_roate_animation01);
			break;
		case 3:
			anim = AnimationUtils
			.loadAnimation(this, R.anim.card_roate_animation);

			break;
		}
		anim.setAnimationListener(new GameEmptyAnimationListener(this));
		anim.setFillEnabled(true); // 启用FillAfter
		anim.setFillAfter(true);
		cattle.startAnimation(anim);
	}

	// Hooks of GameChoiceClickListener and GameChoiceConfirmListener: nothing in the tree opens a
	// choice dialog or tells what a choice sets, so applying one changes nothing.
	static void applyChoice(GameActivity activity, int index) {
	}

	static void applyChoiceWithMode(GameActivity activity, int selected, int index, int mode) {
	}

	/**
	 * The result of the request is reported to GameAddFriendResultListener.
	 */
	static void sendFriendRequest(GameActivity activity, int userId) {
		FriendManager.getInstance().addFriend(new GameAddFriendResultListener(activity),
				userId);
	}

	/**
	 * The result is reported to GameGiftResultListener.
	 */
	static void sendGift(GameActivity activity, int targetId, int senderId,
			int amount) {
		FriendManager.getInstance().givePrize(new GameGiftResultListener(activity),
				targetId, senderId, amount);
	}

	/**
	 * Width 1 asks for the small avatar and 0 for the large one, by adding "_52x52" or "_200x200"
	 * before the extension. For example, ".../a.png" becomes ".../a_52x52.png". The cache file is
	 * named by the MD5 hex of that final URL inside AppSettings.headDir. A cached file that
	 * decodes is shown. One that does not decode is deleted and replaced by the placeholder. With
	 * no cached file, the view downloads to that path. A null URL, or one without a dot, gets the
	 * placeholder.
	 */
	private static void loadAvatar(String imgUrl, AsyncImageView imageView,
			int width) {
		if (imgUrl != null) {
			int index = imgUrl.lastIndexOf(".");
			if (index != -1) {
				if (width == 1) {
					imgUrl = imgUrl.substring(0, index) + "_52x52"
							+ imgUrl.substring(index);
				} else if (width == 0) {
					imgUrl = imgUrl.substring(0, index) + "_200x200"
							+ imgUrl.substring(index);
				}

				String name = Md5Digest.md5Hex(imgUrl);
				File head = new File(AppSettings.headDir + name);

				if (CommonUtils.fileExists(head)) {
					try {
						FileInputStream fis = new FileInputStream(head);
						Bitmap bitmap = BitmapFactory.decodeStream(fis);
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
							ExceptionLogger.logException(e);
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							if (width == 1) {
								head.delete();
								imageView
										.setImageResource(R.drawable.avatar_s_inner);
							} else if (width == 0) {
								head.delete();
								imageView
										.setImageResource(R.drawable.avatar_l_inner);
							}
						}
						return;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ExceptionLogger.logException(e);
					}
				} else {
					imageView.loadImage(imgUrl, AppSettings.headDir + name);
				}
				return;
			}
		}
		if (width == 1) {
			imageView.setImageResource(R.drawable.avatar_s_inner);
		} else if (width == 0) {
			imageView.setImageResource(R.drawable.avatar_l_inner);
		}
	}

	/**
	 * Shows the animated waiting image (used while the banker waits for bets) or hides it.
	 */
	private void showWaiting(boolean show) {
		if (waitImage == null) {
			waitImage = (ImageView) findViewById(R.id.wait);
		}
		if (show) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.wait_status_animation);
			waitImage.setVisibility(View.VISIBLE);
			waitImage.setImageResource(R.drawable.wait_betting);
			waitImage.startAnimation(anim);
		} else {
			waitImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏抢庄放大图片
	 */
	private void hideBankerViews() {
		for (int i = 0; i < bankerImages.length; i++) {
			if (bankerImages[i] != null) {
				bankerImages[i].setVisibility(View.GONE);
				bankerImages[i] = null;
			}
		}
	}

	/**
	 * Ends our own card phase. It hides both hand buttons, clears the number row, locks the five
	 * cards, and hides our hand area. It then draws our hand face up in slot 2's CardView through
	 * showOpenedCards and sends the open flag. Callers set cardOpen for our seat first, because
	 * showOpenedCards reads it.
	 */
	private void onRobFinished(byte open) {
		hideButton(showCardButton);
		hideButton(noCattleButton);
		resetNumbers();
		for (int i = 0; i < meCardViews.length; i++) {
			MeCardView cardView = meCardViews[i];
			if (cardView != null) {
				cardView.setClickable(false);
			}
		}
		meCardBg.setVisibility(RelativeLayout.GONE);
		int sex = GameConfig.getInstance().ownGender;
		showOpenedCards(getSelfSeat(), sex);
		if (!cardViews[2].isShown()) {
			cardViews[2].setVisibility(View.VISIBLE);
		}
		gameHandler.sendBet(open);
	}

	/**
	 * Shows a slot's player. The first call per slot looks up and caches the views and gives the
	 * avatar id 20–23. After the avatar is loaded, the saturation-1 filter shows it in full
	 * colour, undoing the grey set for status 6 in 1011. mutate keeps the filter off other users
	 * of the same drawable. An empty slot or a slot outside 0–3 does nothing.
	 */
	private void updatePlayerInfo(int seatIndex) {
		RoomUser user = players[seatIndex];
		if (user != null) {
			switch (seatIndex) {
			case 0: {
				TextView nickname;
				TextView score;
				AsyncImageView headImage;
				RelativeLayout userInfoView;
				if (userInfoViews[0] == null) {
					UserInfoViews views = new UserInfoViews();
					userInfoView = (RelativeLayout) findViewById(R.id.top_user_info);
					headImage = (AsyncImageView) findViewById(R.id.top_head);
					nickname = (TextView) findViewById(R.id.top_name);
					score = (TextView) findViewById(R.id.top_mzdou_count);

					views.setLayout(userInfoView);
					views.setAvatar(headImage);
					views.setNameView(nickname);
					views.setInfoView(score);
					headImage.setId(20);
					headImage.setOnClickListener(this);

					userInfoViews[seatIndex] = views;
				} else {
					UserInfoViews views = userInfoViews[seatIndex];
					headImage = views.getAvatar();
					nickname = views.getNameView();
					score = views.getInfoView();
					userInfoView = views.getLayout();
				}
				loadAvatar(user.signature, headImage, 1);

				Drawable drawable = headImage.getDrawable();
				drawable.mutate();

				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(1);
				ColorFilter cf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cf);

				nickname.setVisibility(View.VISIBLE);
				nickname.setText(user.nickName);
				score.setText(String.valueOf(user.gameGold));
				userInfoView.setVisibility(View.VISIBLE);
			}
				break;
			case 1: {
				TextView nickname;
				TextView score;
				AsyncImageView headImage;
				RelativeLayout userInfoView;
				if (userInfoViews[1] == null) {
					UserInfoViews views = new UserInfoViews();
					userInfoView = (RelativeLayout) findViewById(R.id.right_user_info);
					headImage = (AsyncImageView) findViewById(R.id.right_head);
					nickname = (TextView) findViewById(R.id.right_name);
					score = (TextView) findViewById(R.id.right_mzdou_count);

					views.setLayout(userInfoView);
					views.setAvatar(headImage);
					views.setNameView(nickname);
					views.setInfoView(score);
					headImage.setId(21);
					headImage.setOnClickListener(this);

					userInfoViews[seatIndex] = views;
				} else {
					UserInfoViews views = userInfoViews[seatIndex];
					userInfoView = views.getLayout();
					headImage = views.getAvatar();
					nickname = views.getNameView();
					score = views.getInfoView();
				}
				loadAvatar(user.signature, headImage, 1);

				Drawable drawable = headImage.getDrawable();
				drawable.mutate();

				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(1);
				ColorFilter cf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cf);

				nickname.setVisibility(View.VISIBLE);
				nickname.setText(user.nickName);
				score.setText(String.valueOf(user.gameGold));
				userInfoView.setVisibility(View.VISIBLE);
			}
				break;
			case 2: {
				TextView nickname;
				TextView score;
				AsyncImageView headImage;
				RelativeLayout userInfoView;
				if (userInfoViews[2] == null) {
					UserInfoViews views = new UserInfoViews();
					userInfoView = (RelativeLayout) findViewById(R.id.bottom_user_info);
					headImage = (AsyncImageView) findViewById(R.id.bottom_head);
					nickname = (TextView) findViewById(R.id.bottom_name);
					score = (TextView) findViewById(R.id.bottom_mzdou_count);

					views.setLayout(userInfoView);
					views.setNameView(nickname);
					views.setAvatar(headImage);
					views.setInfoView(score);
					headImage.setId(22);
					headImage.setOnClickListener(this);

					userInfoViews[seatIndex] = views;
				} else {
					UserInfoViews views = userInfoViews[seatIndex];
					userInfoView = views.getLayout();
					headImage = views.getAvatar();
					nickname = views.getNameView();
					score = views.getInfoView();
				}
				loadAvatar(user.signature, headImage, 1);

				Drawable drawable = headImage.getDrawable();
				drawable.mutate();

				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(1);
				ColorFilter cf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cf);

				nickname.setText(user.nickName);
				score.setText(String.valueOf(user.gameGold));
				userInfoView.setVisibility(View.VISIBLE);
			}
				break;
			case 3: {
				TextView nickname;
				TextView score;
				AsyncImageView headImage;
				RelativeLayout userInfoView;
				if (userInfoViews[3] == null) {
					UserInfoViews views = new UserInfoViews();
					userInfoView = (RelativeLayout) findViewById(R.id.left_user_info);
					headImage = (AsyncImageView) findViewById(R.id.left_head);
					nickname = (TextView) findViewById(R.id.left_name);
					score = (TextView) findViewById(R.id.left_mzdou_count);

					views.setLayout(userInfoView);
					views.setAvatar(headImage);
					views.setNameView(nickname);
					views.setInfoView(score);
					headImage.setId(23);
					headImage.setOnClickListener(this);
					userInfoViews[seatIndex] = views;
				} else {
					UserInfoViews views = userInfoViews[seatIndex];
					userInfoView = views.getLayout();
					headImage = views.getAvatar();
					nickname = views.getNameView();
					score = views.getInfoView();
				}
				loadAvatar(user.signature, headImage, 1);

				Drawable drawable = headImage.getDrawable();
				drawable.mutate();

				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(1);
				ColorFilter cf = new ColorMatrixColorFilter(cm);
				drawable.setColorFilter(cf);

				nickname.setVisibility(View.VISIBLE);
				nickname.setText(user.nickName);
				score.setText(String.valueOf(user.gameGold));
				userInfoView.setVisibility(View.VISIBLE);
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the amount a slot has bet, looking up the text view on first use. Slots outside 0–3
	 * are ignored.
	 */
	private void updateChip(int seatIndex, int chip) {
		String newChip = String.valueOf(chip);
		switch (seatIndex) {
		case 0:
			if (chipTexts[0] == null) {
				chipTexts[0] = (TextView) findViewById(R.id.top_chip);
			}
			chipTexts[0].setText(newChip);
			chipTexts[0].setVisibility(View.VISIBLE);
			break;
		case 1:
			if (chipTexts[1] == null) {
				chipTexts[1] = (TextView) findViewById(R.id.right_chip);
			}
			chipTexts[1].setText(newChip);
			chipTexts[1].setVisibility(View.VISIBLE);
			break;
		case 2:
			if (chipTexts[2] == null) {
				chipTexts[2] = (TextView) findViewById(R.id.bottom_chip);
			}
			chipTexts[2].setText(newChip);
			chipTexts[2].setVisibility(View.VISIBLE);
			break;
		case 3:
			if (chipTexts[3] == null) {
				chipTexts[3] = (TextView) findViewById(R.id.left_chip);
			}
			chipTexts[3].setText(newChip);
			chipTexts[3].setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Calls restart on the timer only when it is running. It hides and clears the shared countdown
	 * display in every case, even for a null timer, so the display also goes away when a different
	 * countdown owns it.
	 */
	private void cancelTimer(TimeoutTimer timer) {
		if (timer != null) {
			if (timer.isRunning()) {
				timer.restart();
			}
		}
		timeBg.setVisibility(View.GONE);
		timeNumber.setText(null);
	}

	// 把服务器座位号换算成相对座位，自己固定在底部(2)
	private int toRelativeSeat(int seatIndex, int seatCount) {
		// Example with our server seat 1 and four seats: seat 1 → (1+4-1+2)%4 = 2 (bottom), seat 2
		// → 3 (left), seat 3 → 0 (top), seat 0 → 1 (right). Adding seatCount keeps the sum
		// positive before the modulo.
		return (seatIndex + seatCount - getSelfSeat() + 2) % seatCount;
	}

	/**
	 * Clears every slot whose user still has a server seat. The slot's views are hidden, the name
	 * kept under that server seat is dropped, and the slot is emptied. Ready marks and the whole
	 * table are then reset.
	 */
	private void clearPlayers() {
		for (int i = 0, len = players.length; i < len; i++) {
			RoomUser user = players[i];
			if (user != null) {
				int seatIndex = user.seatNumber;
				if (seatIndex != -1) {
					hidePlayerInfo(i);
					hideChip(i);
					playerNames[seatIndex] = null;
					players[i] = null;
				}
			}
		}
		hideReadyImages();
		resetTable();
	}

	/**
	 * Stops the rob countdown, hides the rob buttons and sends the choice: 1 to rob, 0 to refuse.
	 */
	private void finishVie(byte vieBanker) {
		cancelTimer(robTimer);
		vieButtonLayout.setVisibility(View.GONE);
		gameHandler.sendDecision(vieBanker);
	}

	private void hidePlayerInfo(int seat) {
		UserInfoViews views = userInfoViews[seat];
		if (views != null) {
			views.getLayout().setVisibility(View.GONE);
		}
	}

	private void hideReadyImages() {
		for (int i = 0, len = readyImages.length; i < len; i++) {
			if (readyImages[i] != null) {
				readyImages[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the rob choice with a 15-second countdown. A value of 1 enables the rob button. Any
	 * other value disables it with the grey image, leaving only refusal. vieStatus and firstRound
	 * are reset for the highlight that follows.
	 */
	private void startVie(byte vieBanker) {
		hideReadyImages();

		vieButtonLayout.setVisibility(View.VISIBLE);
		if (robTimer == null) {
			robTimer = new TimeoutTimer(this);
		}
		timeNumber.setText("15");
		robTimer.startRepeating(1000);
		if (!timeBg.isShown()) {
			timeBg.setVisibility(View.VISIBLE);
		}
		if (vieBanker == 1) {
			vieBankerButton.setClickable(true);
			vieBankerButton.setBackgroundResource(R.drawable.vie_banker_btn_style);
		} else {
			vieBankerButton.setClickable(false);
			vieBankerButton.setBackgroundResource(R.drawable.btn_not_rob_chong_2);
		}
		for (int seat = 0; seat < 4; seat++) {
			vieStatus[seat] = 0;
		}
		firstRound = true;
	}

	/**
	 * Shows the ready mark of a slot, looking it up on first use. Slots outside 0–3 are ignored.
	 */
	private void showReady(int seatIndex) {
		switch (seatIndex) {
		case 0:
			if (readyImages[0] == null) {
				ImageView ready = (ImageView) findViewById(R.id.top_ready);
				readyImages[0] = ready;
			}
			readyImages[0].setVisibility(View.VISIBLE);
			break;
		case 1:
			if (readyImages[1] == null) {
				ImageView ready = (ImageView) findViewById(R.id.right_ready);
				readyImages[1] = ready;
			}
			readyImages[1].setVisibility(View.VISIBLE);
			break;
		case 2:
			if (readyImages[2] == null) {
				ImageView ready = (ImageView) findViewById(R.id.bottom_ready);
				readyImages[2] = ready;
			}
			readyImages[2].setVisibility(View.VISIBLE);
			break;
		case 3:
			if (readyImages[3] == null) {
				ImageView ready = (ImageView) findViewById(R.id.left_ready);
				readyImages[3] = ready;
			}
			readyImages[3].setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Takes a server seat and draws that hand face up in its slot's CardView. It draws nothing
	 * while the first card byte is 0. When open, the type is computed. Types 0, 11, 12 and 13 keep
	 * the dealt order, and other types are reordered by arrangeCards. When not open, the hand
	 * shows as no cattle in dealt order. cardType is recorded for the score dialog, and the view
	 * switches to bitmap mode with five rebuilt card faces.
	 */
	private void showOpenedCards(int seat, int sex) {
		int relativeSeat = seatOfPlayer[seat];
		if (handCards[seat][0] > 0) {
			byte[] srcCards = new byte[5];
			byte[] computedCards;
			// 开牌
			if (cardOpen[seat] == 1) {
				int cattle = cardTypeOf(seat);
				computedCards = new byte[5];
				if (cattle == 12 || cattle == 13 || cattle == 11 || cattle == 0) {
					CommonUtils.copyBytes(computedCards, handCards[seat], 5);
				} else {
					// 牌排序
					CommonUtils.copyBytes(computedCards, handCards[seat], 5);
					cardHelper.arrangeCards(computedCards);
				}
				CommonUtils.copyBytes(srcCards, computedCards, 5);
				cardType[seat] = (byte) cattle;
				showCattle(relativeSeat, cattle, sex);
			}
			// 不开牌
			else {
				cardType[seat] = 0;
				computedCards = srcCards;
				CommonUtils.copyBytes(computedCards, handCards[seat], 5);
				showCattle(relativeSeat, 0, sex);
			}
			cardViews[relativeSeat].setCardCount(0);
			cardViews[relativeSeat].recycleBitmaps();
			for (int i = 0; i < 5; i++) {
				CardFace card = cardFace(computedCards[i]);
				cardViews[relativeSeat].buildCardBitmap(card);
			}
			cardViews[relativeSeat].setBitmapMode(true);
			cardViews[relativeSeat].invalidate();
		}
	}

	/**
	 * Returns the label image for a hand type and plays the voice for the given sex as a side
	 * effect. An unknown type returns 0 with no sound.
	 */
	private int cattleImageRes(int cattle, int sex) {
		int res = 0;
		switch (cattle) {
		case 12:
			res = R.drawable.suit_patterns_text_five_flower;
			SoundPlayer.getInstance().playHuaniu(this, sex);
			break;
		case 13:
			res = R.drawable.suit_patterns_text_little;
			SoundPlayer.getInstance().playXiaoniu(this, sex);
			break;
		case 0:
			res = R.drawable.suit_patterns_text_none;
			SoundPlayer.getInstance().playMeiniu(this, sex);
			break;
		case 1:
			res = R.drawable.suit_patterns_text_one;
			SoundPlayer.getInstance().playNiu1(this, sex);
			break;
		case 2:
			res = R.drawable.suit_patterns_text_two;
			SoundPlayer.getInstance().playNiu2(this, sex);
			break;
		case 3:
			res = R.drawable.suit_patterns_text_three;
			SoundPlayer.getInstance().playNiu3(this, sex);
			break;
		case 4:
			res = R.drawable.suit_patterns_text_four;
			SoundPlayer.getInstance().playNiu4(this, sex);
			break;
		case 5:
			res = R.drawable.suit_patterns_text_five;
			SoundPlayer.getInstance().playNiu5(this, sex);
			break;
		case 6:
			res = R.drawable.suit_patterns_text_six;
			SoundPlayer.getInstance().playNiu6(this, sex);
			break;
		case 7:
			res = R.drawable.suit_patterns_text_seven;
			SoundPlayer.getInstance().playNiu7(this, sex);
			break;
		case 8:
			res = R.drawable.suit_patterns_text_eight;
			SoundPlayer.getInstance().playNiu8(this, sex);
			break;
		case 9:
			res = R.drawable.suit_patterns_text_nine;
			SoundPlayer.getInstance().playNiu9(this, sex);
			break;
		case 10:
			res = R.drawable.suit_patterns_text_ten;
			SoundPlayer.getInstance().playNiuniu(this, sex);
			break;
		case 11:
			res = R.drawable.suit_patterns_text_sizha;
			SoundPlayer.getInstance().playZha(this, sex);
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * Binds the slider, confirm button and value text on first use. The slider reports to onSlide,
	 * and the button click becomes a bet. The text starts at cellScore, matching currentBet as set
	 * by the caller.
	 */
	private void showBetBar() {
		if (betScroller == null) {
			betScroller = (BetScrollBar) findViewById(R.id.betScroller);
			betButton = (ImageView) findViewById(R.id.bet_btn);
			betValueText = (TextView) findViewById(R.id.bet_value);
			betButton.setId(6);
			betButton.setOnClickListener(this);
			betScroller.setScrollListener(this);
		}
		betScroller.reset();
		betScroller.setVisibility(View.VISIBLE);
		betButton.setVisibility(View.VISIBLE);
		betValueText.setVisibility(View.VISIBLE);
		betValueText.setText(String.valueOf(cellScore));
	}

	/**
	 * Hides the ready mark of a slot, looking it up first when needed so the view exists either
	 * way.
	 */
	private void hideReady(int seatIndex) {
		switch (seatIndex) {
		case 0:
			if (readyImages[0] == null) {
				ImageView ready = (ImageView) findViewById(R.id.top_ready);
				readyImages[0] = ready;
			}
			readyImages[0].setVisibility(View.GONE);
			break;
		case 1:
			if (readyImages[1] == null) {
				ImageView ready = (ImageView) findViewById(R.id.right_ready);
				readyImages[1] = ready;
			}
			readyImages[1].setVisibility(View.GONE);
			break;
		case 2:
			if (readyImages[2] == null) {
				ImageView ready = (ImageView) findViewById(R.id.bottom_ready);
				readyImages[2] = ready;
			}
			readyImages[2].setVisibility(View.GONE);
			break;
		case 3:
			if (readyImages[3] == null) {
				ImageView ready = (ImageView) findViewById(R.id.left_ready);
				readyImages[3] = ready;
			}
			readyImages[3].setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Only runs after showBetBar has bound the views, because the button and text are bound
	 * together with the slider.
	 */
	private void hideBetBar() {
		if (betScroller != null) {
			betScroller.setVisibility(View.GONE);
			betButton.setVisibility(View.GONE);
			betValueText.setVisibility(View.GONE);
		}
	}

	/**
	 * Ids 20–23 map to slots 0–3. Slot 2 is ourselves, so the add-friend and gift images get their
	 * disabled backgrounds. Example: 6 wins, 3 losses, 0 draws and 1 flee give 10 games, 10% flee
	 * and 60% win. With no games at all, 0f/0 is NaN, which casts to 0, so "0%" is shown. The
	 * dialog takes 70% of display width and 90% of height.
	 */
	private void showUserInfoDialog(int id) {
		Dialog userInfoDialog = new Dialog(this, R.style.msgBoxDialog);
		View userInfoView = LayoutInflater.from(this).inflate(
				R.layout.user_info_dialog, null);
		TextView nickNameText = (TextView) userInfoView
				.findViewById(R.id.nickName);
		ImageView sexImage = (ImageView) userInfoView.findViewById(R.id.sex);
		TextView scoreText = (TextView) userInfoView
				.findViewById(R.id.scoreNumber);
		TextView levelText = (TextView) userInfoView
				.findViewById(R.id.gradeNumber);
		TextView gold = (TextView) userInfoView.findViewById(R.id.beanNumber);
		TextView winRate = (TextView) userInfoView
				.findViewById(R.id.winRateNumber);
		TextView flee = (TextView) userInfoView.findViewById(R.id.fleeCount);
		AsyncImageView headImage = (AsyncImageView) userInfoView
				.findViewById(R.id.headImage);
		TextView winTextView = (TextView) userInfoView
				.findViewById(R.id.winNumber);
		ImageView addfriendImage = (ImageView) userInfoView
				.findViewById(R.id.add_friend);
		SeekBar prizeSeek = (SeekBar) userInfoView.findViewById(R.id.prize_Seek);
		ImageView givePrizeImage = (ImageView) userInfoView
				.findViewById(R.id.give_prize);
		final TextView prizeCountText = (TextView) userInfoView
				.findViewById(R.id.prize_count);

		RoomUser player = null;
		switch (id) {
		case 20:
			player = players[0];
			break;
		case 21:
			player = players[1];
			break;
		case 22:
			player = players[2];
			addfriendImage.setBackgroundResource(R.drawable.btn_no_add);
			givePrizeImage.setBackgroundResource(R.drawable.btn_no_giving);
			break;
		case 23:
			player = players[3];
			break;
		}
		if (player != null) {
			nickNameText.setText(player.nickName);
			byte userSex = player.gender;
			if (userSex == (byte) 0) {
				sexImage.setImageResource(R.drawable.icon_confidential_1);
			} else if (userSex == (byte) 1) {
				sexImage.setImageResource(R.drawable.icon_man_1);
			} else if (userSex == (byte) 2) {
				sexImage.setImageResource(R.drawable.icon_woman_1);
			}

			gold.setText(String.valueOf(player.gameGold));
			BullNames bullName = new BullNames();
			int playerScore = player.score;
			String bullCount = bullName.getBullName(playerScore);
			levelText.setText(bullCount);
			int winCount = player.winCount;
			int loseCount = player.lostCount;
			int drawCount = player.drawCount;
			int fleeCount = player.fleeCount;
			int totalCount = drawCount + (winCount + loseCount) + fleeCount;
			float base = fleeCount;
			float result = base / totalCount * 100.0F;
			String fleeCout = String.valueOf(String.valueOf((int) result));
			flee.setText(new StringBuilder(fleeCout).append("%").toString());
			base = winCount;
			result = base / totalCount * 100.0F;
			String vicCount = String.valueOf(String.valueOf((int) result));
			winRate.setText(new StringBuilder(vicCount).append("%").toString());
			scoreText.setText(String.valueOf(playerScore));
			String win = String.valueOf(String.valueOf(winCount));
			winTextView.setText(new StringBuilder(win).append("胜")
					.append(String.valueOf(loseCount)).append("负").toString());

			String headImageUrl = player.signature;
			loadAvatar(headImageUrl, headImage, 0);
			int targetId = player.userId;
			int myId = GameConfig.getInstance().ownUserId;
			addfriendImage.setOnClickListener(new AddFriendClickListener(this,
					targetId, myId, userInfoDialog));
			prizeSeek.setOnSeekBarChangeListener(new SeekBarTextListener(this,
					prizeCountText));
			// The count is read on click, so the slider's last value is given. The text in the
			// layout must parse as an integer.
			givePrizeImage.setOnClickListener(new GivePrizeClickListener(this,
					targetId, myId, userInfoDialog, prizeCountText));
		}
		userInfoDialog.setCanceledOnTouchOutside(true);
		userInfoDialog.setContentView(userInfoView);
		Window winDialog = userInfoDialog.getWindow();
		WindowManager.LayoutParams pars = winDialog.getAttributes();
		Display dis = getWindowManager().getDefaultDisplay();
		pars.height = (int) ((double) dis.getHeight() * 0.9D);
		pars.width = (int) ((double) dis.getWidth() * 0.7D);
		userInfoDialog.show();
	}

	/**
	 * Rewrites only the shown gold. updatePlayerInfo must already have cached the slot's views.
	 */
	private void setPlayerScore(int seatIndex, int score) {
		switch (seatIndex) {
		case 0:
			userInfoViews[0].getInfoView().setText(String.valueOf(score));
			break;
		case 1:
			userInfoViews[1].getInfoView().setText(String.valueOf(score));
			break;
		case 2:
			userInfoViews[2].getInfoView().setText(String.valueOf(score));
			break;
		case 3:
			userInfoViews[3].getInfoView().setText(String.valueOf(score));
			break;
		}
	}

	/**
	 * Loads the two card drawables once, then prepares the CardView of every seated server seat's
	 * slot. Orientation is 0 for top and bottom, 2 for right and 1 for left. Each view returns to
	 * back-face mode with zero cards, so dealing can add them one at a time. The selected flag set
	 * on first lookup marks the first deal for dealNextCard.
	 */
	private void loadCardImages() {
		if (cardFrontDrawable == null) {
			cardFrontDrawable = resources.getDrawable(R.drawable.card_bg);
		}
		if (cardBackDrawable == null) {
			cardBackDrawable = resources.getDrawable(R.drawable.card);
		}
		for (int seat = 0; seat < 4; seat++) {
			if (playerSeated[seat] == 1) {
				int relativeSeat = seatOfPlayer[seat];
				switch (relativeSeat) {
				case 0:
					if (cardViews[0] == null) {
						cardViews[0] = (CardView) findViewById(R.id.top_card);
						cardViews[0].setOrientation(0);
						cardViews[0].setCardSelected(true);
						cardViews[0].setFrontDrawable(cardFrontDrawable);
						cardViews[0].setBackDrawable(cardBackDrawable);
					}
					cardViews[0].setBitmapMode(false);
					cardViews[0].setCardCount(0);
					break;
				case 1:
					if (cardViews[1] == null) {
						cardViews[1] = (CardView) findViewById(R.id.right_card);
						cardViews[1].setOrientation(2);
						cardViews[1].setCardSelected(true);
						cardViews[1].setFrontDrawable(cardFrontDrawable);
						cardViews[1].setBackDrawable(cardBackDrawable);
					}
					cardViews[1].setBitmapMode(false);
					cardViews[1].setCardCount(0);
					break;
				case 2:
					if (cardViews[2] == null) {
						cardViews[2] = (CardView) findViewById(R.id.bottom_card);
						cardViews[2].setOrientation(0);
						cardViews[2].setCardSelected(true);
						cardViews[2].setFrontDrawable(cardFrontDrawable);
						cardViews[2].setBackDrawable(cardBackDrawable);
					}
					cardViews[2].setBitmapMode(false);
					cardViews[2].setCardCount(0);
					break;
				case 3:
					if (cardViews[3] == null) {
						cardViews[3] = (CardView) findViewById(R.id.left_card);
						cardViews[3].setOrientation(1);
						cardViews[3].setCardSelected(true);
						cardViews[3].setFrontDrawable(cardFrontDrawable);
						cardViews[3].setBackDrawable(cardBackDrawable);
					}
					cardViews[3].setBitmapMode(false);
					cardViews[3].setCardCount(0);
					break;
				}
			}
		}
	}

	/**
	 * Moves the banker marker to a fixed spot beside the given slot without animation. A slot
	 * outside 0–3 leaves the marker as it is.
	 */
	private void placeBanker(int seat) {
		int width = (int) resources.getDimension(R.dimen.layx45);
		int height = (int) resources.getDimension(R.dimen.layy45);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		Resources res = getResources();
		switch (seat) {
		case 0:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.setMargins((int) res.getDimension(R.dimen.layx305),
					(int) res.getDimension(R.dimen.layy2), 0, 0);
			break;
		case 1:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.setMargins(0, (int) res.getDimension(R.dimen.layy160),
					(int) res.getDimension(R.dimen.layx51), 0);
			break;
		case 2:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins((int) res.getDimension(R.dimen.layx316), 0, 0,
					(int) res.getDimension(R.dimen.layy44));
			break;
		case 3:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.setMargins((int) res.getDimension(R.dimen.layx4),
					(int) res.getDimension(R.dimen.layy160), 0, 0);
			break;
		default:
			return;
		}
		bankerIcon.setLayoutParams(params);
		if (!bankerIcon.isShown()) {
			bankerIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the displayed gold is reduced. players[].gameGold is unchanged, so repeated bets do not add
	 * up; the next user-data update (1012) rewrites the value.
	 */
	private void deductChips(int seatIndex, int chip) {
		// Takes a server seat and converts it, so callers pass either our own seat or the seat
		// from 1103.
		int relativeSeat = toRelativeSeat(seatIndex, 4);
		updateChip(relativeSeat, chip);
		int playerGold = players[relativeSeat].gameGold;
		setPlayerScore(relativeSeat, playerGold - chip);
		showWaiting(false);
	}

	/**
	 * Ids 7–11 send card clicks to onClick cases 7–11 and also serve as the RIGHT_OF anchors in
	 * layoutMeCard. Every call makes all five cards clickable and unpicked again for the new hand.
	 */
	private void initMeCards() {
		if (meCardBg == null) {
			meCardBg = (RelativeLayout) findViewById(R.id.me_card_bg);
			meCardBg.setId(24);
		}
		if (meCardViews[0] == null) {
			meCardViews[0] = (MeCardView) findViewById(R.id.me_first_card_view);
			meCardViews[0].setCardBackground(cardFrontDrawable);
			meCardViews[0].setId(7);
			meCardViews[0].setOnClickListener(this);
		}
		meCardViews[0].setClickable(true);
		meCardViews[0].setPicked(false);
		if (meCardViews[1] == null) {
			meCardViews[1] = (MeCardView) findViewById(R.id.me_second_card_view);
			meCardViews[1].setCardBackground(cardFrontDrawable);
			meCardViews[1].setId(8);
			meCardViews[1].setOnClickListener(this);
		}
		meCardViews[1].setClickable(true);
		meCardViews[1].setPicked(false);
		if (meCardViews[2] == null) {
			meCardViews[2] = (MeCardView) findViewById(R.id.me_third_card_view);
			meCardViews[2].setCardBackground(cardFrontDrawable);
			meCardViews[2].setId(9);
			meCardViews[2].setOnClickListener(this);
		}
		meCardViews[2].setClickable(true);
		meCardViews[2].setPicked(false);
		if (meCardViews[3] == null) {
			meCardViews[3] = (MeCardView) findViewById(R.id.me_fourth_card_view);
			meCardViews[3].setCardBackground(cardFrontDrawable);
			meCardViews[3].setId(10);
			meCardViews[3].setOnClickListener(this);
		}
		meCardViews[3].setClickable(true);
		meCardViews[3].setPicked(false);
		if (meCardViews[4] == null) {
			meCardViews[4] = (MeCardView) findViewById(R.id.me_fifth_card_view);
			meCardViews[4].setCardBackground(cardFrontDrawable);
			meCardViews[4].setId(11);
			meCardViews[4].setOnClickListener(this);
		}
		meCardViews[4].setClickable(true);
		meCardViews[4].setPicked(false);
	}

	/**
	 * Puts the marker at its final spot beside the slot, then plays a 700 ms translation that
	 * starts at the screen-centre offset and ends at zero. Example: display 800 wide, icon 40
	 * wide, slot 0 with x = 305 → centre x 380, so the move starts 75 px right. Slot 1 works out
	 * its x from the right margin and the icon's current width.
	 */
	private void animateBanker(int seat) {
		int bankerCenterX = 0;
		int bankerCenterY = 0;
		Display display = CommonUtils.getDisplay(this);
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		bankerCenterX = (screenWidth - bankerIcon.getWidth()) / 2;
		bankerCenterY = (screenHeight - bankerIcon.getHeight()) / 2;
		if (!bankerIcon.isShown()) {
			bankerIcon.setVisibility(View.VISIBLE);
		}
		int endX = 0;
		int endY = 0;
		int width = display.getWidth();
		int height = display.getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Resources res = getResources();
		switch (seat) {
		case 0:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			int x = (int) res.getDimension(R.dimen.layx305);
			int y = (int) res.getDimension(R.dimen.layy2);
			params.setMargins(x, y, 0, 0);
			endX = x;
			endY = y;
			break;
		case 1:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			x = (int) res.getDimension(R.dimen.layx51);
			y = (int) res.getDimension(R.dimen.layy160);
			params.setMargins(0, y, x, 0);
			endX = width - bankerIcon.getWidth() - x;
			endY = y;
			break;
		case 2:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			x = (int) res.getDimension(R.dimen.layx316);
			y = (int) res.getDimension(R.dimen.layy44);
			params.setMargins(x, 0, 0, y);
			endX = x;
			endY = height - bankerIcon.getHeight() - y;
			break;
		case 3:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			x = (int) res.getDimension(R.dimen.layx4);
			y = (int) res.getDimension(R.dimen.layy160);
			params.setMargins(x, y, 0, 0);
			endX = x;
			endY = y;
			break;
		}
		bankerIcon.setLayoutParams(params);
		TranslateAnimation ta = new TranslateAnimation(bankerCenterX - endX,
				0.0F, bankerCenterY - endY, 0.0F);
		ta.setInterpolator(new LinearInterpolator());
		ta.setAnimationListener(new GameAnimationEndListener(this));
		ta.setDuration(700L);
		bankerIcon.startAnimation(ta);
	}

	/**
	 * Decodes the digit bitmap once and binds the three card-value boxes and the sum box on first
	 * use.
	 */
	private void initNumbers() {
		if (numberBitmap == null) {
			numberBitmap = BitmapFactory.decodeResource(resources,
					R.drawable.card_number);
		}
		if (signImage == null) {
			signImage = (ImageView) findViewById(R.id.sign);
		}
		if (numberViews[0] == null) {
			numberViews[0] = (NumberView) findViewById(R.id.first_number);
			numberViews[0].setBitmap(numberBitmap);
			numberViews[0].setPadMode(0);
		}
		if (numberViews[1] == null) {
			numberViews[1] = (NumberView) findViewById(R.id.second_number);
			numberViews[1].setBitmap(numberBitmap);
			numberViews[1].setPadMode(0);
		}
		if (numberViews[2] == null) {
			numberViews[2] = (NumberView) findViewById(R.id.third_number);
			numberViews[2].setBitmap(numberBitmap);
			numberViews[2].setPadMode(0);
		}
		if (numberViews[3] == null) {
			numberViews[3] = (NumberView) findViewById(R.id.sum_number);
			numberViews[3].setBitmap(numberBitmap);
			numberViews[3].setPadMode(0);
		}
	}

	private void hideChip(int seat) {
		if (chipTexts[seat] != null) {
			chipTexts[seat].setVisibility(View.GONE);
		}
	}

	private void hideAllChips() {
		for (int i = 0, len = chipTexts.length; i < len; i++) {
			hideChip(i);
		}
	}

	/**
	 * Slots 1 and 3 also drop their kept rotation, so the next label starts upright.
	 */
	private void hideCattle(int seat) {
		if (cattleImages[seat] != null) {
			cattleImages[seat].setVisibility(View.GONE);
			if (seat == 1 || seat == 3) {
				cattleImages[seat].clearAnimation();
			}
		}
	}

	private void hideAllCards() {
		for (int i = 0, len = cardViews.length; i < len; i++) {
			hideCard(i);
		}
	}

	/**
	 * Releases the card bitmaps before hiding, so a later deal rebuilds them.
	 */
	private void hideCard(int seat) {
		if (cardViews[seat] != null) {
			cardViews[seat].recycleBitmaps();
			cardViews[seat].setVisibility(View.GONE);
		}
	}

	private void hideMeCards() {
		for (int i = 0, len = meCardViews.length; i < len; i++) {
			if (meCardViews[i] != null) {
				meCardViews[i].releaseBitmap();
				meCardViews[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Deals are chained. CardAnimationListener receives nextDeal (cardIndex + 1) as the index
	 * of the following deal. Once the index passes the end of pendingDeals, our own hand is
	 * revealed and messageIdle is released, unblocking the message queue.
	 */
	final void dealNextCard(final int cardIndex) {
		// With 3 seated players there are 15 deals (indices 0–14), so index 15 lands here and
		// reveals our hand.
		if (cardIndex > pendingDeals.size() - 1) {
			showMyCards();
			messageIdle = true;
			return;
		}
		PendingDeal deal = (PendingDeal) pendingDeals.get(cardIndex);
		int relativeSeat = deal.relativeSeat;
		int cardNumber = deal.cardNumber;
		byte cardData = deal.card;
		if (!staticSendCardImage.isShown()) {
			staticSendCardImage.setVisibility(View.VISIBLE);
		}
		int nextDeal = cardIndex + 1;
		final CardView cardView = cardViews[relativeSeat];
		if (!cardView.isShown()) {
			cardView.setVisibility(View.VISIBLE);
		}
		if (!sendCardImage.isShown()) {
			sendCardImage.setVisibility(View.VISIBLE);
		}
		int[] coords = new int[2];
		int[] clientCoords = new int[2];
		int yOffset = 0;
		int xOffset = 0;
		sendCardImage.getLocationOnScreen(coords);
		cardView.getLocationOnScreen(clientCoords);
		xOffset = clientCoords[0];
		yOffset = clientCoords[1];
		// Targets are offsets from the card view's origin. The first deal of the round, while the
		// view still has the selected flag from loadCardImages, uses its own offset. The flag is
		// then cleared, so every later card uses the second offset.
		switch (relativeSeat) {
		case 0:
			if (nextDeal == 1 && cardNumber == 0 && cardView.isCardSelected()) {
				cardView.setCardSelected(false);
				xOffset = clientCoords[0];
				yOffset = clientCoords[1]
						+ (int) resources.getDimension(R.dimen.layy53);
			} else {
				if (cardView.isCardSelected()) {
					cardView.setCardSelected(false);
				}
				xOffset = clientCoords[0]
						+ (int) resources.getDimension(R.dimen.layx73);
				yOffset = clientCoords[1]
						+ (int) resources.getDimension(R.dimen.layy53);
				break;
			}
			break;
		case 1:
			if (nextDeal == 1 && cardNumber == 0 && cardView.isCardSelected()) {
				cardView.setCardSelected(false);
				xOffset = clientCoords[0]
						- (int) resources.getDimension(R.dimen.layx106);
				yOffset = clientCoords[1];
			} else {
				if (cardView.isCardSelected()) {
					cardView.setCardSelected(false);
				}
				xOffset = clientCoords[0]
						+ (int) resources.getDimension(R.dimen.layx53);
				yOffset = clientCoords[1]
						+ (int) resources.getDimension(R.dimen.layy73);
			}
			break;
		case 2:
			if (nextDeal == 1 && cardNumber == 0 && cardView.isCardSelected()) {
				cardView.setCardSelected(false);
				xOffset = clientCoords[0];
				yOffset = clientCoords[1]
						- (int) resources.getDimension(R.dimen.layy106);
			} else {
				if (cardView.isCardSelected()) {
					cardView.setCardSelected(false);
				}
				xOffset = clientCoords[0]
						+ (int) resources.getDimension(R.dimen.layx73);
				yOffset = clientCoords[1];
			}
			break;
		case 3:
			if (nextDeal == 1 && cardNumber == 0 && cardView.isCardSelected()) {
				cardView.setCardSelected(false);
				xOffset = clientCoords[0]
						+ (int) resources.getDimension(R.dimen.layx106);
				yOffset = clientCoords[1];
			} else {
				if (cardView.isCardSelected()) {
					cardView.setCardSelected(false);
				}
				xOffset = clientCoords[0]
						+ (int) resources.getDimension(R.dimen.layx53);
				yOffset = clientCoords[1]
						+ (int) resources.getDimension(R.dimen.layy73);
			}
			break;
		}
		// The flying card moves from its own screen position to the computed target in 100 ms. The
		// listener then draws the card and starts deal nextDeal.
		TranslateAnimation ta = new TranslateAnimation(0.0F, xOffset
				- coords[0], 0.0F, yOffset - coords[1]);
		ta.setInterpolator(new LinearInterpolator());
		ta.setAnimationListener(new CardAnimationListener(this, cardData,
				cardView, nextDeal));
		ta.setDuration(100L);
		sendCardImage.startAnimation(ta);
	}

	/**
	 * Clears the sign and all four number boxes. Each box is skipped if it was never looked up.
	 */
	private void resetNumbers() {
		if (signImage != null) {
			signImage.setImageResource(0);
		}
		for (int i = 0, len = numberViews.length; i < len; i++) {
			NumberView v = numberViews[i];
			if (v != null) {
				v.setText(null);
			}
		}
	}

	private void selectCard(int cardIndex) {
		selectedCards.add(cardIndex);
	}

	/**
	 * The bottom slot always holds us. While it is empty, GameConfig.seatNumber is used as our
	 * server seat.
	 */
	private int getSelfSeat() {
		RoomUser user = players[2];
		int seat = -1;
		if (user != null) {
			seat = user.seatNumber;
		}
		if (seat == -1) {
			return GameConfig.getInstance().seatNumber;
		}
		return seat;
	}

	/**
	 * Removes the entry and blanks the box at its position. updateSelectedNumbers, called right
	 * after by onClick, refills the boxes, because later entries have shifted down by one.
	 */
	private void deselectCard(int cardIndex) {
		int cardsSize = selectedCards.size();
		for (int i = 0; i < cardsSize; i++) {
			int selectedIndex = (Integer) selectedCards.get(i);
			if (selectedIndex == cardIndex) {
				selectedCards.remove(i);
				numberViews[i].setText(null);
				break;
			}
		}
	}

	/**
	 * Works on a copy, so handCards stays as dealt whatever getCardsType does to its argument.
	 */
	private int cardTypeOf(int seat) {
		byte[] handCardsCopy = new byte[5];
		CommonUtils.copyBytes(handCardsCopy, handCards[seat], 5);
		return cardHelper.getCardsType(handCardsCopy);
	}

	/**
	 * Shows our five cards from our server seat's handCards in place of slot 2's back-face
	 * CardView. Types 11, 12 and 13 open by themselves and end the phase at once. Other hands get
	 * the show-card (id 12) and no-cattle (id 13) buttons plus the 15-second countdown. The
	 * dealing images are hidden either way.
	 */
	private void showMyCards() {
		cardRevealed = true;
		int seat = getSelfSeat();
		meCardBg.setVisibility(View.VISIBLE);
		cardViews[2].setVisibility(View.GONE);
		for (int i = 0; i < meCardViews.length; i++) {
			layoutMeCard(i, false);
		}
		byte[] cards = handCards[seat];
		int cardCount = cards.length;
		for (int i = 0; i < cardCount; i++) {
			byte cardData = cards[i];
			CardFace cardFace = cardFace(cardData);
			MeCardView cardView = meCardViews[i];
			cardView.setCardData(cardFace);
			cardView.composeBitmap();
			cardView.invalidate();
			if (!cardView.isShown()) {
				cardView.setVisibility(View.VISIBLE);
			}
		}
		int cattle = cardTypeOf(seat);
		if (cattle == 12 || cattle == 13 || cattle == 11) {
			cardType[seat] = (byte) cattle;
			cardOpen[seat] = 1;
			this.onRobFinished((byte) 1);
		} else {
			if (showCardButton == null) {
				showCardButton = (ImageView) findViewById(R.id.show_card_btn);
				showCardButton.setId(12);
				showCardButton.setOnClickListener(this);
			}
			showCardButton.setVisibility(View.VISIBLE);
			if (noCattleButton == null) {
				noCattleButton = (ImageView) findViewById(R.id.no_cattle_btn);
				noCattleButton.setId(13);
				noCattleButton.setOnClickListener(this);
			}
			noCattleButton.setVisibility(View.VISIBLE);
			this.startBetCountdown();
		}
		sendCardImage.setVisibility(View.GONE);
		staticSendCardImage.setVisibility(View.GONE);
	}

	/** Stops and drops every timer of the table. */
	private void stopTimers() {
		// Each timer is stopped and its field set to null, so later calls create a fresh timer.
		if (readyCountdown != null) {
			readyCountdown.stop();
			readyCountdown = null;
		}
		if (playCountdown != null) {
			playCountdown.stop();
			playCountdown = null;
		}
		if (prizeTimer != null) {
			prizeTimer.stop();
			prizeTimer = null;
		}
		if (prizeAddTimer != null) {
			prizeAddTimer.stop();
			prizeAddTimer = null;
		}
		if (tableTimer != null) {
			tableTimer.stop();
			tableTimer = null;
		}
		if (messageTimer != null) {
			messageTimer.stop();
			messageTimer = null;
		}
		if (robTimer != null) {
			robTimer.stop();
			robTimer = null;
		}
		if (betTimer != null) {
			betTimer.stop();
			betTimer = null;
		}
	}

	/**
	 * 退出游戏
	 */
	final void exitGame(int method) {
		stopTimers();
		GameConfig gameConfig = GameConfig.getInstance();
		cn.obdano.mzgame.douniu.common.RoomClient networkService = ManagerRegistry.getInstance()
				.getRoomClient();
		// Method 0 asks for the table list and 1 sends the table action for the stored
		// tableNumber/seatNumber, only when both are set. Any other value sends neither. All paths then
		// clear the cached groups and table records and disconnect.
		switch (method) {
		case 0:
			networkService.requestTableList();
			break;
		case 1:
			if (gameConfig.tableNumber != -1 && gameConfig.seatNumber != -1) {
				networkService.sendTableAction((short) gameConfig.tableNumber,
						(short) gameConfig.seatNumber);
			}
			break;
		}
		// These registry lists are shared with the rest of the app, so they are emptied before
		// leaving.
		ManagerRegistry.getInstance().getRoomUserList().users.clear();
		ManagerRegistry.getInstance().getSeatRecordList().clear();
		gameConfig.prizeElapsed = 0L;
		networkService.disconnect();
		finish();
	}

	/**
	 * A fourth card cannot be picked while three are picked. Picking resumes once one is put back.
	 */
	private boolean canSelectMore() {
		return selectedCards.size() != 3;
	}

	/**
	 * Refills the boxes from the picked cards and sets our open flag. Example: values 3, 7 and 10
	 * give a sum of 20, and 20 % 10 == 0 shows the "have" sign with cardOpen 1. Values 3, 7 and 5
	 * give 15, which shows "none" with cardOpen 0. With fewer than three cards there is no sign
	 * and cardOpen is 0. A value of 0 leaves its box blank.
	 */
	private void updateSelectedNumbers() {
		int pic = 0;
		int count = selectedCards.size();
		for (int i = 0; i < count; i++) {
			int cardIndex = (Integer) selectedCards.get(i);
			MeCardView cardView = meCardViews[cardIndex];
			byte value = cardView.getCardData().getValue();
			pic += value;
			if (value == 0) {
				numberViews[i].setText(null);
			} else {
				numberViews[i].setText(String.valueOf(value));
			}
		}
		if (count == 2) {
			numberViews[2].setText(null);
		} else if (count == 1) {
			numberViews[1].setText(null);
			numberViews[2].setText(null);
		}
		if (pic == 0) {
			numberViews[3].setText(null);
			signImage.setImageResource(0);
		} else {
			if (count == 3) {
				if (pic % 10 == 0) {
					signImage.setImageResource(R.drawable.suit_patterns_text_have);
					cardOpen[getSelfSeat()] = 1;
				} else {
					signImage.setImageResource(R.drawable.suit_patterns_text_none);
					cardOpen[getSelfSeat()] = 0;
				}
			} else {
				signImage.setImageResource(0);
				cardOpen[getSelfSeat()] = 0;
			}
			numberViews[3].setText(String.valueOf(pic));
		}
	}

	/**
	 * Hides the banker marker, all hand-type labels, our hand area and every card view, and
	 * releases their bitmaps.
	 */
	private void resetTable() {
		bankerIcon.setVisibility(View.GONE);
		for (int i = 0, len = cattleImages.length; i < len; i++) {
			hideCattle(i);
		}
		if (meCardBg != null) {
			meCardBg.setVisibility(View.GONE);
		}
		hideAllCards();
		hideMeCards();
	}

	/**
	 * Asks before leaving during a round. OK runs GameExitConfirmListener and Cancel closes the
	 * box.
	 */
	private void confirmExit() {
		MsgBox confirmBox = new MsgBox(this, "您正在游戏中，强行退出将被扣拇指豆，确实要退出吗？",
				MsgBoxType.mbOkCancel);
		confirmBox.getOkButton().setOnClickListener(
				new GameExitConfirmListener(this, confirmBox));
		confirmBox.getCancelButton().setOnClickListener(
				new GameDialogDismissListener(this, confirmBox));
		confirmBox.showCentered();
	}

	/**
	 * Closes every dialog and popup this class may hold. Fields never created are skipped.
	 */
	private void dismissDialogs() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (settingDialog != null) {
			settingDialog.cancel();
		}
		if (talkDialog != null) {
			talkDialog.cancel();
		}
		if (faceDialog != null) {
			faceDialog.cancel();
		}
		if (scoreDialog != null) {
			scoreDialog.cancel();
		}
		if (prizeTip != null) {
			prizeTip.dismiss();
		}
		for (int i = 0; i < toastWindows.length; i++) {
			if (toastWindows[i] != null) {
				toastWindows[i].dismiss();
			}
		}
		for (int i = 0; i < emoticonWindows.length; i++) {
			if (emoticonWindows[i] != null) {
				emoticonWindows[i].dismiss();
			}
		}
	}

	/**
	 * The ready countdown starts at 15 and goes down one step per second in onTimeout.
	 */
	private void startCountdown() {
		if (readyCountdown == null) {
			readyCountdown = new TimeoutTimer(this);
		}
		timeNumber.setText("15");
		readyCountdown.startRepeating(1000);
		if (!timeBg.isShown()) {
			timeBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The betting or card-showing countdown starts at 15. It uses the same display as the other
	 * countdowns.
	 */
	private void startBetCountdown() {
		if (playCountdown == null) {
			playCountdown = new TimeoutTimer(this);
		}
		timeNumber.setText("15");
		playCountdown.startRepeating(1000);
		if (!timeBg.isShown()) {
			timeBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The shown gold includes the prize without changing players[2].gameGold. The button goes back to
	 * the waiting state (id 15), and the 5-minute prize timer starts again.
	 */
	private void onPrizeGiven() {
		// prizeAddTimer, prizeButton, prizeAddView and prizeTimer must all exist. prizeAddView is
		// bound by message 1015.
		prizeAddTimer.restart();
		int myScore = players[2].gameGold;
		setPlayerScore(2, myScore + prizeAmount);
		prizePerTick = 0;
		prizeAmount = 0;
		prizeButton.setImageResource(R.drawable.mzdou1);
		prizeButton.setId(15);
		prizeButton.setVisibility(View.VISIBLE);
		prizeAddView.setVisibility(View.GONE);
		prizeTimer.startTimeout();
	}

	/**
	 * 切换抢庄动画
	 */
	private void advanceRobTurn() {
		// Lights the slot at robOrder[robIndex] and turns the other lamps to refusal. This happens
		// only if that slot has a lamp and either robbed or firstRound is set. Example: robIndex 3
		// before five passes increments robLoops, resets the index to 0 and returns without the
		// final increment. After five passes, landing on the banker's slot stops the highlight and
		// animates the marker.
		int current = robOrder[robIndex];
		if (bankerImages[current] != null) {
			if (vieStatus[current] == 1 || firstRound) {
				switch (current) {
				case 0:
					setBankerRob(0, (byte) 1);
					setBankerRob(1, (byte) 0);
					setBankerRob(2, (byte) 0);
					setBankerRob(3, (byte) 0);
					break;
				case 1:
					setBankerRob(0, (byte) 0);
					setBankerRob(1, (byte) 1);
					setBankerRob(2, (byte) 0);
					setBankerRob(3, (byte) 0);
					break;
				case 2:
					setBankerRob(0, (byte) 0);
					setBankerRob(1, (byte) 0);
					setBankerRob(2, (byte) 1);
					setBankerRob(3, (byte) 0);
					break;
				case 3:
					setBankerRob(0, (byte) 0);
					setBankerRob(1, (byte) 0);
					setBankerRob(2, (byte) 0);
					setBankerRob(3, (byte) 1);
					break;
				}
			}
		}
		if (robLoops == 5) {
			int banker = toRelativeSeat(bankerSeat, 4);
			if (robOrder[robIndex] == banker) {
				if (betTimer != null) {
					betTimer.restart();
				}
				robLoops = 0;
				robIndex = 0;
				animateBanker(banker);
				hideBankerViews();
				return;
			}
		} else if (robIndex == 3) {
			robLoops++;
			robIndex = 0;
			return;
		}
		robIndex++;
	}

	/**
	 * Counts slots whose rob choice is 1.
	 */
	private int countVie() {
		int count = 0;
		for (int i = 0; i < vieStatus.length; i++) {
			if (vieStatus[i] == 1) {
				count++;
			}
		}
		return count;
	}

	@Override
	public final void onTimeout(TimeoutTimer timer) {
		// Each timer is told apart by identity. Ticks from a timer that is no longer running are
		// ignored.
		if (timer != null) {
			if (timer.isRunning()) {
				if (timer == tableTimer) {
					String timeStr = CommonUtils.getDateTimeString();
					timeView.setTimeText(timeStr);
				} else if (timer == readyCountdown) {
					// Countdowns keep their state in the shown text and decrement it each second.
					// The last five seconds ring and vibrate.
					String timeString = timeNumber.getText();
					if (timeString != null) {
						if (timeString.equals("0")) {
							this.cancelTimer(readyCountdown);
							this.exitGame(0);
						} else {
							int timeLeft = Integer.valueOf(timeString)
									.intValue() - 1;
							String timeText = String.valueOf(timeLeft);
							timeNumber.setText(timeText);
							if (timeLeft <= 5) {
								SoundPlayer.getInstance().playRing(this);
								DeviceSettings.vibrate();
							}
						}
					}
				} else if (timer == playCountdown) {
					// At zero our turn is taken for us. With a dealt hand, it is shown as no
					// cattle. Before cards, the current bet is placed (cellScore unless the slider
					// moved it).
					String timeString = timeNumber.getText();
					if (timeString != null) {
						if (timeString.equals("0")) {
							this.cancelTimer(playCountdown);
							int seat = getSelfSeat();
							if (seatOfPlayer[seat] == 2) {
								if (handCards[seat][0] > 0) {
									cardOpen[seat] = 0;
									onRobFinished((byte) 0);
								} else {
									hideBetBar();
									gameHandler.sendSeat(currentBet);
									deductChips(seat, currentBet);
								}
							}
						} else {
							int timeLeft = Integer.valueOf(timeString)
									.intValue() - 1;
							String timeText = String.valueOf(timeLeft);
							timeNumber.setText(timeText);
							if (timeLeft <= 5) {
								SoundPlayer.getInstance().playRing(this);
								DeviceSettings.vibrate();
							}
						}
					}
				} else if (timer == prizeTimer) {
					// The wait is over. The start time resets and the button turns to id 16, so
					// the next click requests the prize.
					GameConfig gameConfig = GameConfig.getInstance();
					prizeTimer.restart();
					lastPrizeTime = System.currentTimeMillis();
					gameConfig.prizeElapsed = 0L;
					prizeButton.setImageResource(R.drawable.mzdou2);
					prizeButton.setId(16);

				} else if (timer == prizeAddTimer) {
					// Example: prize 50 gives a step of 2. The 26th tick reaches 52 > 50, which
					// calls onPrizeGiven, and the view goes back to 0.
					int newNumber = prizeAddView.getNumber() + prizePerTick;
					if (newNumber > prizeAmount) {
						onPrizeGiven();
						newNumber = 0;
					}
					prizeAddView.setNumber(newNumber);
				} else if (timer == messageTimer) {
					// Takes one queued message only when the previous one has finished. An empty
					// queue makes this timer call restart.
					if (!messageQueue.isEmpty() && messageIdle) {
						Message msg = (Message) messageQueue.poll();
						messageIdle = false;
						switch (msg.what) {
						case 1009: {
							Log.i("message", "MSG_GR_GAME_USER_UPDATE");
							Bundle ruBundle = (Bundle) msg.obj;
							if (ruBundle != null) {
								// User update (1009): places a clone of the user at the slot for
								// its server seat and redraws that slot.
								RoomUser tu = (RoomUser) ruBundle
										.getSerializable("tagUser");
								int relativeSeat = toRelativeSeat(tu.seatNumber, 4);
								players[relativeSeat] = (RoomUser) tu.clone();
								updatePlayerInfo(relativeSeat);
							}
							messageIdle = true;
							return;
						}
						case 1010: {
							Log.i("message", "MSG_GR_GAME_START_VIEW");
							Bundle sqBundle = (Bundle) msg.obj;
							// Table view start (1010): shows the start buttons, restores the seats
							// from the cached record, makes the handler the network listener and
							// pings.
							tableId = sqBundle.getInt("tableID");
							dismissDialogs();
							if (startButton != null) {
								startButton.setVisibility(View.VISIBLE);
							}
							if (changeTableButton != null) {
								changeTableButton.setVisibility(View.VISIBLE);
							}
							restoreTableState();
							cn.obdano.mzgame.douniu.common.RoomClient service = ManagerRegistry
									.getInstance().getRoomClient();
							if (gameHandler == null) {
								gameHandler = new GameMessageHandler(
										service.getSocket());
							}

							service.setListener(gameHandler);
							gameHandler.sendPing();
							break;
						}
						case 1011: {
							Log.i("message", "MSG_GR_GAME_USER_STATUS_UPDATE");
							// Status update (1011): looks for the user among seated players.
							// Status 3 shows ready. Status 1 or 0 removes the player, or clears
							// every slot when it is us, and status 1 also hides the chip. Status 2
							// shows the avatar in colour and 6 in grey.
							Bundle usBundle = (Bundle) msg.obj;
							if (usBundle != null) {
								int userID = usBundle.getInt("userID");
								byte userStatus = usBundle.getByte("userStatus");
								GameConfig gameConfig = GameConfig.getInstance();
								RoomUser seatOfUser = null;
								int playersSize = players.length;
								for (int i = 0; i < playersSize; i++) {
									seatOfUser = players[i];
									if (seatOfUser != null
											&& seatOfUser.userId == userID
											&& (seatOfUser.tableNumber != -1 || seatOfUser.seatNumber != -1)) {
										break;
									}
									seatOfUser = null;
								}
								if (seatOfUser != null) {
									int seatIndex = seatOfUser.seatNumber;
									int relativeSeat = toRelativeSeat(
											seatIndex, 4);
									if (userStatus == 3) {
										showReady(relativeSeat);
									} else if (userStatus == 1) {
										if (gameConfig.ownUserId == userID) {
											clearPlayers();
										} else {
											hidePlayerInfo(relativeSeat);
											playerNames[seatIndex] = null;
											players[relativeSeat] = null;
											hideReady(relativeSeat);
											hideCattle(relativeSeat);
											if (bankerSeat == seatIndex) {
												bankerIcon
														.setVisibility(View.GONE);
											}
											hideCard(relativeSeat);
											hideChip(relativeSeat);
										}
									} else if (userStatus == 0) {
										if (gameConfig.ownUserId == userID) {
											clearPlayers();
										} else {
											hidePlayerInfo(relativeSeat);
											playerNames[seatIndex] = null;
											players[relativeSeat] = null;
											hideReady(relativeSeat);
											hideCattle(relativeSeat);
											if (bankerSeat == seatIndex) {
												bankerIcon
														.setVisibility(View.GONE);
											}
											hideCard(relativeSeat);
										}
									} else if (userStatus == 2) {
										AsyncImageView head = userInfoViews[relativeSeat]
												.getAvatar();
										Drawable drawable = head.getDrawable();
										drawable.mutate();
										ColorMatrix cm = new ColorMatrix();
										cm.setSaturation(1);
										ColorFilter cf = new ColorMatrixColorFilter(
												cm);
										drawable.setColorFilter(cf);
									} else if (userStatus == 6) {
										AsyncImageView head = userInfoViews[relativeSeat]
												.getAvatar();
										Drawable drawable = head.getDrawable();
										drawable.mutate();
										ColorMatrix cm = new ColorMatrix();
										cm.setSaturation(0);
										ColorFilter cf = new ColorMatrixColorFilter(
												cm);
										drawable.setColorFilter(cf);
									}
								}
							}
							messageIdle = true;
							return;
						}
						case 1100: {
							Log.i("messsage", "MSG_GAME_START");
							// Round start (1100): maps server seats to slots, marks seated
							// players, sets the bet step and limit, and places the banker marker.
							// The banker waits, and everyone else gets the slider with its
							// countdown.
							Bundle xiBundle = (Bundle) msg.obj;
							if (xiBundle != null) {
								int maxScore = xiBundle.getInt("maxScore");
								short bankerUser = xiBundle
										.getShort("bankerUser");
								int cellScore = xiBundle.getInt("cellScore");
								int self = getSelfSeat();
								for (int i = 0; i < 4; i++) {
									seatOfPlayer[i] = toRelativeSeat(i, 4);
									RoomUser player = players[seatOfPlayer[i]];
									if (player != null) {
										playerSeated[i] = 1;
										playerNames[i] = player.nickName;
									}
								}
								this.cellScore = cellScore;
								// A non-banker's limit passes through CommonUtils.min with
								// GameConfig.gold, while the banker keeps the server value.
								if (self != bankerUser) {
									this.maxScore = CommonUtils.min(maxScore,
											GameConfig.getInstance().gold);
								} else {
									this.maxScore = maxScore;
								}
								this.currentBet = cellScore;
								if (self == bankerUser) {
									showWaiting(true);
								} else {
									showBetBar();
									startBetCountdown();
								}
								bankerSeat = bankerUser;
								placeBanker(seatOfPlayer[bankerUser]);
								hideReadyImages();
								startButton.setVisibility(View.GONE);
								changeTableButton.setVisibility(View.GONE);
								messageIdle = true;
								return;
							}
							return;
						}
						case 1101: {
							Log.i("messsage", "MSG_GAME_END");
							CommonUtils.getTimestamp();
							// Round end (1101): builds the score dialog from the gold changes,
							// sends UI message 14 after 5 s, and clears all per-round arrays and
							// views. The ready countdown then starts.
							Bundle jBundle = (Bundle) msg.obj;
							if (jBundle != null) {
								int[] gameGold = jBundle
										.getIntArray("gameGold");
								jBundle.getIntArray("gameScore");
								GameConfig gameConfig = GameConfig.getInstance();
								int self = getSelfSeat();
								if (scoreDialog == null) {
									scoreDialog = new Dialog(this,
											R.style.transparentDialog);
								}
								LayoutInflater inflater = LayoutInflater
										.from(this);
								View layout = inflater.inflate(
										R.layout.score_dialog, null);
								scoreTable = (TableLayout) layout
										.findViewById(R.id.table);
								scoreImage = (ImageView) layout
										.findViewById(R.id.image);
								ImageView dialogChangeTable = (ImageView) layout
										.findViewById(R.id.dialog_change_table);
								dialogChangeTable.setId(5);
								dialogChangeTable.setOnClickListener(this);
								ImageView continueImageView = (ImageView) layout
										.findViewById(R.id.dialog_continue);
								continueImageView.setId(4);
								continueImageView.setOnClickListener(this);
								scoreTable.setStretchAllColumns(true);
								scoreDialog.setCanceledOnTouchOutside(true);
								scoreDialog.setContentView(layout);
								scoreDialog
										.setOnCancelListener(new GameCancelListener(this));
								SoundPlayer soundPlayer = SoundPlayer
										.getInstance();
								// gameGold is indexed by server seat, so our own entry decides the
								// win, lose or blank title.
								if (gameGold[self] > 0) {
									soundPlayer.playWin(this);
									scoreImage
											.setImageResource(R.drawable.text_win);
								} else if (gameGold[self] < 0) {
									scoreImage
											.setImageResource(R.drawable.text_lose);
								} else {
									scoreImage.setImageResource(0);
								}
								for (int i = 0; i < 4; i++) {
									if (playerSeated[i] != 0) {
										if (playerNames[i] != null) {
											TableRow tempRow;
											// The row whose name equals ownNickname is inserted
											// at child index 2. All other rows are appended.
											if (playerNames[i]
													.equals(gameConfig.ownNickname)) {
												tempRow = new TableRow(this);
												TableLayout.LayoutParams params = new TableLayout.LayoutParams(
														-2, -2);
												params.topMargin = 10;
												scoreTable.addView(tempRow, 2,
														params);
											} else {
												tempRow = new TableRow(this);
												TableLayout.LayoutParams params = new TableLayout.LayoutParams(
														-2, -2);
												params.topMargin = 8;
												scoreTable.addView(tempRow,
														params);
											}
											byte cattle = cardType[i];
											String playerName = playerNames[i];
											boolean zhuang = i == bankerSeat;
											TextView userNameText = new TextView(this);
											TableRow.LayoutParams uParams = new TableRow.LayoutParams(
													70,
													ViewGroup.LayoutParams.WRAP_CONTENT);
											userNameText
													.setLayoutParams(uParams);
											userNameText.setSingleLine(true);
											userNameText.setGravity(17);
											userNameText
													.setEllipsize(TextUtils.TruncateAt.END);
											userNameText
													.setTextSize(resources
															.getDimension(R.dimen.layy14));
											if (zhuang) {
												userNameText
														.setText("[庄]" + playerName);
											} else {
												userNameText.setText(playerName);
											}
											if (i == getSelfSeat()) {
												userNameText
														.setTextColor(getResources()
																.getColor(
																		R.color.score_first_text_color));
											} else {
												userNameText
														.setTextColor(Color.BLACK);
											}
											tempRow.addView(userNameText);

											TextView bullText = new TextView(
													this);
											bullText.setTextSize(resources
													.getDimension(R.dimen.layy14));
											if (i == getSelfSeat()) {
												bullText.setTextColor(getResources()
														.getColor(
																R.color.score_first_text_color));
											} else {
												bullText.setTextColor(Color.BLACK);
											}
											bullText.setText(cattleNames[cattle]);
											bullText.setGravity(17);
											tempRow.addView(bullText);

											int goldChange = gameGold[i];
											GameConfig.getInstance();

											TextView scoreText = new TextView(
													this);
											scoreText.setTextSize(resources
													.getDimension(R.dimen.layy14));
											if (i == getSelfSeat()) {
												scoreText.setTextColor(getResources()
														.getColor(
																R.color.score_first_text_color));
											} else {
												scoreText
														.setTextColor(Color.BLACK);
											}
											scoreText
													.setText(String
															.valueOf(goldChange));
											scoreText
													.setGravity(17);
											tempRow.addView(scoreText);
										}
									}
								}
								scoreImage.setVisibility(View.VISIBLE);
								Window window = scoreDialog.getWindow();
								WindowManager.LayoutParams dialogParams = window
										.getAttributes();
								Display display = getWindowManager()
										.getDefaultDisplay();
								dialogParams.height = (int) (display
										.getHeight() * 0.9D);
								dialogParams.width = (int) (display.getWidth() * 0.7D);
								scoreDialog.show();
								// Handled by uiHandler after five seconds.
								Message nextRoundMeg = new Message();
								nextRoundMeg.what = 14;
								uiHandler.sendMessageDelayed(nextRoundMeg,
										5000L);
								hideAllChips();
								if (!startButton.isShown()) {
									startButton.setVisibility(View.VISIBLE);
								}
								if (!changeTableButton.isShown()) {
									changeTableButton.setVisibility(View.VISIBLE);
								}
								hideButton(showCardButton);
								hideButton(noCattleButton);
								resetNumbers();
								if (meCardBg != null) {
									meCardBg.setVisibility(View.GONE);
								}
								hideBetBar();
								showWaiting(false);
								cancelTimer(readyCountdown);
								cancelTimer(playCountdown);
								pendingDeals.clear();
								selectedCards.clear();
								for (int i = 0; i < 4; i++) {
									playerSeated[i] = 0;
								}
								for (int i = 0; i < 4; i++) {
									playerNames[i] = null;
								}
								for (int i = 0; i < 4; i++) {
									for (int j = 0; j < 5; j++) {
										handCards[i][j] = 0;
									}
								}
								for (int i = 0; i < 4; i++) {
									cardOpen[i] = 0;
								}
								for (int i = 0; i < 4; i++) {
									cardType[i] = 0;
								}
								startCountdown();
								break;
							}
						}
						case 1105: {
							Log.i("messsage", "MSG_PLAYER_EXIT");
							// Player exit (1105): the id is a server seat and clears that seat's
							// round entry and name.
							Bundle kBundle = (Bundle) msg.obj;
							if (kBundle != null) {
								short exiterID = kBundle.getShort("playerID");
								playerSeated[exiterID] = 0;
								playerNames[exiterID] = null;
							}
							messageIdle = true;
							return;
						}
						case 1102: {
							Log.i("messsage", "MSG_SEND_CARD");
							// Deal (1102): stores the four hands and resets the card views. Deals
							// are queued card by card, each round starting at the banker's server
							// seat and wrapping with % 4. Example: banker 2 with all seats playing
							// gives card 0 to seats 2, 3, 0, 1, then card 1 in the same order.
							// messageIdle stays false until dealNextCard finishes.
							Bundle lBundle = (Bundle) msg.obj;
							if (lBundle != null) {
								byte[][] cards = new byte[4][5];
								for (int i = 0; i < 4; i++) {
									cards[i] = lBundle.getByteArray("handCardData"
											+ i);
								}
								handCards = cards;
								loadCardImages();
								initNumbers();
								initMeCards();
								pendingDeals.clear();
								cardRevealed = false;
								for (int cardNumber = 0; cardNumber < 5; cardNumber++) {
									for (int i = bankerSeat; i < bankerSeat + 4; i++) {
										int visibleIndex = i % 4;
										if (playerSeated[visibleIndex] == 1) {
											int relativeSeat = seatOfPlayer[visibleIndex];
											byte cardValue = cards[visibleIndex][cardNumber];
											if (cardValue != 0) {
												PendingDeal deal = new PendingDeal(this);
												deal.relativeSeat = relativeSeat;
												deal.card = handCards[visibleIndex][cardNumber];
												deal.cardNumber = cardNumber;
												pendingDeals.add(deal);
											}
										}
									}
								}
								if (pendingDeals.size() != 0) {
									dealNextCard(0);
								}
								return;
							}
						}
						case 1104: {
							Log.i("messsage", "MSG_OPEN_CARD");
							// Open card (1104) from another player: stores the flag, finds that
							// seat's gender for the voice, and draws the hand. Our own seat is
							// skipped, because onRobFinished already drew it.
							Bundle mBundle = (Bundle) msg.obj;
							if (mBundle != null) {
								short seat = mBundle.getShort("playerID");
								byte open = mBundle.getByte("open");
								if (seat != getSelfSeat()) {
									CommonUtils.getTimestamp();
									cardOpen[seat] = open;
									byte sex = 0;
									for (int i = 0, len = players.length; i < len; i++) {
										RoomUser user = players[i];
										if (user != null) {
											if (user.seatNumber == seat) {
												sex = user.gender;
											}
										}
									}
									showOpenedCards(seat, sex);
								}
							}
							messageIdle = true;
							return;
						}
						case 1103: {
							Log.i("messsage", "MSG_ADD_SCORE");
							// Bet (1103) from another seat: plays the chip sound and shows the
							// amount. Our own bet was already shown when it was placed.
							Bundle nBundle = (Bundle) msg.obj;
							if (nBundle != null) {
								short seat = nBundle.getShort("addScoreUser");
								int chip = nBundle.getInt("addScore");
								if (seat != getSelfSeat() && seat != -1) {
									SoundPlayer.getInstance().playAddScore(this);
									deductChips(seat, chip);
								}
							}
							messageIdle = true;
							return;
						}
						case 1110: {
							Log.i("messsage", "MSG_GAME_SCORE");
							// Betting state (1110): like 1100, but chips already on the table come
							// from tableScore and are shown at once.
							Bundle sBundle = (Bundle) msg.obj;
							if (sBundle != null) {
								int maxScore = sBundle.getInt("maxScore");
								short bankerSeat = sBundle.getShort("bankerUser");
								int[] tableScore = sBundle.getIntArray("tableScore");
								currentBet = cellScore;
								int selfSeat = getSelfSeat();
								for (int i = 0; i < 4; i++) {
									seatOfPlayer[i] = toRelativeSeat(i, 4);
									if (tableScore[i] > 0) {
										updateChip(seatOfPlayer[i], tableScore[i]);
									}
									RoomUser player = players[seatOfPlayer[i]];
									if (player != null) {
										playerSeated[i] = 1;
										playerNames[i] = player.nickName;
									}
								}
								if (selfSeat != bankerSeat) {
									this.maxScore = CommonUtils.min(maxScore,
											GameConfig.getInstance().gold);
								} else {
									this.maxScore = maxScore;
								}
								if (selfSeat == bankerSeat) {
									showWaiting(true);
								} else {
									showBetBar();
									startBetCountdown();
								}
								this.bankerSeat = bankerSeat;
								placeBanker(seatOfPlayer[bankerSeat]);
								hideReadyImages();
								startButton.setVisibility(View.GONE);
								changeTableButton.setVisibility(View.GONE);
							}
							messageIdle = true;
							return;
						}
						case 1111: {
							Log.i("messsage", "MSG_GAME_PLAYING");
							// Round in progress (1111): restores the hands, open flags, chips and
							// banker, shows back faces with the right counts, and reveals our own
							// hand. Each seat whose flag is not -1 has then already opened: other
							// seats are drawn face up, and for ours the countdown is cancelled and
							// the phase ends with the stored flag.
							Bundle tBundle = (Bundle) msg.obj;
							if (tBundle != null) {
								int maxScore = tBundle.getInt("maxScore");
								int[] tableScore = tBundle.getIntArray("tableScore");
								short bankerSeat = tBundle.getShort("bankerUser");
								this.maxScore = maxScore;
								byte[][] cardsOnTable = new byte[4][5];
								for (int i = 0; i < 4; i++) {
									cardsOnTable[i] = tBundle
											.getByteArray("handCardData" + i);
								}
								handCards = cardsOnTable;
								cardOpen = tBundle.getByteArray("cardData");
								for (int i = 0; i < 4; i++) {
									seatOfPlayer[i] = toRelativeSeat(i, 4);
									if (tableScore[i] > 0) {
										updateChip(seatOfPlayer[i], tableScore[i]);
									}
									RoomUser user = players[seatOfPlayer[i]];
									if (user != null) {
										playerSeated[i] = 1;
										playerNames[i] = user.nickName;
									}
								}
								this.bankerSeat = bankerSeat;
								placeBanker(seatOfPlayer[bankerSeat]);
								startButton.setVisibility(View.GONE);
								changeTableButton.setVisibility(View.GONE);
								loadCardImages();
								initNumbers();
								initMeCards();
								cardRevealed = false;
								for (int i = 0; i < 4; i++) {
									int seat = seatOfPlayer[i];
									if (playerSeated[i] == 1) {
										byte[] cards = handCards[i];
										CardView cardView = cardViews[seat];
										if (!cardView.hasFrontDrawable()) {
											cardView.setFrontDrawable(cardFrontDrawable);
										}
										if (!cardView.hasBackDrawable()) {
											cardView.setBackDrawable(cardBackDrawable);
										}
										cardView.setCardCount(cards.length);
										cardView.invalidate();
										if (!cardView.isShown()) {
											cardView.setVisibility(View.VISIBLE);
										}
									}
								}
								showMyCards();
								for (int i = 0; i < 4; i++) {
									if (cardOpen[i] != -1) {
										if (i != getSelfSeat()) {
											int seat = seatOfPlayer[i];
											cardViews[seat].setBitmapMode(true);
											cardViews[seat].invalidate();
											byte sex = 0;
											for (int j = 0, len = players.length; j < len; j++) {
												RoomUser user = players[j];
												if (user != null) {
													if (user.seatNumber == i) {
														sex = user.gender;
													}
												}
											}
											showOpenedCards(i, sex);
										} else {
											cancelTimer(playCountdown);
											byte open = cardOpen[i];
											onRobFinished(open);
										}
									}
								}
							}
							messageIdle = true;
							return;
						}
						case 1112: {
							// Rob phase start (1112): opens our choice with rob allowed or not,
							// and hides the change-table button.
							Bundle zzBundle = (Bundle) msg.obj;
							if (zzBundle != null) {
								changeTableButton.setVisibility(View.GONE);
								byte enableVie = zzBundle.getByte("enableVie");
								startVie(enableVie);
								// GameConfig.seatNumber is used as our server seat here, the same
								// fallback getSelfSeat uses.
								int seat = GameConfig.getInstance().seatNumber;
								playerSeated[seat] = 1;
							}
							messageIdle = true;
							return;
						}
						case 1113: {
							// Rob choice (1113) from a seat: lights its lamp and records it by
							// slot for the highlight.
							Bundle yyBundle = (Bundle) msg.obj;
							if (yyBundle != null) {
								short seatIndex = yyBundle.getShort("user");
								byte vieBanker = yyBundle.getByte("vie");
								int seat = toRelativeSeat(seatIndex, 4);
								findBankerView(seat);
								vieStatus[seat] = vieBanker;
								setBankerRob(seat, vieBanker);
								playerSeated[seatIndex] = 1;
							}
							messageIdle = true;
							return;
						}
						case 1114: {
							// Banker chosen (1114). With no robbers every lamp takes part in the
							// highlight. With exactly one robber the marker moves directly.
							// Otherwise the 80 ms betTimer drives advanceRobTurn until the
							// highlight settles on the banker.
							Bundle ccBundle = (Bundle) msg.obj;
							if (ccBundle != null) {
								bankerSeat = ccBundle.getShort("banker");
								if (countVie() == 0) {
									firstRound = true;
								} else {
									firstRound = false;
									if (countVie() == 1) {
										animateBanker(toRelativeSeat(bankerSeat, 4));
										hideBankerViews();
										return;
									}
								}
								advanceRobTurn();
								if (betTimer == null) {
									betTimer = new TimeoutTimer(this);
								}
								if (!betTimer.isRunning()) {
									betTimer.startRepeating(80);
									return;
								}
							}
							return;
						}
						case 1115: {
							// Rob state restore (1115): per server seat, 0 means absent and 1
							// means still choosing, which reopens our own choice. 2 shows the rob
							// lamp and 3 the refusal lamp.
							Bundle pzBundle = (Bundle) msg.obj;
							if (pzBundle != null) {
								changeTableButton.setVisibility(View.GONE);
								startButton.setVisibility(View.GONE);
								byte[] rs = pzBundle.getByteArray("vieStatus");
								byte vieBanker = pzBundle.getByte("enableVie");
								for (int i = 0; i < rs.length; i++) {
									byte r = rs[i];
									if (r != 0) {
										playerSeated[i] = 1;
										int seat = toRelativeSeat(i, 4);
										findBankerView(seat);
										if (seat == 2 && r == 1) {
											startVie(vieBanker);
										} else {
											byte rt = 0;
											if (r == 2) {
												rt = 1;
											} else if (r == 3) {
												rt = 0;
											}
											vieStatus[seat] = rt;
											setBankerRob(seat, rt);
										}
									}
								}
							}
							messageIdle = true;
							return;
						}
						default:
							break;
						}

						messageIdle = true;
					} else if (messageQueue.isEmpty() && messageTimer != null) {
						messageTimer.restart();
					}
				} else if (timer == betTimer) {
					// Each 80 ms tick moves the rob highlight one step.
					advanceRobTurn();
				} else if (timer == robTimer) {
					// At zero the choice is made for us as a refusal.
					String timeString = timeNumber.getText();
					if (timeString != null) {
						if (timeString.equals("0")) {
							this.cancelTimer(robTimer);
							this.finishVie((byte) 0);
						} else {
							int timeLeft = Integer.valueOf(timeString).intValue() - 1;
							String timeText = String.valueOf(timeLeft);
							timeNumber.setText(timeText);
							if (timeLeft <= 5) {
								SoundPlayer.getInstance().playRing(this);
								DeviceSettings.vibrate();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * position is the slider position and range the slider's full range. this.cellScore must
	 * be non-zero, because the integer division by it would throw, and range must be
	 * positive. Steps are whole multiples of the base score. Example: maxScore 1000, base 100,
	 * position 50 of 100 → (900/100)*50 = 450, /100 = 4.5 → 4 → bet 4*100+100 = 500. The method
	 * returns false when the value had to be clamped to the limits.
	 */
	@Override
	public final boolean onSlide(int position, int range) {
		float bet = (float) ((this.maxScore - this.cellScore) / this.cellScore
				* position)
				/ range;
		// The cast applies before the multiplication, so the fraction is dropped and the bet stays
		// a whole number of steps.
		this.currentBet = (int) bet * this.cellScore + this.cellScore;
		boolean result;
		// Both bounds are applied after rounding. A maxScore below cellScore yields maxScore,
		// because that test comes first.
		if (this.currentBet > this.maxScore) {
			this.currentBet = this.maxScore;
			betValueText.setText(String.valueOf(this.currentBet));
			result = false;
		} else if (this.currentBet < this.cellScore) {
			this.currentBet = this.cellScore;
			betValueText.setText(String.valueOf(this.currentBet));
			result = false;
		} else {
			betValueText.setText(String.valueOf(this.currentBet));
			result = true;
		}
		return result;
	}

	@Override
	protected final boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		case 1: {
			// Resets the retry count and asks for a seat for our user id.
			retryCount = 0;
			GameConfig gameConfig = GameConfig.getInstance();
			networkService.requestSeat(gameConfig.ownUserId);
			handled = true;
			break;
		}
		case 2: {
			// Codes 2 and 3 reconnect to the room's host and port. After three tries, exitGame(-1)
			// leaves without sending a table request.
			if (retryCount >= 3) {
				this.exitGame(-1);
			} else {
				RoomInfo roomItem = stationList.findRoomById(roomId);
				if (roomItem != null) {
					networkService.connect(roomItem.host, roomItem.port);
				}
				retryCount++;
			}
			handled = true;
			break;
		}
		case 3: {
			if (retryCount >= 3) {
				this.exitGame(-1);
			} else {
				RoomInfo roomItem = stationList.findRoomById(roomId);
				if (roomItem != null) {
					networkService.connect(roomItem.host, roomItem.port);
				}
				retryCount++;
			}
			handled = true;
			break;
		}
		case 104:
			handled = true;
			break;
		case 1007: {
			// Failure report (1007): closes the loading box and clears the chosen table and
			// background styles, then picks the box by text and code. Code 2 uses MsgBox.show.
			// Code 1 uses an OK box with GameCloseClickListener.
			Bundle failBundle = (Bundle) msg.obj;
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			byte failed = failBundle.getByte("failed");
			String describe = failBundle.getString("failedDescribe");
			GameConfig gameConfig = GameConfig.getInstance();
			gameConfig.tableStyle = -1;
			gameConfig.bgStyle = -1;
			// Either text shows the pay box, only when platformId is "2".
			if (AppSettings.platformId.equals("2") && (describe.contains("拇指豆不够") || describe.contains("拇指豆少于"))) {
				MsgBox payBox = new MsgBox(GameActivity.this, describe, MsgBoxType.mbPayNo);
				payBox.getPayButton().setOnClickListener(
						new GameShopClickListener(GameActivity.this, payBox));
				payBox.getCancelButton().setOnClickListener(
						new GameDialogExitListener(GameActivity.this, payBox));
				payBox.showCentered();
			} else if (failed == 2) {
				MsgBox.show(this, describe, false);
			} else if (failed == 1) {
				MsgBox okBox = new MsgBox(GameActivity.this, describe, MsgBoxType.mbOk);
				okBox.getOkButton().setOnClickListener(
						new GameCloseClickListener(GameActivity.this));
				okBox.showCentered();
			}
			handled = true;
			break;
		}
		case 1012: {
			Bundle uiUserDataBundle = (Bundle) msg.obj;
			if (uiUserDataBundle != null) {
				// User data (1012): copies the stats into every seated player with that id and
				// rewrites the shown gold, replacing any amount deductChips or onPrizeGiven added
				// on screen.
				int userID = uiUserDataBundle.getInt("userID");
				int score = uiUserDataBundle.getInt("score");
				int gold = uiUserDataBundle.getInt("gameGold");
				int insureScore = uiUserDataBundle.getInt("insureScore");
				int winCount = uiUserDataBundle.getInt("winCount");
				int lostCount = uiUserDataBundle.getInt("lostCount");
				int drawCount = uiUserDataBundle.getInt("drawCount");
				int fleeCount = uiUserDataBundle.getInt("fleeCount");
				int experience = uiUserDataBundle.getInt("experience");
				for (int i = 0; i < players.length; i++) {
					RoomUser player = players[i];
					if (player != null && player.userId == userID) {
						player.insureScore = insureScore;
						player.gameGold = gold;
						player.score = score;
						player.winCount = winCount;
						player.lostCount = lostCount;
						player.drawCount = drawCount;
						player.fleeCount = fleeCount;
						player.experience = experience;
						setPlayerScore(i, gold);
					}
				}
			}
			handled = true;
			break;
		}
		case 1013: {
			// Notice (1013): an OK box whose listener receives the "intermet" flag.
			Bundle messageBundle = (Bundle) msg.obj;
			String messageContent = messageBundle.getString("messageContent");
			boolean close = messageBundle.getBoolean("intermet");

			MsgBox msgBox = new MsgBox(GameActivity.this, messageContent,
					MsgBoxType.mbOk);
			msgBox.getOkButton().setOnClickListener(
					new GameNoticeOkListener(GameActivity.this, msgBox, close));
			msgBox.showCentered();
			handled = true;
			break;
		}
		case 1015: {
			// Prize (1015): only our own prize counts up. The button is hidden until onPrizeGiven
			// brings it back.
			Bundle prizeBundle = (Bundle) msg.obj;
			if (prizeBundle != null) {
				int userId = prizeBundle.getInt("userID");
				int score = prizeBundle.getInt("prize");
				if (userId == GameConfig.getInstance().ownUserId) {
					prizeAmount = score;
					prizeButton.setVisibility(View.GONE);
					// A twentieth of the prize per 100 ms tick, using integer division, so the
					// count-up lasts about two seconds; at least 1, so a small prize ends too.
					prizePerTick = Math.max(1, score / 20);
					if (prizeAddView == null) {
						prizeAddView = (MzDouAddView) findViewById(R.id.prize_add);
						Bitmap numberBitmap = BitmapFactory
								.decodeResource(resources,
										R.drawable.number_mzdou);
						prizeAddView.setDigitsBitmap(numberBitmap);
					}
					if (prizeAddTimer == null) {
						prizeAddTimer = new TimeoutTimer(this);
					}
					prizeAddTimer.startRepeating(100);
					if (!prizeAddView.isShown()) {
						prizeAddView.setVisibility(View.VISIBLE);
					}
				}
			}
			handled = true;
			break;
		}
		case 1106: {
			// Bet step update (1106): resets currentBet to the new step and starts the ready
			// countdown.
			Bundle cellBundle = (Bundle) msg.obj;
			if (cellBundle != null) {
				currentBet = cellBundle.getInt("cellScore");
				startCountdown();
			}
			handled = true;
			break;
		}
		case 1108: {
			Bundle textChatBundle = (Bundle) msg.obj;
			// Chat (1108): finds the slot of the sender. Text of exactly "/" + an emoticon name
			// plays that gif for 3 s. Any other text shows a bubble for 5 s. Each slot has its own
			// bubble layout and offset relative to its avatar, and nothing is shown for a slot
			// whose views were never built.
			if (textChatBundle != null) {
				int _userId = textChatBundle.getInt("sendUserID");
				String chatMsg = textChatBundle.getString("chatMessage");
				int _count = players.length;
				for (int i = 0; i < _count; i++) {
					RoomUser player = players[i];
					if (player != null) {
						if (player.userId == _userId) {
							int emoticonIndex = -1;
							if (chatMsg.contains("/")) {
								for (int j = 0; j < emoticonNames.length; j++) {
									StringBuilder builder = new StringBuilder(
											"/");
									builder.append(emoticonNames[j]);
									if (chatMsg
											.equals(builder
													.toString())) {
										emoticonIndex = j;
										break;
									}
								}
							}
							if (emoticonIndex == -1) {
								LayoutInflater inflater = LayoutInflater
										.from(this);
								int toastHeight = (int) resources
										.getDimension(R.dimen.layy61);
								PopupWindow toastWindow = null;
								View toastRoot;
								TextView toastText;
								switch (i) {
								case 0: {
									toastRoot = inflater.inflate(
											R.layout.game_toast_item, null);
									toastText = (TextView) toastRoot
											.findViewById(R.id.text);
									toastText.setText(chatMsg);
									if (toastWindows[0] != null
											&& toastWindows[0].isShowing()) {
										toastWindows[0].dismiss();
										toastWindows[0] = null;
									}
									toastWindows[0] = new PopupWindow(
											toastRoot, -2, toastHeight, false);
									Drawable bgDrawable = resources
											.getDrawable(R.drawable.dialogue_top_bg);
									toastWindows[0].setBackgroundDrawable(bgDrawable);
									toastWindows[0]
											.setAnimationStyle(0);
									toastWindow = toastWindows[0];
									if (userInfoViews[0] != null) {
										AsyncImageView head = userInfoViews[0]
												.getAvatar();
										int headImageWidth = head.getWidth();
										head.getHeight();
										toastWindows[0].showAsDropDown(head,
												headImageWidth / 3, 0);
									}
								}
									break;
								case 1: {
									toastRoot = inflater
											.inflate(
													R.layout.game_toast_item_down,
													null);
									toastText = (TextView) toastRoot
											.findViewById(R.id.text);
									toastText.setText(chatMsg);
									if (toastWindows[1] != null
											&& toastWindows[1].isShowing()) {
										toastWindows[1].dismiss();
										toastWindows[1] = null;
									}
									toastWindows[1] = new PopupWindow(
											toastRoot, -2, toastHeight, false);
									toastWindows[1]
											.setBackgroundDrawable(resources
													.getDrawable(R.drawable.dialogue_right_bg));
									toastWindows[1]
											.setAnimationStyle(0);
									toastWindow = toastWindows[1];
									if (userInfoViews[1] != null) {
										AsyncImageView head = userInfoViews[1]
												.getAvatar();
										head.getWidth();
										int headImageHeight = head.getHeight();
										toastWindows[1].showAsDropDown(head, 0,
												-(toastHeight + headImageHeight));
									}
								}
									break;
								case 2: {
									toastRoot = inflater.inflate(
											R.layout.game_toast_item_down, null);
									toastText = (TextView) toastRoot
											.findViewById(R.id.text);
									toastText.setText(chatMsg);
									if (toastWindows[2] != null
											&& toastWindows[2].isShowing()) {
										toastWindows[2].dismiss();
										toastWindows[2] = null;
									}
									toastWindows[2] = new PopupWindow(
											toastRoot, -2, toastHeight, false);
									toastWindows[2]
											.setBackgroundDrawable(resources
													.getDrawable(R.drawable.dialogue_left_bottom_bg));
									toastWindows[2]
											.setAnimationStyle(0);
									toastWindow = toastWindows[2];
									if (userInfoViews[2] != null) {
										AsyncImageView head = userInfoViews[2]
												.getAvatar();
										int headImageWidth = head.getWidth();
										int headImageHeight = head.getHeight();
										toastWindows[2]
												.showAsDropDown(
														head,
														headImageWidth / 3,
														-(toastHeight + headImageHeight));
									}
								}
									break;
								case 3: {
									toastRoot = inflater.inflate(
											R.layout.game_toast_item_down, null);
									toastText = (TextView) toastRoot
											.findViewById(R.id.text);
									toastText.setText(chatMsg);
									if (toastWindows[3] != null
											&& toastWindows[3].isShowing()) {
										toastWindows[3].dismiss();
										toastWindows[3] = null;
									}
									toastWindows[3] = new PopupWindow(
											toastRoot, -2, toastHeight, false);
									toastWindows[3]
											.setBackgroundDrawable(resources
													.getDrawable(R.drawable.dialogue_left_bottom_bg));
									toastWindows[3]
											.setAnimationStyle(0);
									toastWindow = toastWindows[3];
									if (userInfoViews[3] != null) {
										AsyncImageView head = userInfoViews[3]
												.getAvatar();
										int headImageWidth = head.getWidth();
										int headImageHeight = head.getHeight();
										toastWindows[3]
												.showAsDropDown(
														head,
														headImageWidth / 3,
														-(toastHeight + headImageHeight));
									}
								}
									break;
								}

								// uiHandler receives the bubble as the message object, so it
								// closes that exact popup later.
								Message m = new Message();
								m.what = 18;
								m.obj = toastWindow;
								uiHandler.sendMessageDelayed(m, 5000L);
							} else {
								View popupEmoticon = LayoutInflater.from(this)
										.inflate(R.layout.gif_pop, null);
								GifView gifView = (GifView) popupEmoticon
										.findViewById(R.id.gif);
								int gifWindowWidth = (int) resources
										.getDimension(R.dimen.layx80);
								int gifWindowHeight = (int) resources
										.getDimension(R.dimen.layy80);
								gifView.stopDecoding();
								gifView.playResource(emoticonGifRes[emoticonIndex]);
								gifView.setFrameSize(gifWindowWidth,
										gifWindowHeight);

								PopupWindow popupEmoticonWindow = null;
								switch (i) {
								case 0:
									if (emoticonWindows[0] != null
											&& emoticonWindows[0].isShowing()) {
										emoticonWindows[0].dismiss();
										emoticonWindows[0] = null;
									}
									emoticonWindows[0] = new PopupWindow(
											popupEmoticon, gifWindowWidth,
											gifWindowHeight, false);
									emoticonWindows[0].setAnimationStyle(0);
									popupEmoticonWindow = emoticonWindows[0];
									if (userInfoViews[0] != null) {
										AsyncImageView head = userInfoViews[0]
												.getAvatar();
										int headImageWidth = head.getWidth();
										head.getHeight();
										emoticonWindows[0].showAsDropDown(
												head,
												(headImageWidth - 80) / 2,
												0);
									}
									break;
								case 1:
									if (emoticonWindows[1] != null
											&& emoticonWindows[1].isShowing()) {
										emoticonWindows[1].dismiss();
										emoticonWindows[1] = null;
									}
									emoticonWindows[1] = new PopupWindow(
											popupEmoticon, gifWindowWidth,
											gifWindowHeight, false);
									emoticonWindows[1].setAnimationStyle(0);
									popupEmoticonWindow = emoticonWindows[1];
									if (userInfoViews[1] != null) {
										AsyncImageView head = userInfoViews[1]
												.getAvatar();
										int headImageWidth = head.getWidth();
										head.getHeight();
										emoticonWindows[1].showAsDropDown(
												head,
												(headImageWidth - 80) / 2,
												0);
									}
									break;
								case 2:
									if (emoticonWindows[2] != null
											&& emoticonWindows[2].isShowing()) {
										emoticonWindows[2].dismiss();
										emoticonWindows[2] = null;
									}
									emoticonWindows[2] = new PopupWindow(
											popupEmoticon, gifWindowWidth,
											gifWindowHeight, false);
									emoticonWindows[2].setAnimationStyle(0);
									popupEmoticonWindow = emoticonWindows[2];
									if (userInfoViews[2] != null) {
										AsyncImageView head = userInfoViews[2]
												.getAvatar();
										int headImageWidth = head.getWidth();
										head.getHeight();
										emoticonWindows[2].showAsDropDown(
												head,
												(headImageWidth - 80) / 2,
												0);
									}
									break;
								case 3:
									if (emoticonWindows[3] != null
											&& emoticonWindows[3].isShowing()) {
										emoticonWindows[3].dismiss();
										emoticonWindows[3] = null;
									}
									emoticonWindows[3] = new PopupWindow(
											popupEmoticon, gifWindowWidth,
											gifWindowHeight, false);
									emoticonWindows[3].setAnimationStyle(0);
									popupEmoticonWindow = emoticonWindows[3];
									if (userInfoViews[3] != null) {
										AsyncImageView head = userInfoViews[3]
												.getAvatar();
										int headImageWidth = head.getWidth();
										head.getHeight();
										emoticonWindows[3].showAsDropDown(
												head,
												(headImageWidth - 80) / 2,
												0);
									}
									break;
								}

								Message m = new Message();
								m.what = 19;
								m.obj = popupEmoticonWindow;
								uiHandler.sendMessageDelayed(m, 3000L);
							}
						}
					}
				}
			}
			handled = true;
			break;
		}
		case 1109: {
			// System message (1109): type 8 is a toast. Low-gold texts on platform "2" open the
			// pay box. A type with bit 4096 set gets an OK box, and anything else uses
			// MsgBox.show.
			Bundle messageBundle = (Bundle) msg.obj;
			short type = messageBundle.getShort("messageType");
			String content = messageBundle.getString("messageContent");
			if (type == (short) 8) {
				new MsgBox(this, content, MsgBoxType.mbPrompt).showToast();
			} else if (AppSettings.platformId.equals("2")&&(content.contains("拇指豆不够")||content.contains("拇指豆少于"))) {
				MsgBox payBox = new MsgBox(GameActivity.this, content,MsgBoxType.mbPayNo);
				payBox.getPayButton().setOnClickListener(
						new GameShopDialogListener(GameActivity.this,payBox));
				payBox.getCancelButton().setOnClickListener(
						new GameDialogNegativeListener(GameActivity.this,payBox));
				payBox.showCentered();
			} else if ((type & 4096) != 0) {
				MsgBox okBox = new MsgBox(GameActivity.this, content, MsgBoxType.mbOk);
				okBox.getOkButton().setOnClickListener(
						new GameMessageOkListener(GameActivity.this, okBox));
				okBox.showCentered();
			} else {
				MsgBox.show(this, content, false);
			}
			handled = true;
			break;
		}
		default:
			handled = false;
			break;
		}
		if (!handled) {
			boolean condition = false;
			// 牌局相关消息排队，由 messageTimer 逐条处理
			switch (msg.what) {
			// Table messages are queued in arrival order, because they must not run while a deal
			// animation is playing. The pump starts on the first one.
			case 1009:
			case 1010:
			case 1011:
			case 1100:
			case 1101:
			case 1102:
			case 1103:
			case 1104:
			case 1105:
			case 1110:
			case 1111:
			case 1112:
			case 1113:
			case 1114:
			case 1115:
				condition = true;
				break;
			default:
				condition = false;
				break;
			}

			if (condition) {
				messageQueue.add(Message.obtain(msg));
				if (messageTimer == null) {
					messageTimer = new TimeoutTimer(this);
				}
				if (!messageTimer.isRunning()) {
					messageTimer.startRepeating(100);
				}
			}
		}
		// Every message counts as consumed, queued or not.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Ids were assigned in onCreate and the other set-up methods. Cases 7–11 are our cards,
		// 20–23 are avatars, and 27–28 are the rob buttons.
		int vId = v.getId();
		Display display;
		switch (vId) {
		case 1: {
			if (settingDialog == null) {
				settingDialog = new Dialog(GameActivity.this, R.style.msgBoxDialog);
			}
			LayoutInflater inflater = LayoutInflater.from(GameActivity.this);
			View settingsDialog = inflater.inflate(
					R.layout.setting_dialog, null);
			settingDialog.setContentView(settingsDialog);
			SeekBar volumeSeek = (SeekBar) settingsDialog
					.findViewById(R.id.volumeSeek);
			volume = DeviceSettings.getVolume();
			DeviceSettings.setVolume(volume);
			volumeSeek.setProgress(volume);
			volumeSeek
					.setOnSeekBarChangeListener(new GameVolumeSeekListener(
					GameActivity.this));
			ImageView volumeSmall = (ImageView) settingsDialog
					.findViewById(R.id.volumeSmall);
			volumeSmall.setOnClickListener(new GameVolumeMinListener(
					GameActivity.this,volumeSeek));
			ImageView volumeLarge = (ImageView) settingsDialog
					.findViewById(R.id.volumeLarge);
			volumeLarge.setOnClickListener(new GameVolumeMaxListener(
					GameActivity.this,volumeSeek));
			SeekBar brightSeek = (SeekBar) settingsDialog
					.findViewById(R.id.brightSeek);
			// The slider spans 0–225 and stands for brightness 30–255. Example: a saved 100 gives
			// progress 70, and a saved value below 30 gives progress 0 with brightness 30.
			brightSeek.setMax(225);
			int savedBrightness = DeviceSettings.getBrightness();
			int progress = 0;
			if (savedBrightness - 30 < 0) {
				brightness = 30;
			} else {
				brightness = savedBrightness;
				progress = savedBrightness - 30;
			}
			brightSeek.setProgress(progress);
			brightSeek.setOnSeekBarChangeListener(new GameBrightnessSeekListener(this));
			ImageView brightLow = (ImageView) settingsDialog
					.findViewById(R.id.brightLow);
			brightLow.setOnClickListener(new GameBrightnessMinListener(
					GameActivity.this,brightSeek));
			ImageView brightHigh = (ImageView) settingsDialog
					.findViewById(R.id.brightHigh);
			brightHigh.setOnClickListener(new GameBrightnessMaxListener(
					GameActivity.this,brightSeek));
			CheckBox bgMusicCheck = (CheckBox) settingsDialog
					.findViewById(R.id.bgMusicCheck);
			bgMusicCheck.setOnCheckedChangeListener(new GameMusicCheckListener(
					GameActivity.this));
			vibrateCheck = (CheckBox) settingsDialog
					.findViewById(R.id.vibrateCheck);
			vibrateCheck.setOnCheckedChangeListener(new GameVibrateCheckListener(
					GameActivity.this));
			electricityCheck = (CheckBox) settingsDialog
					.findViewById(R.id.electricityCheck);
			electricityCheck.setOnCheckedChangeListener(new GamePowerSaveCheckListener(
					GameActivity.this,bgMusicCheck, volumeSeek, brightSeek));
			boolean electricityChecked = DeviceSettings
					.isElectricityChecked();
			electricityCheck.setChecked(electricityChecked);
			// vibrateCheck
			boolean vibrateChecked = DeviceSettings.isVibrateChecked();
			vibrateCheck.setChecked(vibrateChecked);
			DeviceSettings.setVibrateEnabled(vibrateChecked);
			// bgMusicCheck
			boolean bgMusicChecked = DeviceSettings.isBgMusicChecked();
			bgMusicCheck.setChecked(bgMusicChecked);
			DeviceSettings.setBgMusicOn(bgMusicChecked);
			Window settingsDailogWindow = settingDialog.getWindow();
			settingDialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams dialogParams = settingsDailogWindow
					.getAttributes();
			display = getWindowManager().getDefaultDisplay();
			dialogParams.height = (int) (display
					.getHeight() * 0.6D);
			dialogParams.width = (int) (display.getWidth() * 0.8D);
			settingDialog.show();
		}
			break;
		case 2: {
			if (talkDialog == null) {
				Dialog dialog = new Dialog(GameActivity.this,
						R.style.gameDialog);
				talkDialog = dialog;
			}
			LayoutInflater inflater = LayoutInflater.from(GameActivity.this);
			View talkingDailog = inflater.inflate(
					R.layout.talk_dialog_item, null);
			ListView talkList = (ListView) talkingDailog
					.findViewById(R.id.talkList);
			talkList.setOnItemClickListener(new GameTalkPhraseListener(GameActivity.this));
			talkAdapter = new GameTalkPhraseAdapter(this, this);
			talkList.setAdapter(talkAdapter);
			textEdit = (EditText) talkingDailog
					.findViewById(R.id.textEdit);
			Button sendButton = (Button) talkingDailog
					.findViewById(R.id.sendText);
			sendButton.setOnClickListener(new GameSendClickListener(this));
			this.talkDialog.setCanceledOnTouchOutside(true);
			this.talkDialog.setContentView(talkingDailog);
			Window talkDailogWindow = talkDialog.getWindow();
			WindowManager.LayoutParams talkDailogParams = talkDailogWindow
					.getAttributes();
			display = getWindowManager().getDefaultDisplay();
			talkDailogParams.height = (int) (display
					.getHeight() * 0.8D);
			talkDailogParams.width = (int) (display.getWidth() * 0.8D);
			talkDialog.show();
		}
			break;
		case 3:
			// Leaving during a round asks first, and otherwise leaves at once by requesting the
			// table list.
			if (getSelfSeat() != -1 && playerSeated[getSelfSeat()] == 1) {
				confirmExit();
			} else {
				this.exitGame(0);
			}
			break;
		case 4: {
			// Continue after a round: a player not in the round resets the table, marks ready at
			// slot 2 and sends the ready request.
			int self = getSelfSeat();
			if (scoreDialog != null) {
				scoreDialog.cancel();
			}
			if (self != -1 && playerSeated[self] == 0) {
				startButton.setVisibility(View.GONE);
				this.cancelTimer(readyCountdown);
				this.resetTable();
				this.showReady(2);
				this.gameHandler.send((short) 101, (short) 2);
			} else {
				startButton.setVisibility(View.GONE);
			}
		}
			break;
		case 5: {
			int seat = getSelfSeat();
			if (scoreDialog != null) {
				scoreDialog.cancel();
			}
			// A prize still counting up is completed before leaving the table.
			if (prizeAddTimer != null && prizeAddTimer.isRunning()) {
				this.onPrizeGiven();
				this.prizeAddView.setNumber(0);
			}
			// The change-table branch: shows the loading box, clears the table and sends the fixed
			// chat text.
			if (seat != -1 && playerSeated[seat] == 0) {
				if (!startButton.isShown()) {
					startButton.setVisibility(View.VISIBLE);
				}

				if (loadingDialog == null) {
					loadingDialog = new MsgBox(GameActivity.this,
							"正在换桌,请稍候...", MsgBoxType.mbLoadingNoClose);
				}
				loadingDialog.showLoading();
				this.cancelTimer(readyCountdown);
				this.resetTable();
				this.hideReadyImages();
				cn.obdano.mzgame.douniu.common.RoomClient service = ManagerRegistry.getInstance()
						.getRoomClient();
				service.sendChat("123");
			} else {
				changeTableButton.setVisibility(View.GONE);
			}
		}
			break;
		case 6:
			// Bet confirmed: stops the countdown, hides the slider, sends currentBet and shows it
			// on our seat.
			SoundPlayer.getInstance().playAddScore(this);
			this.cancelTimer(playCountdown);
			this.hideBetBar();
			this.gameHandler.sendSeat(currentBet);
			this.deductChips(this.getSelfSeat(), currentBet);
			break;
		case 7:
			// Card click: a picked card goes back down, and an unpicked one goes up if fewer than
			// three are picked. The number row is refreshed either way.
			if (meCardViews[0].isClickable()) {
				if (meCardViews[0].isPicked()) {
					this.layoutMeCard(0, false);
					meCardViews[0].setPicked(false);
					this.deselectCard(0);
				} else if (this.canSelectMore()) {
					meCardViews[0].setPicked(true);
					this.layoutMeCard(0, true);
					this.selectCard(0);
				}
				this.updateSelectedNumbers();
			}
			break;
		case 8:
			if (meCardViews[1].isClickable()) {
				if (meCardViews[1].isPicked()) {
					this.layoutMeCard(1, false);
					meCardViews[1].setPicked(false);
					this.deselectCard(1);
				} else if (this.canSelectMore()) {
					this.layoutMeCard(1, true);
					meCardViews[1].setPicked(true);
					this.selectCard(1);
				}
				this.updateSelectedNumbers();
			}
			break;
		case 9:
			if (meCardViews[2].isClickable()) {
				if (meCardViews[2].isPicked()) {
					this.layoutMeCard(2, false);
					meCardViews[2].setPicked(false);
					this.deselectCard(2);
				} else if (this.canSelectMore()) {
					this.layoutMeCard(2, true);
					meCardViews[2].setPicked(true);
					this.selectCard(2);
				}
				this.updateSelectedNumbers();
			}
			break;
		case 10:
			if (meCardViews[3].isClickable()) {
				if (meCardViews[3].isPicked()) {
					this.layoutMeCard(3, false);
					meCardViews[3].setPicked(false);
					this.deselectCard(3);
				} else if (this.canSelectMore()) {
					this.layoutMeCard(3, true);
					meCardViews[3].setPicked(true);
					this.selectCard(3);
				}
				this.updateSelectedNumbers();
			}
			break;
		case 11:
			if (meCardViews[4].isClickable()) {
				if (meCardViews[4].isPicked()) {
					this.layoutMeCard(4, false);
					meCardViews[4].setPicked(false);
					this.deselectCard(4);
				} else if (this.canSelectMore()) {
					this.layoutMeCard(4, true);
					meCardViews[4].setPicked(true);
					this.selectCard(4);
				}
				this.updateSelectedNumbers();
			}
			break;
		case 12:
			// Show cards works only with three cards picked. updateSelectedNumbers has already set
			// cardOpen from their sum.
			if (selectedCards.size() == 3) {
				this.cancelTimer(playCountdown);
				this.onRobFinished(cardOpen[getSelfSeat()]);
			}
			break;
		case 13:
			// No cattle: the hand is shown without a type.
			this.cancelTimer(playCountdown);
			cardOpen[getSelfSeat()] = 0;
			this.onRobFinished((byte) 0);
			break;
		case 15: {
			// Example: 120000 ms after lastPrizeTime with prizeElapsed 0 gives 2 minutes, so delta
			// is 3 and the tip says 3 minutes. At 5 minutes delta is 0 and the button becomes
			// collectable.
			long _now = System.currentTimeMillis();
			GameConfig gameConfig = GameConfig.getInstance();
			int delta = 5 - Math.abs((int) ((_now + gameConfig.prizeElapsed - lastPrizeTime.longValue()) / 60000L));
			if (delta == 0) {
				lastPrizeTime = System.currentTimeMillis();
				gameConfig.prizeElapsed = 0L;
				prizeTimer.restart();
				prizeButton.setImageResource(R.drawable.mzdou2);
				prizeButton.setId(16);
			} else {
				if (prizeTip != null && prizeTip.isShowing()) {
					prizeTip.dismiss();
				}
				LayoutInflater inflater = LayoutInflater.from(GameActivity.this);
				getResources();
				int width = (int) this.resources
						.getDimension(R.dimen.layx145);
				int height = (int) this.resources
						.getDimension(R.dimen.layy55);
				View layout = inflater.inflate(R.layout.prize_text,
						null);
				TextView textView = (TextView) layout.findViewById(R.id.prizeText);
				String label = "成熟还需" + String.valueOf(delta) + 
						"分钟！";
				textView.setText(label);
				prizeTip = new PopupWindow(layout, (int) (1.5 * width), (int) (1.5 * height), false);
				prizeTip.setAnimationStyle(0);

				BitmapDrawable drawable = (BitmapDrawable) prizeButton
						.getDrawable();
				Bitmap bitmap = drawable.getBitmap();
				bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				prizeTip.showAsDropDown(prizeButton, -(int) (1.2 * width),
						-(imageHeight + height + 10));
				// uiHandler closes the tip after three seconds.
				Message m = new Message();
				m.what = 17;
				uiHandler.sendMessageDelayed(m, 3000L);
			}
		}
			break;
		case 16: {
			// Id 16 means the prize is ready, and the request goes to the room server.
			cn.obdano.mzgame.douniu.common.RoomClient service = ManagerRegistry.getInstance()
					.getRoomClient();
			service.requestRoomInfo();
		}
			break;
		case 20:
			if (userInfoViews[0] != null) {
				this.showUserInfoDialog(20);
			}
			break;
		case 21:
			if (userInfoViews[1] != null) {
				this.showUserInfoDialog(21);
			}
			break;
		case 22:
			if (userInfoViews[2] != null) {
				this.showUserInfoDialog(22);
			}
			break;
		case 23:
			if (userInfoViews[3] != null) {
				this.showUserInfoDialog(23);
			}
			break;
		case 25: {
			if (faceDialog == null) {
				Dialog faceDailog = new Dialog(GameActivity.this,
						R.style.gameDialog);
				faceDialog = faceDailog;
			}
			LayoutInflater inflater = LayoutInflater.from(GameActivity.this);
			View faceDailog = inflater.inflate(
					R.layout.face_item, null);
			GridView faceList = (GridView) faceDailog
					.findViewById(R.id.faceList);
			faceList.setOnItemClickListener(new GameFaceItemListener(GameActivity.this));
			int[] gridContents = emoticonRes;
			ListAdapter adapter = this
					.buildFaceAdapter(gridContents);
			faceList.setAdapter(adapter);
			this.faceDialog.setCanceledOnTouchOutside(true);
			this.faceDialog.setContentView(faceDailog);
			Window faceDailogWindow = faceDialog.getWindow();
			WindowManager.LayoutParams faceDailogParams = faceDailogWindow
					.getAttributes();
			display = getWindowManager().getDefaultDisplay();
			faceDailogParams.height = (int) (display
					.getHeight() * 0.8D);
			faceDailogParams.width = (int) (display.getWidth() * 0.7D);
			faceDialog.show();
		}
			break;
		case 26:
			// Tapping the menu swaps it for the tool bar. onTouchEvent swaps them back.
			menuLayout.setVisibility(View.GONE);
			toolLayout.setVisibility(View.VISIBLE);
			break;
		case 27:
			// The rob button is not clickable when startVie disallowed robbing, so clicks on it
			// send nothing.
			if (vieBankerButton.isClickable()) {
				finishVie((byte) 1);
			}
			break;
		case 28:
			finishVie((byte) 0);
			break;
		}
	}

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle bundle) {
		// Binds the menu, reads the table, base score, room and table type from the intent, starts
		// the minute clock and the prize wait, and binds the rob views only for stationType 1.
		// Pushing onto ActivityStack registers the activity there.
		super.onCreate(bundle);
		setContentView(R.layout.game);
		DeviceSettings.setBrightness(DeviceSettings.getBrightness(), this);
		FriendManager.getInstance().setActivity(this);// 好友
		SoundPlayer.getInstance().playBackground(this);// 背景音乐
		menuLayout = (LinearLayout) findViewById(R.id.menu);
		toolLayout = (LinearLayout) findViewById(R.id.tool);
		ImageView setup = (ImageView) findViewById(R.id.setting);
		ImageView message = (ImageView) findViewById(R.id.talking);
		ImageView face = (ImageView) findViewById(R.id.expression);
		ImageView shutdown = (ImageView) findViewById(R.id.exit);
		menuLayout.setId(26);
		setup.setId(1);
		message.setId(2);
		shutdown.setId(3);
		face.setId(25);
		face.setOnClickListener(this);
		setup.setOnClickListener(this);
		message.setOnClickListener(this);
		shutdown.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
		// 获取启动参数
		Bundle state = this.getIntent().getExtras();
		if (state != null) {
			int tableID = state.getInt("tableID");
			int cellScore = state.getInt("cellScore");
			short roomID = state.getShort("roomID");
			stationType = state.getInt("stationType");

			this.cellScore = cellScore;
			tableId = tableID;
			roomId = roomID;
		}

		startButton = (ImageView) findViewById(R.id.start);
		startButton.setId(4);
		startButton.setOnClickListener(this);
		changeTableButton = (ImageView) findViewById(R.id.change_table);
		changeTableButton.setId(5);
		changeTableButton.setOnClickListener(this);
		bankerIcon = (ImageView) findViewById(R.id.banker);
		resources = this.getResources();
		cardHelper = new CardUtils();

		if (timeView == null) {
			timeView = (CurrentTimeView) findViewById(R.id.current_time);
		}

		if (tableTimer == null) {
			tableTimer = new TimeoutTimer(this);
		}
		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				R.drawable.time_number);
		timeView.setDigitsBitmap(bitmap);
		// 获取时间
		String time = CommonUtils.getDateTimeString();
		timeView.setTimeText(time);
		// The clock text changes by the minute, so it is refreshed every 60 s.
		tableTimer.startRepeating(60 * 1000);

		prizeButton = (ImageView) findViewById(R.id.prize);
		prizeButton.setId(15);
		prizeButton.setOnClickListener(this);
		lastPrizeTime = System.currentTimeMillis();
		if (prizeTimer == null) {
			prizeTimer = new TimeoutTimer(this);
		}
		prizeTimer.startTimeout();
		timeBg = (RelativeLayout) findViewById(R.id.time_bg);
		timeNumber = (NumberView) findViewById(R.id.time);
		bitmap = BitmapFactory.decodeResource(resources,
				R.drawable.clock_number);
		timeNumber.setBitmap(bitmap);
		timeNumber.setPadMode(1);
		sendCardImage = (ImageView) findViewById(R.id.send_card);
		staticSendCardImage = (ImageView) findViewById(R.id.static_send_card);
		ActivityStack.push(this);
		if (stationType == 1) {
			bankerImages = new ImageView[4];
			vieBankerButton = (ImageView) findViewById(R.id.vie_banker_btn);
			noVieBankerButton = (ImageView) findViewById(R.id.no_vie_banker_btn);
			vieBankerButton.setId(27);
			noVieBankerButton.setId(28);
			vieBankerButton.setOnClickListener(this);
			noVieBankerButton.setOnClickListener(this);
			vieButtonLayout = (LinearLayout) findViewById(R.id.vie_btn);
		}
	}

	@Override
	public void onDestroy() {
		// Closes popups and releases every bitmap this activity decoded or built.
		super.onDestroy();
		dismissDialogs();
		hideMeCards();
		hideAllCards();
		for (int i = 0, len = numberViews.length; i < len; i++) {
			NumberView numberView = numberViews[i];
			if (numberView != null) {
				numberView.recycleBitmap();
			}
		}
		if (timeNumber != null) {
			timeNumber.recycleBitmap();
		}
		if (timeView != null) {
			timeView.recycleDigits();
		}
		if (prizeAddView != null) {
			prizeAddView.releaseBitmap();
		}
		// A table closed by any path but exitGame still has its timers running.
		stopTimers();
		SoundPlayer.getInstance();
		SoundPlayer.releaseAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.getSelfSeat() != -1
					&& playerSeated[this.getSelfSeat()] == 1) {
				this.confirmExit();
			} else {
				this.exitGame(0);
			}
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		// Installs the listener and pings on the first resume, when 1010 has not created the
		// handler yet. The table is restored only once.
		super.onResume();
		if (gameHandler == null) {
			gameHandler = new GameMessageHandler(networkService.getSocket());
			networkService.setListener(gameHandler);
			gameHandler.sendPing();
		}

		if (resumedOnce) {
			resumedOnce = false;
			restoreTableState();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		super.onTouchEvent(evt);
		switch (evt.getAction()) {
		case MotionEvent.ACTION_UP:
			toolLayout.setVisibility(View.GONE);
			menuLayout.setVisibility(View.VISIBLE);
			break;
		}
		return true;
	}
}
