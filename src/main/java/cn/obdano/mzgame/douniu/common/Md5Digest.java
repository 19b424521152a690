/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex digits. md5Hex
 * drives the whole computation. It feeds the input to update, which buffers bytes and runs
 * transform on every full 64-byte block. It then appends the padding and the 64-bit bit count, and
 * serialises the four state words with encode. An instance holds the running state, bit count and
 * partial block, so it serves only one computation, and md5Hex creates a fresh one per call. State
 * words are kept in longs, and only their low 32 bits matter.
 */
package cn.obdano.mzgame.douniu.common;

public final class Md5Digest {
   static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
   /**
    * A single byte with only its top bit set, set in the static block, followed by zeros; md5Hex
    * takes as many bytes from it as the padding needs.
    */
   static final byte[] PADDING = new byte[64];
   /**
    * Set only by md5Hex.
    */
   public String hexDigest;
   private long[] state = new long[4];
   /**
    * Message length in bits, split into a low part in count[0] and a high part in count[1].
    */
   private long[] count = new long[2];
   /**
    * Holds the bytes of the current incomplete 64-byte block between update calls.
    */
   private byte[] buffer = new byte[64];
   private byte[] digestBytes = new byte[16];

   static {
      PADDING[0] = -128;
   }

   public Md5Digest() {
      this.reset();
   }

   private void reset() {
      this.count[0] = 0L;
      this.count[1] = 0L;
      // The fixed MD5 initial chaining values.
      this.state[0] = 1732584193L;
      this.state[1] = 4023233417L;
      this.state[2] = 2562383102L;
      this.state[3] = 271733878L;
   }

   private static long unsignedByte(byte value) {
      int temp = value;
      // Widens a byte to 0..255 so that sign extension does not corrupt the word assembly in
      // transform; -1 becomes 255.
      return (long)(temp < 0?temp & 255:temp);
   }

   public static String md5Hex(String value) {
      Md5Digest digest = new Md5Digest();
      digest.reset();
      // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
      // that charset.
      digest.update(value.getBytes(), value.getBytes().length);
      byte[] bits = new byte[8];
      // The length is captured before padding, because the padding updates count. The 8 bytes are
      // count[0] and then count[1], each as low 32 bits in little-endian order.
      encode(bits, digest.count, 8);
      int index = (int)(digest.count[0] >>> 3) & 63;
      // Pads so the byte count lands at 56 mod 64, leaving 8 bytes for the length. For "abc" the
      // index is 3 and 53 padding bytes follow, giving exactly one block. At index 60 the padding
      // is 60 bytes, which spills into a second block.
      int length = index >= 56?120 - index:56 - index;
      digest.update(PADDING, length);
      digest.update(bits, 8);
      encode(digest.digestBytes, digest.state, 16);
      digest.hexDigest = "";

      for(int i = 0; i < 16; ++i) {
         StringBuilder builder = new StringBuilder(String.valueOf(digest.hexDigest));
         byte ib = digest.digestBytes[i];
         // ib is sign-extended to int, but the mask after the shift keeps only the nibble, so ib
         // -1 yields F and F.
         char[] hexPair = new char[]{HEX_DIGITS[ib >>> 4 & 15], HEX_DIGITS[ib & 15]};
         digest.hexDigest = builder.append(new String(hexPair)).toString();
      }

      // HEX_DIGITS are uppercase, so the result is lowercased.
      return digest.hexDigest.toLowerCase();
   }

   // Each round step: add the mixing function, rotate left by s bits (32-bit), then add b
   private static long roundF(long a, long b, long c, long d, long x, long s, long t) {
      // b ^ -1L is the bitwise NOT of b, so this takes c where b has ones and d elsewhere.
      a += b & c | (b ^ -1L) & d;
      a += x + t;
      // The rotation works on the low 32 bits through int casts. The sign extension back to long
      // is harmless because encode keeps only the low 32 bits.
      a = (long)((int)a >>> (int)(32L - s) | (int)a << (int)s);
      a += b;
      return a;
   }

   private static long roundG(long a, long b, long c, long d, long x, long s, long t) {
      // Second-round mixing: takes b where d has ones and c elsewhere.
      a += b & d | (d ^ -1L) & c;
      a += x + t;
      a = (long)((int)a >>> (int)(32L - s) | (int)a << (int)s);
      a += b;
      return a;
   }

   private static long roundH(long a, long b, long c, long d, long x, long s, long t) {
      // Third-round mixing: the parity of b, c and d.
      a += b ^ c ^ d;
      a += x + t;
      a = (long)((int)a >>> (int)(32L - s) | (int)a << (int)s);
      a += b;
      return a;
   }

   private static long roundI(long a, long b, long c, long d, long x, long s, long t) {
      // Fourth-round mixing: c XOR (b OR NOT d).
      a += (b | (d ^ -1L)) ^ c;
      a += x + t;
      a = (long)((int)a >>> (int)(32L - s) | (int)a << (int)s);
      a += b;
      return a;
   }

   /**
    * Processes one 64-byte block. It reads the block as 16 words, runs 64 steps in four rounds,
    * each with its own word order and shift amounts, and then adds the results into state.
    */
   private void transform(byte[] block) {
      long A = this.state[0];
      long B = this.state[1];
      long C = this.state[2];
      long D = this.state[3];
      long[] x = new long[16];
      int i = 0;
      int index = 0;

      while(i < 64) {
         // Bytes i..i+3 form one word, with block[i] as the least significant byte.
         x[index] = unsignedByte(block[i]) | unsignedByte(block[i + 1]) << 8 | unsignedByte(block[i + 2]) << 16 | unsignedByte(block[i + 3]) << 24;
         ++index;
         i += 4;
      }

      A = this.roundF(A, B, C, D, x[0], 7L, 3614090360L);
      D = this.roundF(D, A, B, C, x[1], 12L, 3905402710L);
      C = this.roundF(C, D, A, B, x[2], 17L, 606105819L);
      B = this.roundF(B, C, D, A, x[3], 22L, 3250441966L);
      A = this.roundF(A, B, C, D, x[4], 7L, 4118548399L);
      D = this.roundF(D, A, B, C, x[5], 12L, 1200080426L);
      C = this.roundF(C, D, A, B, x[6], 17L, 2821735955L);
      B = this.roundF(B, C, D, A, x[7], 22L, 4249261313L);
      A = this.roundF(A, B, C, D, x[8], 7L, 1770035416L);
      D = this.roundF(D, A, B, C, x[9], 12L, 2336552879L);
      C = this.roundF(C, D, A, B, x[10], 17L, 4294925233L);
      B = this.roundF(B, C, D, A, x[11], 22L, 2304563134L);
      A = this.roundF(A, B, C, D, x[12], 7L, 1804603682L);
      D = this.roundF(D, A, B, C, x[13], 12L, 4254626195L);
      C = this.roundF(C, D, A, B, x[14], 17L, 2792965006L);
      B = this.roundF(B, C, D, A, x[15], 22L, 1236535329L);
      A = this.roundG(A, B, C, D, x[1], 5L, 4129170786L);
      D = this.roundG(D, A, B, C, x[6], 9L, 3225465664L);
      C = this.roundG(C, D, A, B, x[11], 14L, 643717713L);
      B = this.roundG(B, C, D, A, x[0], 20L, 3921069994L);
      A = this.roundG(A, B, C, D, x[5], 5L, 3593408605L);
      D = this.roundG(D, A, B, C, x[10], 9L, 38016083L);
      C = this.roundG(C, D, A, B, x[15], 14L, 3634488961L);
      B = this.roundG(B, C, D, A, x[4], 20L, 3889429448L);
      A = this.roundG(A, B, C, D, x[9], 5L, 568446438L);
      D = this.roundG(D, A, B, C, x[14], 9L, 3275163606L);
      C = this.roundG(C, D, A, B, x[3], 14L, 4107603335L);
      B = this.roundG(B, C, D, A, x[8], 20L, 1163531501L);
      A = this.roundG(A, B, C, D, x[13], 5L, 2850285829L);
      D = this.roundG(D, A, B, C, x[2], 9L, 4243563512L);
      C = this.roundG(C, D, A, B, x[7], 14L, 1735328473L);
      B = this.roundG(B, C, D, A, x[12], 20L, 2368359562L);
      A = this.roundH(A, B, C, D, x[5], 4L, 4294588738L);
      D = this.roundH(D, A, B, C, x[8], 11L, 2272392833L);
      C = this.roundH(C, D, A, B, x[11], 16L, 1839030562L);
      B = this.roundH(B, C, D, A, x[14], 23L, 4259657740L);
      A = this.roundH(A, B, C, D, x[1], 4L, 2763975236L);
      D = this.roundH(D, A, B, C, x[4], 11L, 1272893353L);
      C = this.roundH(C, D, A, B, x[7], 16L, 4139469664L);
      B = this.roundH(B, C, D, A, x[10], 23L, 3200236656L);
      A = this.roundH(A, B, C, D, x[13], 4L, 681279174L);
      D = this.roundH(D, A, B, C, x[0], 11L, 3936430074L);
      C = this.roundH(C, D, A, B, x[3], 16L, 3572445317L);
      B = this.roundH(B, C, D, A, x[6], 23L, 76029189L);
      A = this.roundH(A, B, C, D, x[9], 4L, 3654602809L);
      D = this.roundH(D, A, B, C, x[12], 11L, 3873151461L);
      C = this.roundH(C, D, A, B, x[15], 16L, 530742520L);
      B = this.roundH(B, C, D, A, x[2], 23L, 3299628645L);
      A = this.roundI(A, B, C, D, x[0], 6L, 4096336452L);
      D = this.roundI(D, A, B, C, x[7], 10L, 1126891415L);
      C = this.roundI(C, D, A, B, x[14], 15L, 2878612391L);
      B = this.roundI(B, C, D, A, x[5], 21L, 4237533241L);
      A = this.roundI(A, B, C, D, x[12], 6L, 1700485571L);
      D = this.roundI(D, A, B, C, x[3], 10L, 2399980690L);
      C = this.roundI(C, D, A, B, x[10], 15L, 4293915773L);
      B = this.roundI(B, C, D, A, x[1], 21L, 2240044497L);
      A = this.roundI(A, B, C, D, x[8], 6L, 1873313359L);
      D = this.roundI(D, A, B, C, x[15], 10L, 4264355552L);
      C = this.roundI(C, D, A, B, x[6], 15L, 2734768916L);
      B = this.roundI(B, C, D, A, x[13], 21L, 1309151649L);
      A = this.roundI(A, B, C, D, x[4], 6L, 4149444226L);
      D = this.roundI(D, A, B, C, x[11], 10L, 3174756917L);
      C = this.roundI(C, D, A, B, x[2], 15L, 718787259L);
      B = this.roundI(B, C, D, A, x[9], 21L, 3951481745L);
      // Adding into state, rather than replacing it, chains this block onto all earlier ones.
      this.state[0] += A;
      this.state[1] += B;
      this.state[2] += C;
      this.state[3] += D;
   }

   /**
    * Copies len bytes one element at a time; every caller in this class keeps both ranges in
    * bounds.
    */
   private static void copyBytes(byte[] dst, byte[] src, int dst_index, int src_index, int len) {
      for(int i = 0; i < len; ++i) {
         dst[dst_index + i] = src[src_index + i];
      }

   }

   /**
    * Writes length/4 words from src as little-endian bytes, keeping only the low 32 bits of each;
    * length must be a multiple of 4.
    */
   private static void encode(byte[] dst, long[] src, int length) {
      int j = 0;

      for(int i = 0; i < length; i += 4) {
         dst[i] = (byte)((int)(src[j] & 255L));
         dst[i + 1] = (byte)((int)(src[j] >>> 8 & 255L));
         dst[i + 2] = (byte)((int)(src[j] >>> 16 & 255L));
         dst[i + 3] = (byte)((int)(src[j] >>> 24 & 255L));
         ++j;
      }

   }

   /**
    * Appends length bytes. It tops up the buffered partial block and transforms it once it is
    * full, transforms whole 64-byte blocks straight from the input, and keeps the remainder in
    * buffer.
    */
   private void update(byte[] buffers, int length) {
      byte[] block = new byte[64];
      // The number of bytes already buffered: the bit count divided by 8, modulo 64.
      int index = (int)(this.count[0] >>> 3) & 63;
      this.count[0] += (long)(length << 3);
      if(this.count[0] < (long)(length << 3)) {
         ++this.count[1];
      }

      // length >>> 29 is the part of length*8 above 32 bits, which goes into the high word.
      this.count[1] += (long)(length >>> 29);
      int partLen = 64 - index;
      int i;
      // Example: index 60 and length 10 give partLen 4. Those 4 bytes complete the buffer, which
      // is transformed. The loop then runs no full blocks, and the last 6 bytes go to
      // buffer[0..5].
      if(length >= partLen) {
         copyBytes(this.buffer, buffers, index, 0, partLen);
         this.transform(this.buffer);

         for(i = partLen; i + 63 < length; i += 64) {
            copyBytes(block, buffers, 0, i, 64);
            this.transform(block);
         }

         index = 0;
      } else {
         i = 0;
      }

      // When no block is completed, i is 0 and all of the input is appended after the existing
      // index.
      copyBytes(this.buffer, buffers, index, i, length - i);
   }
}
