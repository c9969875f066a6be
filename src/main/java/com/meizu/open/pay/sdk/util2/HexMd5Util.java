/*
 * Converts bytes to and from lowercase hexadecimal and computes MD5 digests, either as raw bytes
 * or as 32-character hex strings. The md5 string methods hash the text's bytes in the given
 * charset, or the default when it is null, and format the 16-byte digest with toHexString. Checked
 * failures from MessageDigest and charset lookup are rethrown as RuntimeException.
 */
package com.meizu.open.pay.sdk.util2;

import java.security.MessageDigest;

public class HexMd5Util {

	/**
	 * 十六进制字符
	 */
	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
		"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 将字节数组转换为十六进制字符串
	 */
	public static String toHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHex(b[i], true));
		}
		return resultSb.toString();
	}

	/**
	 * Converts len bytes starting at bgnIndex; a range past the end of the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String toHexString(byte[] b, int bgnIndex, int len) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = bgnIndex; i < bgnIndex + len; i++) {
			resultSb.append(byteToHex(b[i], true));
		}
		return resultSb.toString();
	}

	/**
	 * Swaps the two digits inside each byte rather than the byte order: 0x1f becomes "f1".
	 */
	public static String toReversedHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHex(b[i], false));
		}
		return resultSb.toString();
	}

	/**
	 * 将一个字节的二进制数据转换为hex String
	 *
	 * @return 正常顺序或逆序的一个字节二进制对应的16进制字符串
	 */
	private static String byteToHex(byte b, boolean isNormalOrder) {
		// Bytes are signed, so negatives are shifted into 0..255 first: -1 becomes 255, giving d1
		// = 15 and d2 = 15, which is "ff".
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		String s1 = HEX_DIGITS[d1];
		String s2 = HEX_DIGITS[d2];
		if (isNormalOrder) {
			return s1 + s2;
		} else {
			return s2 + s1;
		}
	}

	public static String md5(String origin) {
		return md5(origin, null);
	}

	/*
	 * 16进制 字符串转字节数组 buffer
	 */
	public static byte[] hexToBytes(String bugHex) {
		// Odd lengths are rejected up front; each pair of characters then becomes one byte through
		// Integer.decode, so "ff" decodes to 255 and byteValue narrows it to -1, and upper- and
		// lowercase digits both work.
		if (bugHex.length() % 2 != 0) {
			throw new RuntimeException("Error Hex String length");
		}
		byte[] bugs = new byte[bugHex.length() / 2];
		int a = 0;
		for (int i = 0; i < bugHex.length();) {
			bugs[a] = Integer.decode("0x" + bugHex.charAt(i++) + bugHex.charAt(i++)).byteValue();
			a++;

		}
		return bugs;
	}

	public static String md5(String origin, String encode) {

		String resultString = null;
		try {
			// With a null encoding the platform default charset is used, so digests agree across
			// systems only for ASCII text or matching defaults.
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
            if (encode == null){
                resultString = toHexString(md.digest(resultString.getBytes()));
            }else{
                resultString = toHexString(md.digest(resultString.getBytes(encode)));
            }
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return resultString;
	}

	public static byte[] md5Digest(byte[] input) {
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			return messagedigest.digest(input);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
