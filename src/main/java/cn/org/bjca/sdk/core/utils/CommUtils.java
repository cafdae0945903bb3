/*
 * Finds the layout of a server date string and counts whole days between two such strings.
 * getIntervalDay picks a pattern for each side separately, so the two strings may use different
 * layouts.
 */
package cn.org.bjca.sdk.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 服务器返回的日期：格式判断与相隔天数
 */
public final class CommUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 日期字符串的格式："yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd"或"yyyyMMddHHmmss"
     */
    public static String getDateFormat(String date) {
        if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return "yyyy-MM-dd HH:mm:ss";
        } else if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return "yyyy-MM-dd";
        }
        // This is the fallback for every other string, null included. A string in none of the
        // three layouts is tried with this pattern.
        return "yyyyMMddHHmmss";
    }

    /**
     * 从startDate到endDate相隔的整天数，日期无法解析时为0
     */
    public static int getIntervalDay(String startDate, String endDate) {
        try {
            long start = new SimpleDateFormat(getDateFormat(startDate)).parse(startDate).getTime();
            long end = new SimpleDateFormat(getDateFormat(endDate)).parse(endDate).getTime();
            // Division truncates toward zero. A span of 1.5 days (129,600,000 ms) gives 1, and an
            // end 1.5 days before the start gives -1.
            return (int) ((end - start) / DAY_MILLIS);
        } catch (ParseException | NullPointerException e) {
            Logs.e("getIntervalDay", e);
            return 0;
        }
    }
}
