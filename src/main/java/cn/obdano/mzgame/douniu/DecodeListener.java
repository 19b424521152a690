/*
 * GifDecoder calls this with the running frame count after each frame, and with -1 once decoding
 * ends.
 */
package cn.obdano.mzgame.douniu;

public interface DecodeListener {
	void onDecoded(boolean success, int frame);
}
