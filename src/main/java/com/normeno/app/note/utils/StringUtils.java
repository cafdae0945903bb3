/*
 * Formats a double to at most N decimals with trailing zeros removed, and joins any values into
 * one string.
 */
package com.normeno.app.note.utils;

import java.text.NumberFormat;

public class StringUtils {
    /**
     * 保留N位小数
     * @param num
     * @param round
     * @return
     */
    public static String formatDecimal(double num, int round){
        // The number instance follows the default locale, so where the decimal separator is not a
        // dot the contains check fails and the formatted text is returned as is.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(round);
        numberFormat.setGroupingUsed(false);// 不使用分组分隔符
        String formatNum = numberFormat.format(num);
        //去除小数后多余的0
        if (formatNum.contains(".")) {//为double类型
            String first = formatNum.split("\\.")[0];
            String now = formatNum.split("\\.")[1];
            // The fraction digits are scanned from the end; for "2.50", i = 2 finds "0" and i = 1
            // finds "5", giving "2.5". An all-zero fraction falls through to the integer part
            // alone.
            for (int i = now.length(); i > 0; i--) {
                String sub = now.substring(i-1, i);
                if (!sub.equals("0")) {
                    return first + "." + now.substring(0, i);
                }
            }
            return first;
        }
        return formatNum;
    }

    /**
     * 如果为空 返回 默认值
     * @param num
     * @param round
     * @param defaultValue
     * @return
     */
    public static String formatDecimalOrDefault(Double num, int round, String defaultValue){
        // A null number returns the default without formatting.
        if (num == null){
            return defaultValue;
        }
        return formatDecimal(num, round);
    }

    public static String join(Object... values) {
        // A null array returns null, while null elements inside it are appended as "null".
        if (values != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object value : values) {
                stringBuilder.append(value);
            }
            return stringBuilder.toString();
        }
        return null;
    }
}
