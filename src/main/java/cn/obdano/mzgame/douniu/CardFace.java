/*
 * Immutable holder: the two drawable resource ids and the value are set once in the constructor
 * and only read back through getters.
 */
package cn.obdano.mzgame.douniu;

/**
 * One card as drawn: the suit art for the centre, the rank glyph for the corners, and the card
 * value 1–10 used for the bull sums.
 */
final class CardFace {

	private final int faceResId;
	private final int cornerResId;
	/**
	 * A byte is enough because the value stays within 1–10.
	 */
	private final byte value;

	CardFace(int faceResId, int cornerResId, byte value) {
		this.faceResId = faceResId;
		this.cornerResId = cornerResId;
		this.value = value;
	}

	public final int getFaceResId() {
		return faceResId;
	}

	public final int getCornerResId() {
		return cornerResId;
	}

	public final byte getValue() {
		return value;
	}
}
