/*
 * Turns arrays into strings: byte arrays become lowercase hex with two digits per byte, and each
 * array type can be joined into one comma-separated line with no spaces. The hex path runs from
 * toHexString through toHexStringRange to byteToHex, which looks up each half of a byte in a
 * shared digit table. The join methods all follow one pattern and return an empty string for a
 * null or empty array.
 */
package com.meizu.flyme.mall.util;

public class ArrayFormatter {

    /**
     * Lowercase digits indexed by a value from 0 to 15, so hex output is always lowercase.
     */
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] b) {
        // Needs a non-null array, because b.length is read before anything else.
        return toHexStringRange(b, 0, b.length);
    }

    public static String toHexStringRange(byte[] b, int start, int len) {
        StringBuilder sb = new StringBuilder();
        // Covers indexes start through start + len - 1, and len 0 gives an empty string. A range
        // past the array end throws ArrayIndexOutOfBoundsException. For b = {0x1F, (byte) 0xA0},
        // start 0 and len 2, the result is "1fa0".
        for (int i = start; i < start + len; i++) {
            sb.append(byteToHex(b[i]));
        }
        return sb.toString();
    }

    public static String byteToHex(byte b) {
        // Masking with 0xF0 before the shift keeps a negative byte's sign bits out of the index.
        // For (byte) 0xA0, which is -96, b & 0xF0 is 160, and >> 4 gives 10, which is 'a'. The low
        // half, b & 0x0F, is 0, which is '0', so the result is "a0". The leading empty string
        // makes this string concatenation rather than char addition.
        return "" + HEX_DIGITS[(b & 0xF0) >> 4] + HEX_DIGITS[b & 0x0F];
    }

    public static String joinBooleans(boolean[] booleans) {
        if (booleans == null || booleans.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The first element is appended alone so that commas fall only between elements: {true,
        // false} becomes "true,false".
        builder.append(booleans[0]);
        for (int i = 1; i < booleans.length; i++) {
            builder.append(",").append(booleans[i]);
        }
        return builder.toString();
    }
    
    public static String joinBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Bytes are appended as signed decimal numbers, not hex, so (byte) 0xFF appears as -1.
        builder.append(bytes[0]);
        for (int i = 1; i < bytes.length; i++) {
            builder.append(",").append(bytes[i]);
        }
        return builder.toString();
    }
    
    public static String joinChars(char[] chars) {
        if (chars == null || chars.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Chars are appended as characters, not as their code numbers, so {'a', 'b'} gives "a,b".
        builder.append(chars[0]);
        for (int i = 1; i < chars.length; i++) {
            builder.append(",").append(chars[i]);
        }
        return builder.toString();
    }
    
    public static String joinDoubles(double[] doubles) {
        if (doubles == null || doubles.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(doubles[0]);
        for (int i = 1; i < doubles.length; i++) {
            builder.append(",").append(doubles[i]);
        }
        return builder.toString();
    }
    
    public static String joinFloats(float[] floats) {
        if (floats == null || floats.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(floats[0]);
        for (int i = 1; i < floats.length; i++) {
            builder.append(",").append(floats[i]);
        }
        return builder.toString();
    }
    
    public static String joinInts(int[] ints) {
        if (ints == null || ints.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ints[0]);
        for (int i = 1; i < ints.length; i++) {
            builder.append(",").append(ints[i]);
        }
        return builder.toString();
    }
    
    public static String joinLongs(long[] longs) {
        if (longs == null || longs.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(longs[0]);
        for (int i = 1; i < longs.length; i++) {
            builder.append(",").append(longs[i]);
        }
        return builder.toString();
    }
    
    public static String joinShorts(short[] shorts) {
        if (shorts == null || shorts.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(shorts[0]);
        for (int i = 1; i < shorts.length; i++) {
            builder.append(",").append(shorts[i]);
        }
        return builder.toString();
    }
    
    public static String joinObjects(Object[] objects) {
        if (objects == null || objects.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append(Object) writes "null" for a null element and otherwise the
        // element's toString().
        builder.append(objects[0]);
        for (int i = 1; i < objects.length; i++) {
            builder.append(",").append(objects[i]);
        }
        return builder.toString();
    }
}
