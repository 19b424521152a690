/*
 * Lists three ways of loading a GIF into memory, each carrying an integer code in value.
 */
package cn.obdano.mzgame.douniu;

/**
 * GIF图像加载到内存中的模式
 */
public enum GifDecodeMode {
	
	/**
     * 等待解码完成模式
     */
    WAIT_FINISH(0),
    /**
     * 同步解码模式
     */
    SYNC_DECODER(1),
    /**
     * 边解码边播放模式
     */
    COVER(2);
    final int value;
    private GifDecodeMode(int value) {
        this.value = value;
    }
}
