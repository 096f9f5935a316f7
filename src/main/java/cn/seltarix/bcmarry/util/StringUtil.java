/*
 * String helpers for display-width counting and truncation, random digit strings, id building,
 * null-safe encryption wrappers and emptiness checks.
 */
package cn.seltarix.bcmarry.util;

import java.util.Date;

public class StringUtil {

    /**
     * Weighs each char 1 if the default charset encodes it in one byte and 2 otherwise; for
     * example, "ab中" measures 1 + 1 + 2 = 4 under UTF-8.
     */
    public static int byteLength(String s) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            boolean val = false;
            String c = s.substring(i, i + 1);
            val = c.getBytes().length == c.length();
            if (val)
                len++;
            else
                len += 2;
        }
        return len;
    }

    public static String randomDigits(int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random() is in [0, 1), so the cast yields 0 to 9; a length of 0 or less returns
            // an empty result.
            Integer randomDigit = (int) (Math.random() * 10);
            randomDigit = randomDigit % 10;
            digits.append(randomDigit);
        }
        return digits.toString();
    }

    /**
     * 截断指定字符串的超过指定字节数的字符串
     *
     * @param str     原始字符串
     * @param bytes   截断字节数
     * @param postfix 尾部再加字符,如果无则直接传""
     */
    public static String truncate(String str, int bytes, String postfix) {
        String newStr = str;
        // A string of at most bytes/2 chars cannot exceed the limit, since each char weighs at
        // most 2, so it is returned unchanged.
        if (str.length() > bytes / 2) {
            int startIndex = 0;
            int byteWritten = 0;
            for (int i = 0; i < str.length(); i++) {
                String c = str.substring(i, i + 1);
                boolean val = false;
                val = c.getBytes().length == c.length();
                if (val)
                    byteWritten++;
                else
                    byteWritten += 2;

                // startIndex ends at the last char that still fits; for "abcdef" with bytes 4, the
                // fifth char pushes the total to 5, so "abcd" plus postfix is returned.
                if (byteWritten > bytes) {
                    break;
                } else {
                    startIndex = i;
                }

            }
            if (startIndex != (str.length() - 1)) {
                newStr = str.substring(0, startIndex + 1) + postfix;
            }
        }


        return newStr;
    }


    //生成uniqueId
    public static String buildUniqueId(int userId) {

        // For user 42 this gives "J42-" followed by the current epoch milliseconds.
        return "J" + userId + "-" + String.valueOf(new Date().getTime());

    }

    public static String encrypt(String originalString) {
        String encryptedString = null;
        // Null or empty input, and any exception from the cipher, yield null.
        if (originalString != null && !"".equals(originalString)) {
            try {
                encryptedString = TripleDesCipher.encrypt(originalString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encryptedString;
    }

    public static String decrypt(String originalString) {
        String decryptedString = null;
        if (originalString != null && !"".equals(originalString)) {
            try {
                decryptedString = TripleDesCipher.decrypt(originalString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decryptedString;
    }

    public static boolean isEmpty(String str){
        return str == null || str.equals("");
    }

}
