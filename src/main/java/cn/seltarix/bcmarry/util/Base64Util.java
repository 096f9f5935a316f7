/*
 * Converts bytes to and from Base64 text with '=' padding. encode packs three bytes into four
 * characters and puts a space after every fifteen groups. decodeToStream skips any character up to
 * space between groups, so decode reads encode's output back.
 */
package cn.seltarix.bcmarry.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Maps one character to its six-bit value: 'A' gives 0, 'a' gives 26, '0' gives 52, '+' gives
	 * 62 and '/' gives 63. '=' yields 0 so a padded group can still be summed, and any other
	 * character throws.
	 */
	private static int decodeChar(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			return c - 'a' + 'Z' - 'A' + 1;
		} else if (c >= '0' && c <= '9') {
			return c - '0' + 'Z' - 'A' + 1 + 'z' - 'a' + 1;
		} else {
			switch (c) {
			case '=':
				return 0;
			case '+':
				return 'Z' - 'A' + 1 + 'z' - 'a' + 1 + '9' - '0' + 1;
			case '/':
				return 'Z' - 'A' + 1 + 'z' - 'a' + 1 + '9' - '0' + 2;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}
		}
	}

	public static String encode(byte[] data) {
		int start = 0;
		int len = data.length;
		StringBuffer buf = new StringBuffer(data.length * 3 / 2);
		int end = len - 3;
		int i = start;
		int n = 0;
		while (i <= end) {
			int d = ((((int) data[i]) & 0x0ff) << 16)
					| ((((int) data[i + 1]) & 0x0ff) << 8)
					| (((int) data[i + 2]) & 0x0ff);
			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append(ALPHABET[d & 63]);
			i += 3;
			// n counts groups since the last space, and the check fires on the fifteenth group, so
			// a space follows every sixty output characters.
			if (n++ >= 14) {
				n = 0;
				buf.append(" ");
			}
		}

		// This handles a tail of one or two bytes. For five input bytes the loop stops at i = 3,
		// which equals len - 2, so the last two bytes give three characters plus one '='.
		if (i == start + len - 2) {
			int d = ((((int) data[i]) & 0x0ff) << 16)

					| ((((int) data[i + 1]) & 255) << 8);
			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append(ALPHABET[(d >> 6) & 63]);
			buf.append("=");
		} else if (i == start + len - 1) {
			int d = (((int) data[i]) & 0x0ff) << 16;

			buf.append(ALPHABET[(d >> 18) & 63]);
			buf.append(ALPHABET[(d >> 12) & 63]);
			buf.append("==");
		}

		return buf.toString();
	}

	private static void decodeToStream(String s, OutputStream out)
			throws IOException {
		int len = s.length();
		int i = 0;
		while (true) {
			// skip whitespace and control characters between groups
			while ((i < len) && (s.charAt(i) <= ' '))
				++i;
			if (i == len)
				return;

			int d = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ (decodeChar(s.charAt(i + 3)));
			out.write((d >> 16) & 255);

			// Padding ends decoding: '=' in the third place means the group held one byte, and '='
			// in the fourth place means two. Any text after that group is ignored.
			if (s.charAt(i + 2) == '=') {
				return;
			}
			out.write((d >> 8) & 255);

			if (s.charAt(i + 3) == '=') {
				return;
			}
			out.write(d & 255);

			i += 4;
		}
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeToStream(s, bos);
		} catch (IOException e) {

			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			System.err.println("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}
}
