/*
 * Scores five-card hands. Each card byte keeps its suit in the high nibble and its rank in the low
 * nibble, and ranks above 10 count as 10. A hand scores by finding two cards whose removal leaves
 * the other three summing to a multiple of ten. getCardsType returns that score after three
 * special checks. arrangeCards uses the same pair search to reorder a hand in place.
 */
package cn.obdano.mzgame.douniu;

import cn.obdano.mzgame.douniu.common.CommonUtils;

public final class CardUtils {
	public static byte[] CARDS = new byte[] {
		0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
		0x09, 0x0a, 0x0b, 0x0c, 0x0d,
		0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18,
		0x19, 0x1a, 0x1b, 0x1c, 0x1d,
		0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28,
		0x29, 0x2a, 0x2b, 0x2c, 0x2d,
		0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38,
		0x39, 0x3a, 0x3b, 0x3c, 0x3d
	};
    
    //获取花色
    public static int getCardSuit(byte cbCard) {
	    return cbCard & 0xF0;
    }
    
    //获取点数
    public static int getCardPoint(byte cbCard) {
	    return cbCard & 0x0F;
    }
    
    /**
     * Ranks 11 to 13 count as 10, and lower ranks count as themselves.
     */
    public static byte getCardValue(byte cbCard) {
	    byte cbValue = (byte) (cbCard & 0x0F);
	    return cbValue <= 10 ? cbValue : 10;
    }
    
    //获取牌型
    public static byte getCardsType(byte[] cards) {
	//五花牛
	int nFlowers = 0;
	// Only the first five cards are read here, so callers must pass at least five. nFlowers counts
	// ranks above 10, and nSmalls and sSmalls count and sum ranks below 5.
	int nSmalls = 0;
	int sSmalls = 0;
	for (int i = 0; i < 5; i++) {
	    int val = cards[i] & 0x0F;
	    if (val > 10) {
		nFlowers++;
	    } else if (val < 5) {
		sSmalls += val;
		nSmalls++;
	    }
	}
	    
	// The tests run in a fixed order, so a hand that passes this one returns 13 even if a later
	// test would also match.
	if (nSmalls == 5 && sSmalls <= 10) {
	    return 13;
	} else if (nFlowers == 5) {
	    return 12;
	}

	// Every card in the array is compared with every other, and a rank held four or more times
	// returns 11.
	boolean hasBomb = false;
	for (byte card : cards) {
	    int sameValue = 0;
	    int cardValue = card & 0x0F;
	    for (byte c : cards) {
		if (cardValue == (c & 0x0F)) {
		    sameValue++;
		}
	    }
	    if (sameValue >= 4) {
		hasBomb = true;
		break;
	    }
	}
	//有炸弹
	if (hasBomb) {
	    return 11;
	}
	byte[] cardValue = new byte[5];
	int value = 0;
	for (int i = 0; i < 5; i++)	{
	    cardValue[i] = getCardValue(cards[i]);
	    value += cardValue[i];
	}
	
	// Example: values 3, 7, 10, 5, 5 sum to 30. The first pair (3, 7) leaves 20, and 20 % 10 is 0,
	// so the pair sum 10 is returned.
	for (int i = 0; i < 4; i++) {
	    for (int j = i + 1; j < 5; j++) {
		int ret = (value - cardValue[i] - cardValue[j]) % 10;				//计算余数
		if (ret == 0) {
		    int point = cardValue[i] + cardValue[j];
		    // Pair sums of 11 to 20 lose 10, and a sum of 10 stays 10, so a match returns 1 to 10.
		    // A hand with no matching pair falls through to 0.
		    return (byte) (point > 10 ? point - 10 : point);
		}
	    }
	}
	return 0;
    }
    
    /**
     * Moves the three cards that sum to a multiple of ten to the front and the scoring pair to the
     * end. Example: values 10, 4, 6, 3, 7 sum to 30. The pair at indexes 1 and 2 leaves 20, so the
     * order becomes cards 0, 3, 4, 1, 2. The sum fits a byte because five values of at most 10
     * reach 50.
     */
    public static boolean arrangeCards(byte[] cards) {
	final int len = 5;
	byte[] data = new byte[len];
	// The reorder reads from data so that cards can be overwritten while it is still being read.
	CommonUtils.copyBytes(data, cards, data.length);
	byte[] val = new byte[len];
	byte sum = 0;
	for (int i = 0; i < len; i++) {
	    val[i] = getCardValue(cards[i]);
	    sum += val[i];
	}
	for (int i = 0; i < len - 1; i++) {
	    for (int j = i + 1; j < len; j++) {
		int value = sum - val[i] - val[j];
		if ((value % 10) == 0) {
		    int n = 0;
		    for (int k = 0; k < len; k++) {
			if (k != i && k != j) {
			    cards[n++] = data[k];
			}
		    }
		    //选出的两张牌放到最后
		    cards[n] = data[i];
		    cards[n + 1] = data[j];
		    return true;
		}
	    }
	}
	// When no pair qualifies, cards is left in its original order.
	return false;
    }
}
