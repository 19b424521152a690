/*
 * Decodes a GIF stream on its own thread into a singly linked list of full-canvas Frame bitmaps.
 * run calls decodeImage, which reads the header and global color table and then lets readContents
 * walk the blocks. Graphic control extensions set the delay, disposal and transparency for the
 * next image, and readImage LZW-decodes each image, composites it over the earlier canvas and
 * appends it. The listener hears after every frame with the running count, then once with -1 and
 * the overall outcome. nextFrame may be called while decoding still runs, and status 0 marks that
 * state.
 */
package cn.obdano.mzgame.douniu;

import android.graphics.Bitmap;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class GifDecoder extends Thread {
	/**
	 * STATUS_OK is -1 because 0 already means "still decoding, no error". hasError treats any
	 * non-zero status, OK included, as a reason to stop reading.
	 */
	public static final int STATUS_OK = -1;                       // 成功
	public static final int STATUS_FORMAT_ERROR = 1;              // 格式错误
	public static final int STATUS_OPEN_ERROR = 2;                // 文件打开错误
	private InputStream stream;                                   // 输入流
	private int status;                                           // 返回出错状态码
	public int width;                                             // GIF全局宽度.
	public int height;                                            // GIF全局高度.
	private boolean hasGlobalTable;                               // 全局颜色表
	private int globalTableSize;                                  // 全局颜色表列表大小.
	private int[] globalColorTable;                               // 全局色彩表指针.
	private int[] localColorTable;                                // 局部色彩表指针.
	private int[] activeColorTable;                               // 当前色彩表指针.
	private int bgColorIndex;                                     // 背景色彩索引（background color index）
	private int bgColor;                                          // 背景色彩（background color）
	private int lastBgColor;                                      // 前一个背景色彩.
	private int pixelAspect;                                      // 像素纵横比（pixel aspect ratio）
	private boolean hasLocalTable;                                // 局部色彩表标识.
	private boolean interlaced;                                   // 交插图像标识.
	private int localTableSize;                                   // 局部色彩表大小.
	private int frameX;                                           // 多GIF图片的x坐标.
	private int frameY;                                           // 多GIF图片的y坐标.
	private int frameWidth;                                       // 多GIF图片的宽度.
	private int frameHeight;                                      // 多GIF图片的高度.
	private int lastX;                                            // 前一个图片的x坐标.
	private int lastY;                                            // 前一个图片的y坐标.
	private int lastWidth;                                        // 前一个图片的宽度.
	private int lastHeight;                                       // 前一个图片的高度.
	private Bitmap currentImage;                                    // 当前图片
	private byte[] indexPixels;
	private int loopCount = 1;  // 0 =永远循环; -1 =不循环; > 0 =循环n次
    private Frame firstFrame = null;
    private Frame currentFrame = null;
    /**
     * False until the first nextFrame call, which returns firstFrame without advancing
     * currentFrame.
     */
    private boolean iterated = false;
    /**
     * One data sub-block fits because its size byte is at most 255.
     */
    private byte[] blockBuffer = new byte[256]; // 当前数据块
    private int blockSize = 0; // 数据块的块大小
    /**
     * Disposal for the image being decoded, taken from the latest graphic control extension.
     * lastDisposal holds the previous frame's value, which decides how the next canvas starts.
     */
    private int disposalMethod = 0;
    private int lastDisposal = 0;
    private boolean hasTransparency = false; // 透明颜色标识.
    private int delay = 0; // 下一帧的延迟时间
    private int frameCount; // 已解码的帧数
    /**
     * The canvas the next frame is drawn over. With disposal 3 it is replaced by an older frame.
     */
    private Bitmap previousFrame; // 上一个图片
    // LZW解码的临时变量
    private int transparentIndex; // 透明颜色索引.
    /**
     * LZW dictionary: code c expands to the string of prefixTable[c] followed by the byte
     * suffixTables[c]. 4096 entries cover every 12-bit code.
     */
    private short[] prefixTable;
    private byte[] suffixTables;
    /**
     * Collects a code's bytes in reverse order. Its size is one more than the dictionary so that a
     * full chain plus the extra first byte fits.
     */
    private byte[] pixelStacks;
    private DecodeListener listener = null;
    private byte[] data = null;  // 图片数据
    // 普通的构造函数，可以创建多次
    public GifDecoder(InputStream is, DecodeListener listener) { // 初始化一个stream输入流
        this.stream = is;
        this.listener = listener;
    }
    // 获取解码图片数量
    public final int getFrameCount() {
        return frameCount;
    }

    // 获取第一帧
    public final Bitmap getFirstFrame() {
        return getFrame(0);
    }

    // 得到n帧的图片
    private Bitmap getFrame(int n) {
        Frame frame = firstFrame;
        int i = 0;
        while (frame != null && i != n) {
            frame = frame.next;
            ++i;
        }
        return (frame != null) ? (frame.image) : null;
    }
    // 循环继续遍历下一帧
    public final Frame nextFrame() {
        if (!iterated) {
            // 第一次调用时返回第一帧
            iterated = true;
            return firstFrame;
        }
        // Status leaves 0 once decoding ends with OK or an error. From then on the list no longer
        // grows, and the iterator cycles through it, wrapping after the tail.
        if (status == 0) {
            // 仍在解码中，只有下一帧已解码时才前进
            if (currentFrame != null && currentFrame.next != null) {
                currentFrame = currentFrame.next;
            }
        } else {
            currentFrame = currentFrame.next;
            if (currentFrame == null) {
                // 遍历所有帧一次后，返回到第一帧
                currentFrame = firstFrame;
            }
        }
        return currentFrame;
    }
    // 读取色彩表
    private int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tbl = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            n = stream.read(c);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionLogger.logException(e);
        }
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
        } else {
            // Slots past ncolors stay 0, and the compositing loop treats 0 as transparent, so an
            // out-of-range index leaves the pixel underneath.
            tbl = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                tbl[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tbl;
    }
    // 解码gif 返回
    private int decodeImage() {                                // 解码gif
        // nextFrame depends on this 0 to hold at the last decoded frame instead of wrapping.
        status = 0;                                            // 说明没有错误发生
        // 初始化或者重置所有参数，以便解码下一个gif图片
        frameCount = 0;
        firstFrame = null;
        globalColorTable = null;
        localColorTable = null;
        if (stream != null) {                    // 数据流是有效的
            String id = "";
            // Reads the six signature bytes, but only the GIF prefix is checked, so any version
            // suffix is accepted.
            for (int i = 0; i < 6; ++i) {
                id += (char) readByte();                      // 读数据流前6字节
            }
            if (!id.startsWith("GIF")) {         // 判断是不是Gif格式
                status = STATUS_FORMAT_ERROR;                 // 不是GIF格式数据，返回状态错误
            } else {                                            // 读Gif文件头的逻辑屏幕描述符
                width = readShort();                          // 得到帧的实际宽度
                height = readShort();                         // 得到帧的实际长度
                int packed = readByte();		              // 全局色彩表的标志字节
                hasGlobalTable = (packed & 0x80) != 0;        // 设置全局标志
                // The low three bits n give 2^(n+1) entries, e.g. 7 gives 256 and 0 gives 2.
                globalTableSize = 2 << (packed & 7);
                bgColorIndex = readByte();                    // 背景色彩索引
                pixelAspect = readByte();                     // 像素纵横比
                // The long cast stops width*height from overflowing before the comparison.
                // readImage also uses this area as a bound for each frame.
                if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
                    status = STATUS_FORMAT_ERROR;             // 逻辑屏幕尺寸无效
                }
                if (hasGlobalTable && !hasError()) {          // 要读取GIF图片的全局色彩表
                    globalColorTable = readColorTable(globalTableSize);  // 读全局色彩表
                    if (globalColorTable != null && bgColorIndex >= 0
                            && bgColorIndex < globalColorTable.length) {
                        bgColor = globalColorTable[bgColorIndex]; // 得到背景色
                    }
                }
            }
            // A header error skips reading the frames and is reported as a failure.
            if (!hasError()) {
                readContents();                               // 前期准备工作完成，开始读图帧，循环读下面的各个块
                // readContents can fail partway through. Frames appended before the failure stay
                // in the list, but failure is what gets reported.
                if (hasError()) {
                    status = STATUS_FORMAT_ERROR;
                    listener.onDecoded(false, -1);
                } else {
                    // A non-zero status here is what lets nextFrame start wrapping around the
                    // finished list.
                    status = STATUS_OK;
                    listener.onDecoded(true, -1);
                }
            } else {
                listener.onDecoded(false, -1);
            }
            // The stream is closed on both the success and the failure path once a stream was
            // present.
            try {
                stream.close();                       // 关闭输入流
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
        } else {
            // The listener is called on every path without a null check, so a listener must be
            // supplied.
            status = STATUS_OPEN_ERROR;
            listener.onDecoded(false, -1);
        }
        return status;
    }
    // 状态不为0（出错或解码结束）时停止读取
    private boolean hasError() {
        return status != 0;
    }
    // 从输入流读取一个字节
    private int readByte() {
        int curByte = 0;
        try {
            curByte = stream.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
            ExceptionLogger.logException(e);
        }
        return curByte;
    }
    // 读数据块 (第一个字节表示了本块的长度)
    // 返回值：读到的数据块的实际的块大小
    private int readBlock() {
        blockSize = readByte();            // 读字节表示块大小
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = stream.read(blockBuffer, n, blockSize - n);  // 从输入流中读取数据块
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();    // 上面try中的执行语句出错，将异常写入日志
                ExceptionLogger.logException(e);
            }
            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }
    // 读GIF数据帧和相关数据，直到遇到终结符（;')，否则一直循环读
    private void readContents() {
        boolean done = false;
        // Stops on the trailer, or as soon as any reader sets a non-zero status.
        while (!done && !hasError()) { 		  // 非终止状态且未出错，一直循环读
            int code = readByte();
            // 根据读到的code，决定下面要执行的操作（以后若有新功能，可以再添加case）
            switch (code) {
                case 0x2C:		          // 逗号，图像分隔符
                    readImage();    	  // 读图片.
                    break;
                case 0x21:	              // 扩展块引导符
                    code = readByte();
                    switch (code) {
                        case 0xF9:	      // 0xF9二进制为11111001,对应后面为图形控制块标识
					// ============GIF89a动画效果扩展块：为gif动画的“控制扩展块”============
                            readByte(); // block size
                            int packed = readByte(); 		      // 图形控制块标识
                            // Disposal sits in bits 2-4 of the packed byte. 0 (unspecified) is
                            // treated as 1, so the next frame is drawn over this one.
                            disposalMethod = (packed & 0x1c) >> 2;
                            if (disposalMethod == 0) {
                                disposalMethod = 1;
                            }
                            hasTransparency = (packed & 1) != 0;  // 透明标识
                            // The field is in hundredths of a second, so 5 becomes 50 ms.
                            delay = readShort() * 10; 		      // 延迟时间Delay Time
                            transparentIndex = readByte();        // 透明背景色彩索引
                            readByte();                           // block terminator
                            break;
                        case 0xFF:	              // 应用扩展
                            // Fills blockBuffer with the application identifier sub-block, whose
                            // first 11 bytes are compared below.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {	      // 把所有字符组合成字符串
                                app += (char) blockBuffer[i];
                            }
				    // 通常那些描述信息放在一个应用扩展（Application Extension）块中
                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExt();        // 循环播放的次数（最大65535次，0表示无限次）
                            } else {		
                                skipBlock();                          // don't care 其它的用户自定义数据，为忽略
                            }
                            break;
                        default: 	                    // uninteresting extension
                            skipBlock();		        // 跳过其它不想要的扩展块
                    }
                    break;
                case 0x3B:		        // GIF终结符;(GIF Trailer) 的ASCII码
                    done = true;	    // 停止循环读
                    break;
                // Stray zero bytes between blocks are tolerated.
                case 0:			        // 忽略0字节.
                    break;
                default: 		        // 不是以上代码之一，返回状态错误
                    status = STATUS_FORMAT_ERROR;
            }
        }
    }
    // 读图像数据并且用LZW解码
    private void readImage() {
        frameX = readShort();		  // 图像的X轴原点坐标
        frameY = readShort();		  // 图像的Y轴原点坐标
        frameWidth = readShort();	  // 实际图像的宽度
        frameHeight = readShort();	  // 实际图像的高度
        int packed = readByte();	  // 图像描述扩展后的包信息、局部色彩表标志
        hasLocalTable = (packed & 0x80) != 0; // 0-局部色彩表不存在 1-存在
        interlaced = (packed & 0x40) != 0; // 为1是逐行扫描的交插图象,为0是顺序图像
        localTableSize = 2 << (packed & 7);	 // 局部色彩表大小
        if (hasLocalTable) {	 // 若局部色彩表存在，要读入图像的局部色彩表
            localColorTable = readColorTable(localTableSize);
            activeColorTable = localColorTable;
        } else {
            activeColorTable = globalColorTable;
            // When the transparent index equals the background index, the background becomes 0, so
            // a later disposal-2 clear that uses it leaves transparent pixels.
            if (bgColorIndex == transparentIndex) {
                bgColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR; // 没有可用的色彩表
        }
        // Only the area is checked against the canvas, not the position. Rows past the bottom edge
        // and pixels past the right edge are clipped when copying.
        if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
                || (long) frameWidth * frameHeight > (long) width * height) {
            status = STATUS_FORMAT_ERROR; // 图像尺寸或位置无效
        }
        if (hasError()) {
            return;
        }
        boolean replaceTransparent = hasTransparency && transparentIndex >= 0
                && transparentIndex < activeColorTable.length;
        int save = 0;
        // Zeroes the transparent entry so that its pixels read as 0 and are skipped when
        // compositing. The saved color is put back afterwards because the global table is shared
        // with later frames.
        if (replaceTransparent) {
            save = activeColorTable[transparentIndex];	
            activeColorTable[transparentIndex] = 0;
        }
        int npix = frameWidth * frameHeight;   // 计算相像素点，准备循环读取
        // Buffers are reused across frames and only grown, so indexPixels may be longer than npix.
        if (indexPixels == null || indexPixels.length < npix) {
            indexPixels = new byte[npix];       		// 为解压的image象素分配堆栈
        }
        if (prefixTable == null) {
            prefixTable = new short[4096];         // 为前缀分配堆栈
        }
        if (suffixTables == null) {
            suffixTables = new byte[4096];      	// 为后缀分配堆栈
        }
        if (pixelStacks == null) {
            pixelStacks = new byte[4097];
        }
	    // 开始图像象素数据的解码 :
        int dataSize = readByte();		  // LZW最小编码长度
        // Codes grow to at most 12 bits, so a minimum code size above 11 cannot be decoded.
        if (dataSize < 0 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;   // 编码长度超出编码表范围
            if (replaceTransparent) {
                activeColorTable[transparentIndex] = save;
            }
            return;
        }
        // Example: dataSize 2 gives clear 4, end 5, first free entry 6, and 3-bit codes with mask
        // 7.
        int clear = 1 << dataSize;		  // 清除码
        int end_of_information = clear + 1;	  // 信息结束码
        int available = clear + 2;		  // 下一个可用的编码入口
        int old_code = -1;			  // 上一个字节解码
        int code_size = dataSize + 1;	  // 编码字长（增1个）
        int code_mask = (1 << code_size) - 1; // size of code = 3, so code_mask = 7
        // Codes below clear are roots standing for their own byte value.
        for (int code = 0; code < clear; code++) {
            prefixTable[code] = 0;		  // 不扩展（前缀为空）
            suffixTables[code] = (byte) code;	  // 后缀为单字节的根
        }
        // 解码.
        byte[] buf = blockBuffer;
        int count = 0;
        int bufIndex = 0;
        int top = 0;
        int first = 0;
        int bits = 0; 
        int pi = 0;
        int datum = 0;
        // Each pass loads one byte, consumes one code into the stack, or emits one popped pixel. i
        // counts only emitted pixels.
        for (int i = 0; i < npix; ) {
            if (top == 0) {
                // Bits accumulate least significant first in datum; bits counts how many are buffered.
                if (bits < code_size) {   // 位数不足一个编码，继续读入字节
                    // count is the bytes left in the current sub-block. A terminator or end of
                    // data stops decoding, and the remaining pixels are zero-filled below.
                    if (count == 0) {		                    // 读入数据块
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bufIndex = 0;
                    }
                    // Example: with bits 3 and a next byte of 0xA5, datum gains 0xA5<<3 and bits
                    // becomes 11.
                    datum += (buf[bufIndex] & 0xff) << bits;	    
                    bits += 8;		                            
                    bufIndex++;		                            
                    count--;				                    
                    continue;
                }
                int code = datum & code_mask;	            
                datum >>= code_size;		                 
                bits -= code_size;		                    		                                          
                // A code beyond the next free entry cannot be expanded, and end of information
                // finishes the frame.
                if ((code > available) || (code == end_of_information)) {
                    break;
                }
                if (code == clear) {
				    // 复位扩展和编码大小
                    code_size = dataSize + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = -1;				
                    continue;
                }
                // The first code after a clear has no prefix string, so it is emitted as its
                // single suffix byte and becomes the prefix for the next entry.
                if (old_code == -1) {
                    pixelStacks[top++] = suffixTables[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // The code being defined right now expands to the previous string plus that
                // string's first byte. So first is pushed, and the chain is walked from old_code.
                if (code == available) { 		            // 编码尚未在表中
                    pixelStacks[top++] = (byte) first;
                    code = old_code;
                }
                // Pushes suffixes while walking prefixes, so the bytes land reversed, and popping
                // restores their order. The loop stops at a root, and first takes that root's
                // byte.
                while (code > clear) {
                    pixelStacks[top++] = suffixTables[code];
                    code = prefixTable[code];
                }
                first = suffixTables[code] & 0xff;
                // A full 4096-entry dictionary ends decoding of this frame.
                if (available >= 4096) {
                    break;
                }
                pixelStacks[top++] = (byte) first; 
                // The new entry is the previous string followed by the first byte of the current
                // one.
                prefixTable[available] = (short) old_code;
                suffixTables[available] = (byte) first;
                available++;
                // When the next free code no longer fits, codes widen by one bit. Example: with
                // 3-bit codes, available reaching 8 makes code_size 4 and code_mask 7+8=15.
                if (((available & code_mask) == 0) && (available < 4096)) {
                    code_size++;
                    code_mask += available;
                }
                old_code = inCode;
            }
            // Emits one pixel per pass until the stack empties, then the next code is read.
            top--;
            indexPixels[pi++] = pixelStacks[top];
            i++;
        }
        for (int i = pi; i < npix; i++) {
            indexPixels[i] = 0;                 		        //剩下的用空补完全
        }
        // Skips leftover data sub-blocks up to the terminator, so readContents resumes at the next
        // block.
        skipBlock();		                        
        if (hasError()) {
            return;
        }
        frameCount++;
        currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444); // 创建新图像
        // Starts at 0 (fully transparent) and is filled according to the previous frame's
        // disposal.
        int[] pixelColors = new int[width * height];
        // lastDisposal 1 keeps the previous canvas, 2 keeps it but clears the previous frame's
        // rectangle, and 3 restores the frame before that. 0 leaves the canvas empty.
        if (lastDisposal > 0) {
            if (lastDisposal == 3) {
                    // 恢复到上一次的图片
                int n = frameCount - 2;
                if (n > 0) {
                    previousFrame = getFrame(n - 1);
                } else {
                    previousFrame = null;
                }
            }
            if (previousFrame != null) {
                previousFrame.getPixels(pixelColors, 0, width, 0, 0, width, height);
                if (lastDisposal == 2) {
                    // 清除前一图像
                    int c = 0;
                    // The cleared area becomes transparent when the current frame has
                    // transparency, otherwise the previous background color.
                    if (!hasTransparency) {
                        c = lastBgColor;
                    }
                    for (int i = 0; i < lastHeight && (lastY + i) < height; i++) {
                        int n1 = (lastY + i) * width + lastX;
                        int n2 = n1 + lastWidth;
                        // Clips the cleared span at the canvas's right edge so it cannot wrap into
                        // the next row.
                        int rowEnd = (lastY + i + 1) * width;
                        if (n2 > rowEnd) {
                            n2 = rowEnd;
                        }
                        for (int k = n1; k < n2; k++) {
                            pixelColors[k] = c;
                        }
                    }
                }
            }
        }
        // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1. Example: a height of 10 gives canvas rows 0,8,4,2,6,1,3,5,7,9.
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frameHeight; i++) {
            int line = i;
            if (interlaced) {
                            // 交插
                if (iline >= frameHeight) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frameY;
            if (line < height) {
                int k = line * width;
                int dx = k + frameX;	  // 行写开始的绝对位置
                int dlim = dx + frameWidth; 	// 行写结束的绝对位置
                if ((k + width) < dlim) {			
                    dlim = k + width;	            // 截断line
                }
                // The source index uses i, the row's position in the decoded data, while line is
                // where that row lands on the canvas.
                int sx = i * frameWidth; 		
                while (dx < dlim) {
                    int index = indexPixels[sx++] & 0xff;      // 取像素的色彩索引
                    int dst = activeColorTable[index];
                    // Zero entries, meaning the transparent color or unfilled table slots, leave
                    // the canvas pixel beneath untouched.
                    if (dst != 0) {
                        pixelColors[dx] = dst; 
                    }
                    dx++;
                }
            }
        }
        currentImage = Bitmap.createBitmap(pixelColors, width, height, Bitmap.Config.ARGB_4444); // 整个图片赋值，全部的像素色彩和转换完成
        // Appends at the tail by walking from the head each time. currentFrame is set only for the
        // first frame so that nextFrame starts there.
        if (firstFrame != null) {
            Frame f = firstFrame;
            while (f.next != null) {
                f = f.next;
            }
            f.next = new Frame(currentImage, delay);
        } else {
            firstFrame = new Frame(currentImage, delay);  // 将当前图片作为链表中的头部赋给firstFrame
            currentFrame = firstFrame;
        }
        if (replaceTransparent) {
            activeColorTable[transparentIndex] = save;
        }
    lastDisposal = disposalMethod;  // 设置清除方法为上一图像的清除方法
    lastX = frameX;					// 设置上一图像的x坐标为当前图像的x坐标
    lastY = frameY;					// 设置上一图像的y坐标为当前图像的y坐标
    lastWidth = frameWidth;			// 实际图像的宽度上一图像的实际宽度为当前图像的宽度
    lastHeight = frameHeight;		// 实际图像的高度上一图像的实际高度为当前图像的高度
    previousFrame = currentImage;	// 把当前这一图片作为上一图片
    lastBgColor = bgColor;			// 为清除信息等待赋值
    // Resets these fields so that an image without its own graphic control extension gets delay 0,
    // no transparency and disposal 0.
    disposalMethod = 0;
    hasTransparency = false;
    delay = 0;
    localColorTable = null;
	// Reports each appended frame with the running count.
	listener.onDecoded(true, frameCount);
    }
    // 读取NETSCAPE应用扩展块，得到播放动画的次数
    private void readNetscapeExt() {
        do {
            readBlock();
            if (blockBuffer[0] == 1) { 		  // 循环计数子块 第一字节是编码1
                // 将数据块的第2,3字节的值作为循环次数
                int b1 = ((int) blockBuffer[1]) & 0xff;
                int b2 = ((int) blockBuffer[2]) & 0xff;
                // The loop count is little-endian in bytes 1-2 of the sub-block whose first byte
                // is 1. Example: 1, 0x05, 0x00 gives 5.
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !hasError());         // 在读完动画循环次数后，后继的第一个数据子块的数据块大小为0
		// 把剩下的读完直到    无块终结    块大小为0为止
    }
    // 读取两字节（低位在前），例如宽高
    private int readShort() {
        // Java evaluates the left readByte first, so that byte is the low one. Example: 0x2C 0x01
        // gives 300.
        return readByte() | (readByte() << 8);
    }
    // 跳过扩展块的剩余部分
    private void skipBlock() {
        // Consumes sub-blocks until the zero-length terminator or an error.
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }
    // 回收content，释放图片资源
	public final void recycle() {
        if (firstFrame != null) {
            Frame frame = firstFrame;
            while (frame != null) {
                frame.image.recycle();         // 先回收图片帧
                frame.image = null;
                firstFrame = firstFrame.next;            // 再回收下一张图帧
                frame = firstFrame;
            }
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
            stream = null;
        }
        data = null;
    }
    @Override
    public final void run() {
        // Decodes the stream given to the constructor. The data branch wraps a byte array in a
        // stream and drops the array first.
        if (stream != null) {
            decodeImage();                 // 解码数据缓冲区中的gif图像
        } else if (data != null) {
            stream = new ByteArrayInputStream(data);
            data = null;
            decodeImage();                 // 解码数据缓冲区中的gif图像
        }
    }
}
