/*
 * Converts bytes to shorts, two bytes per value with the first as the low byte.
 */
package unnamed;

public class ShortConverter
{
    public static short [] toShortArray (final byte[] bytes)
    {
        final int byteCount = bytes.length;
        // An odd trailing byte is dropped: 5 bytes give 2 shorts.
        final int shortCount = byteCount >> 1; 
        final short[] result = new short [shortCount];
        
        for (int i = 0; i < shortCount; i++)
        {
            int byteIndex = i << 1;    // i * 2
            // Masking with 0xFF stops sign extension: bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF
            // give -1 after the cast.
            int low  =  bytes [byteIndex]      & 0xFF;
            int high = (bytes [byteIndex + 1]) & 0xFF;
        
            // little-endian: the second byte holds the high bits
            final short value = (short) ((high << 8) | low);
            result [i] = value;
        }
        return result;
    }     
}
