/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters. The static
 * md5 call makes a fresh instance, so each hash runs on its own state. digestString resets the
 * chaining words and feeds the string's bytes to update; padAndFinish then appends padding and the
 * bit length and writes the state into digest. update gathers bytes into 64-byte blocks and hands
 * each full block to transformBlock, which adds that block's round results into state.
 */
package com.zenvodor.sdk.library.utils;

/**
 * MD5 摘要工具类
 */
public class Md5 {  
  
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',  
            '9', 'A', 'B', 'C', 'D', 'E', 'F'};  
  
    /**
     * These are the four chaining words A, B, C and D. They are kept in longs, so they can carry
     * bits above bit 31, which encodeLongsToBytes drops.
     */
    private long[] state = new long[4];   
    /**
     * Message length in bits: count[0] is the running total and count[1] takes the carry and the
     * high bits.
     */
    private long[] count = new long[2];       
    private byte[] buffer = new byte[64];     
    private byte[] digest = new byte[16];   
    public String result;  
  
    private Md5() {  
          
        resetState();  
          
    }  
     
    /**
     * A new instance per call keeps repeated or concurrent hashes from sharing buffers.
     */
    public static String md5(String str) {  
          
        return new Md5().digestString(str);  
          
    }  
  
    private String digestString(String str) {  
          
        resetState();       
        // getBytes() uses the platform's default charset, so non-ASCII text can hash differently
        // where the defaults differ.
        byte[] bytes = str.getBytes();  
        update(bytes, bytes.length);      
        padAndFinish();  
        result = "";  
          
        // Each of the 16 digest bytes becomes two hex characters; for example, "abc" yields
        // 900150983CD24FB0D6963F7D28E17F72.
        for ( int i=0;i<16;i++)  
            result += toHex(digest[i]);  
              
        return result;  
          
    }  
  
    /**
     * This runs from the constructor and again at the start of digestString, so each digest starts
     * from MD5's standard initial chaining values with a zero length.
     */
    private void resetState() {  
          
        count[0] = 0;  
        count[1] = 0;  
          
        state[0] = /* 0x67452301 */  1732584193L;  
        state[1] = /* 0xEFCDAB89 */  4023233417L;  
        state[2] = /* 0x98BADCFE */  2562383102L;  
        state[3] = /* 0x10325476 */   271733878L;  
  
    }   
      
    private long auxF(long x, long y, long z) {  
          
        return (x & y) | ((~x) & z);  
          
    }  
  
    private long auxG(long x, long y, long z) {  
          
        return (x & z) | (y & (~z));  
          
    }  
      
    private long auxH(long x, long y, long z) {  
          
        return (x ^ y ^ z);  
          
    }     
  
    private long auxI(long x, long y, long z) {  
          
        return (y ^ (x | (~z)));  
          
    }  
  
    /**
     * One MD5 step adds the round function, the message word and the step constant to a, rotates
     * left by s within 32 bits, then adds b.
     */
    private long roundFF(long a, long b, long c, long d, long x, long s, long ac) {  
          
        a += auxF(b, c, d) + x + ac;  
        // Casting to int makes the rotate act on the low 32 bits; for s = 7, bits 25 to 31 wrap
        // round to bits 0 to 6. The int result is then sign-extended back to a long.
        a = (int) a >>> (int) (32L- s) | (int) a << (int) s;  
        a += b;  
          
        return a;  
          
    }        
      
    private long roundGG(long a, long b, long c, long d, long x, long s, long ac) {  
          
        a += auxG(b, c, d) + x + ac;  
          
        a = (int) a >>> (int) (32L- s) | (int) a << (int) s;  
        a += b;  
          
        return a;  
          
    }  
  
    private long roundHH(long a, long b, long c, long d, long x, long s, long ac) {   
          
        a += auxH(b, c, d) + x + ac;  
        a = (int) a >>> (int) (32L- s) | (int) a << (int) s;  
        a += b;  
          
        return a;  
          
    }  
  
    private long roundII(long a, long b, long c, long d, long x, long s, long ac) {  
          
        a += auxI(b, c, d) + x + ac;  
        a = (int) a >>> (int) (32L- s) | (int) a << (int) s;  
        a += b;  
          
        return a;  
          
    }   
  
    /**
     * Appends length bytes to the message. index is the number of bytes already waiting in
     * this.buffer (bit count / 8, modulo 64). If the new bytes fill that block, it is transformed,
     * then each further whole 64-byte chunk is transformed straight from the input, and the tail
     * is kept for the next call.
     */
    private void update(byte[] buffer, int length) {  
          
        int index, partLen;         
          
        byte[] input = new byte[64];             
        index = (int) (count[0] >>> 3) & (64 - 1);  
          
        // length << 3 converts bytes to bits; the comparison detects a wrap in count[0] and
        // carries one into count[1].
        if ((count[0] += (length << 3)) < (length << 3)) {  
            count[1]++;     
        }   
          
        count[1] += (length >>> 29);        
        partLen = 64 - index;  
          
        int i = 0;      
        if (length >= partLen) {  
              
            copyBytes(this.buffer, buffer, index, i, partLen);              
            transformBlock(this.buffer);  
              
            // Example: with index 10 and 200 new bytes, 54 bytes complete the buffer, the loop
            // transforms bytes 54 to 181 as two blocks, and i stops at 182.
            for (i = partLen; i + 64 - 1 < length; i += 64) {  
                  
                copyBytes(input, buffer, 0, i, 64);                 
                transformBlock(input);  
                  
            }   
              
            index = 0;  
              
        }   
          
        // The leftover bytes, 18 in that example, go into this.buffer at offset index; when no
        // block was completed, i is 0 and the whole input is appended.
        copyBytes(this.buffer, buffer, index, i, length - i);  
    }  
      
    private void padAndFinish() {  
          
        byte[] bits = new byte[8];           
        // The length is captured before padding, because the padding update calls below also
        // increase count.
        encodeLongsToBytes(bits, count, 8);  
          
        int index = (int) (count[0] >>> 3) & (64 - 1);           
        // Picks a padding size that leaves exactly 8 bytes at the end of a block for the length.
        // For "abc", index is 3 and 53 bytes are padded; with index 60 there is no room, so 60
        // padding bytes run on into a second block.
        int length = (index < (64 - 8)) ? (64 - 8 - index) : (64 + 64 - 8 - index);  
          
        update(PADDING, length);                    
        // The 8 length bytes fill the block exactly, so update transforms it and nothing remains
        // buffered.
        update(bits, 8);             
        encodeLongsToBytes(digest, state, 16);  
          
    }   
  
    private static final byte[] PADDING = new byte[64];  
      
    static {  
          
        // Padding starts with a single 1 bit (byte 0x80) followed by zeros.
        PADDING[0] = (byte) (1 << 7);   
          
    }  
      
    private void copyBytes(byte[] dest, byte src[], int destOffset,  
            int srcOffset, int length){  
          
        for(int i=0;i<length;i++)  
            dest[destOffset + i] = src[srcOffset + i];  
              
    }         
      
    /**
     * Runs one 64-byte block, read as 16 little-endian words, through four rounds of 16 steps each
     * and adds the results into the chaining words.
     */
    private void transformBlock(byte[] block) {  
      
        long a = state[0], b = state[1], c = state[2], d = state[3];             
        long[] x = new long[16];  
          
        decodeBytesToLongs(x, block, 64);   
          
        // The MD5 standard fixes each step's word index, shift and constant; the a, d, c, b order
        // of the target word must stay as written.
        a = roundFF(a, b, c, d, x[0], 7L, /* 0xd76aa478 */ 3614090360L);   
        d = roundFF(d, a, b, c, x[1], 12L, /* 0xe8c7b756 */ 3905402710L);   
        c = roundFF(c, d, a, b, x[2], 17L, /* 0x242070db */ 606105819L);    
        b = roundFF(b, c, d, a, x[3], 22L, /* 0xc1bdceee */ 3250441966L);    
          
        a = roundFF(a, b, c, d, x[4], 7L, /* 0xf57c0faf */ 4118548399L);    
        d = roundFF(d, a, b, c, x[5], 12L, /* 0x4787c62a */ 1200080426L);  
        c = roundFF(c, d, a, b, x[6], 17L, /* 0xa8304613 */ 2821735955L);  
        b = roundFF(b, c, d, a, x[7], 22L, /* 0xfd469501 */ 4249261313L);  
          
        a = roundFF(a, b, c, d, x[8], 7L, /* 0x698098d8 */ 1770035416L);   
        d = roundFF(d, a, b, c, x[9], 12L, /* 0x8b44f7af */ 2336552879L);   
        c = roundFF(c, d, a, b, x[10], 17L, /* 0xffff5bb1 */ 4294925233L);    
        b = roundFF(b, c, d, a, x[11], 22L, /* 0x895cd7be */ 2304563134L);   
          
        a = roundFF(a, b, c, d, x[12], 7L, /* 0x6b901122 */ 1804603682L);    
        d = roundFF(d, a, b, c, x[13], 12L, /* 0xfd987193 */ 4254626195L);   
        c = roundFF(c, d, a, b, x[14], 17L, /* 0xa679438e */ 2792965006L);  
        b = roundFF(b, c, d, a, x[15], 22L, /* 0x49b40821 */ 1236535329L);   
          
        a = roundGG(a, b, c, d, x[1], 5L, /* 0xf61e2562 */ 4129170786L);    
        d = roundGG(d, a, b, c, x[6], 9L, /* 0xc040b340 */ 3225465664L);    
        c = roundGG(c, d, a, b, x[11], 14L, /* 0x265e5a51 */ 643717713L);     
        b = roundGG(b, c, d, a, x[0], 20L, /* 0xe9b6c7aa */ 3921069994L);     
          
        a = roundGG(a, b, c, d, x[5], 5L, /* 0xd62f105d */ 3593408605L);     
        d = roundGG(d, a, b, c, x[10], 9L, /* 0x2441453 */ 38016083L);      
        c = roundGG(c, d, a, b, x[15], 14L, /* 0xd8a1e681 */ 3634488961L);     
        b = roundGG(b, c, d, a, x[4], 20L, /* 0xe7d3fbc8 */ 3889429448L);     
          
        a = roundGG(a, b, c, d, x[9], 5L, /* 0x21e1cde6 */ 568446438L);     
        d = roundGG(d, a, b, c, x[14], 9L, /* 0xc33707d6 */ 3275163606L);      
        c = roundGG(c, d, a, b, x[3], 14L, /* 0xf4d50d87 */ 4107603335L);       
        b = roundGG(b, c, d, a, x[8], 20L, /* 0x455a14ed */ 1163531501L);       
          
        a = roundGG(a, b, c, d, x[13], 5L, /* 0xa9e3e905 */ 2850285829L);      
        d = roundGG(d, a, b, c, x[2], 9L, /* 0xfcefa3f8 */ 4243563512L);      
        c = roundGG(c, d, a, b, x[7], 14L, /* 0x676f02d9 */ 1735328473L);      
        b = roundGG(b, c, d, a, x[12], 20L, /* 0x8d2a4c8a */ 2368359562L);      
          
        a = roundHH(a, b, c, d, x[5], 4L, /* 0xfffa3942 */ 4294588738L);      
        d = roundHH(d, a, b, c, x[8], 11L, /* 0x8771f681 */ 2272392833L);      
        c = roundHH(c, d, a, b, x[11], 16L, /* 0x6d9d6122 */ 1839030562L);       
        b = roundHH(b, c, d, a, x[14], 23L, /* 0xfde5380c */ 4259657740L);       
          
        a = roundHH(a, b, c, d, x[1], 4L, /* 0xa4beea44 */ 2763975236L);       
        d = roundHH(d, a, b, c, x[4], 11L, /* 0x4bdecfa9 */ 1272893353L);        
        c = roundHH(c, d, a, b, x[7], 16L, /* 0xf6bb4b60 */ 4139469664L);        
        b = roundHH(b, c, d, a, x[10], 23L, /* 0xbebfbc70 */ 3200236656L);        
          
        a = roundHH(a, b, c, d, x[13], 4L, /* 0x289b7ec6 */ 681279174L);       
        d = roundHH(d, a, b, c, x[0], 11L, /* 0xeaa127fa */ 3936430074L);      
        c = roundHH(c, d, a, b, x[3], 16L, /* 0xd4ef3085 */ 3572445317L);       
        b = roundHH(b, c, d, a, x[6], 23L, /* 0x4881d05 */ 76029189L);       
          
        a = roundHH(a, b, c, d, x[9], 4L, /* 0xd9d4d039 */ 3654602809L);      
        d = roundHH(d, a, b, c, x[12], 11L, /* 0xe6db99e5 */ 3873151461L);    
        c = roundHH(c, d, a, b, x[15], 16L, /* 0x1fa27cf8 */ 530742520L);       
        b = roundHH(b, c, d, a, x[2], 23L, /* 0xc4ac5665 */ 3299628645L);        
          
        a = roundII(a, b, c, d, x[0], 6L, /* 0xf4292244 */ 4096336452L);       
        d = roundII(d, a, b, c, x[7], 10L, /* 0x432aff97 */ 1126891415L);       
        c = roundII(c, d, a, b, x[14], 15L, /* 0xab9423a7 */ 2878612391L);      
        b = roundII(b, c, d, a, x[5], 21L, /* 0xfc93a039 */ 4237533241L);       
          
        a = roundII(a, b, c, d, x[12], 6L, /* 0x655b59c3 */ 1700485571L);      
        d = roundII(d, a, b, c, x[3], 10L, /* 0x8f0ccc92 */ 2399980690L);       
        c = roundII(c, d, a, b, x[10], 15L, /* 0xffeff47d */ 4293915773L);       
        b = roundII(b, c, d, a, x[1], 21L, /* 0x85845dd1 */ 2240044497L);       
          
        a = roundII(a, b, c, d, x[8], 6L, /* 0x6fa87e4f */ 1873313359L);       
        d = roundII(d, a, b, c, x[15], 10L, /* 0xfe2ce6e0 */ 4264355552L);     
        c = roundII(c, d, a, b, x[6], 15L, /* 0xa3014314 */ 2734768916L);       
        b = roundII(b, c, d, a, x[13], 21L, /* 0x4e0811a1 */ 1309151649L);    
          
        a = roundII(a, b, c, d, x[4], 6L, /* 0xf7537e82 */ 4149444226L);      
        d = roundII(d, a, b, c, x[11], 10L, /* 0xbd3af235 */ 3174756917L);      
        c = roundII(c, d, a, b, x[2], 15L, /* 0x2ad7d2bb */ 718787259L);       
        b = roundII(b, c, d, a, x[9], 21L, /* 0xeb86d391 */ 3951481745L);       
  
        // Adding rather than replacing chains this block onto all earlier ones; carries past bit
        // 31 are ignored because only the low 32 bits are encoded.
        state[0] += a;  
        state[1] += b;  
        state[2] += c;  
        state[3] += d;          
  
    }  
      
    private void encodeLongsToBytes(byte[] dest, long[] src, int length) {          
  
        for (int i = 0, j = 0; j < length; i++, j += 4) {  
              
            dest[j] = (byte) (src[i] & 0xFF);  
            dest[j + 1] = (byte) ((src[i] >>> 8) & 0xFF);  
            dest[j + 2] = (byte) ((src[i] >>> 16) & 0xFF);  
            dest[j + 3] = (byte) ((src[i] >>> 24) & 0xFF);  
              
        }         
    }  
      
    /**
     * Builds each 32-bit word from 4 bytes, least significant first; toUnsignedLong stops negative
     * bytes from sign-extending into the higher bits.
     */
    private void decodeBytesToLongs(long[] dest, byte[] src, int length) {  
        
        for (int i = 0, j = 0; j < length; i++, j += 4) {  
          
            dest[i] = toUnsignedLong(src[j]) | (toUnsignedLong(src[j + 1]) << 8)  
                    | (toUnsignedLong(src[j + 2]) << 16)  
                    | (toUnsignedLong(src[j + 3]) << 24);  
              
        }          
      
    }  
      
    public static long toUnsignedLong(byte b){  
          
        long n = b;   
        // Masking with 0xFF maps a negative byte to the range 128 to 255; for example, -1 becomes
        // 255.
        n = (b < 0) ? (b & 0xFF) : b; 
          
        return n;  
          
    }  
      
    public static String toHex(byte b) {   
          
        char []  Digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8',   
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};   
  
         char []  ob = new  char [2];   
         // The byte is widened to an int with sign extension before >>>, so the mask keeps only
         // the high nibble; (byte) 0xAB gives "AB".
         ob[0] = Digit[(b>>> 4) & 0X0f];   
         ob[1] = Digit[b & 0X0f];   
          
         return  new  String(ob);   
    }   
}
