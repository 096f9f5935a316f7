/*
 * Static conversions between Date, seconds and display strings. Each call builds its own
 * SimpleDateFormat in the default locale and time zone, so no formatter is shared between calls or
 * threads.
 */
package cn.seltarix.bcmarry.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期和时长的格式化
 */
public class DateUtil {

    /**
     * 日期，例如 2017-03-08
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 当天的时间，例如 09:05
     */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 日期和时间，例如 2017-03-08 09:05
     */
    public static String formatFullDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * 录音计时，例如 65 秒为 01:05
     */
    public static String formatSeconds(int seconds) {
        // Minutes are not capped at 59, so 3725 seconds gives 3725 / 60 = 62 and 3725 % 60 = 5,
        // shown as "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 录音时长，与列表中的写法相同，例如 65 秒为 65''
     */
    public static String formatDuration(int seconds) {
        return seconds + "''";
    }

    /**
     * 解析 yyyy-MM-dd 格式的日期（当天 0 点），格式不对时返回 null
     */
    public static Date parseDate(String dateString) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString);
        } catch (ParseException e) {
            // Unparseable text is printed and turned into null, so callers must check for null.
            // DateFormat.parse reads from the start and is lenient by default, so trailing text is
            // ignored and a month of 13 rolls into the next year.
            e.printStackTrace();
            return null;
        }
    }
}
