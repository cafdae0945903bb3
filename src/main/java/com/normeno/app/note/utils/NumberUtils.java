/*
 * Performs decimal arithmetic on doubles through BigDecimal and formats numbers with DecimalFormat
 * patterns. Each operation converts both operands with Double.toString, computes in BigDecimal and
 * returns a double. The ToString variants then pass that double through formatFixedTwo, so their
 * text always has exactly two decimals whatever scale was asked for. Division and rounding use
 * HALF_UP and reject a negative scale before doing any arithmetic.
 */
package com.normeno.app.note.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字工具类
 */
public class NumberUtils {
    /**
     * 两位小数的格式
     */
    public static final String PATTERN_TWO_DECIMALS = "#.##";

    /**
     * 两位小数的格式 - 不足的补零
     */
    public static final String PATTERN_FIXED_TWO = "0.00";

    /**
     * 整数三位的格式
     */
    public static final String PATTERN_THREE_DIGITS = "000";

    /**
     * 默认除法运算精度
     */
    private static final int DEFAULT_SCALE = 10;

    /**
     * 这个类不能实例化
     */
    private NumberUtils() {
    }


    // ================================ 数字加减乘除法运算 -----开始 ==========================

    /**
     * 提供精确的加法运算。
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the short decimal form, so 0.1 and 0.2 become exactly 0.1 and 0.2
        // and the sum is 0.3, whereas plain double addition gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The exact result is converted back to double, so values with no exact binary form are
        // rounded again at this step.
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算。
     */
    public static double divide(double dividend, double divisor) {
        // Uses DEFAULT_SCALE, 10 digits after the point, with HALF_UP rounding via the scaled divide.
        return divide(divisor, dividend, DEFAULT_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。
     *
     * @param scale 精确度, 零或者正数
     */
    public static double divide(double divisor, double dividend, int scale) {
        // A negative scale is rejected before any BigDecimal is built; scale 0 rounds to a whole
        // number.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(divisor));
        BigDecimal b2 = new BigDecimal(Double.toString(dividend));
        // The quotient is rounded HALF_UP to scale digits; a zero divisor makes BigDecimal.divide
        // throw ArithmeticException.
        return b2.divide(b1, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的四舍五入
     *
     * @param number 数值
     * @param scale 精确度, 零或者正数
     */
    public static double round(double number, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Built from the string form, so 2.345 stays exactly 2.345 and rounds to 2.35 at scale 2.
        // new BigDecimal(2.345) would hold the binary value just below it and give 2.34.
        BigDecimal b1 = new BigDecimal(Double.toString(number));
        BigDecimal b2 = new BigDecimal("1");
        // Dividing by one at the given scale is how the value gets rounded HALF_UP to that many
        // places.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    // ==============================  精确计算返回带小数点的两个数字 ==========================


    /**
     * 提供精确的加法运算。
     * String转换
     */
    public static String addToString(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // formatFixedTwo rounds the exact sum to two decimals with DecimalFormat's default
        // HALF_EVEN mode, not HALF_UP.
        return formatFixedTwo(b1.add(b2).doubleValue());
    }

    /**
     * 提供精确的减法运算。
     * String转换
     */
    public static String subtractToString(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return formatFixedTwo(b1.subtract(b2).doubleValue());
    }

    /**
     * 提供精确的乘法运算。
     * String转换
     */
    public static String multiplyToString(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return formatFixedTwo(b1.multiply(b2).doubleValue());
    }

    /**
     * 提供（相对）精确的除法运算。
     * String转换
     */
    public static String divideToString(double dividend, double divisor) {
        // The 10-digit quotient is cut to two decimals only by formatFixedTwo.
        double quotient = divide(divisor, dividend, DEFAULT_SCALE);
        return formatFixedTwo(quotient);
    }

    /**
     * 提供（相对）精确的除法运算。
     * String转换
     *
     * @param scale 精确度, 零或者正数
     */
    public static String divideToString(double divisor, double dividend, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(divisor));
        BigDecimal b2 = new BigDecimal(Double.toString(dividend));
        // scale affects only the intermediate quotient; the returned text still has two decimals.
        return formatFixedTwo(b2.divide(b1, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * 提供（相对）精确的四舍五入
     * String转换
     *
     * @param number 数值
     * @param scale 精确度, 零或者正数
     */
    public static String roundToString(double number, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(number));
        BigDecimal b2 = new BigDecimal("1");
        // For example, roundToString(1.5, 0) rounds to 2.0 and is shown as "2.00".
        return formatFixedTwo(b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue());
    }



    /**
     * 按照指定格式进行转换
     *
     * @param number 数值
     */
    public static String format(double number, String pattern) {
        // The pattern comes from the caller; for example, PATTERN_THREE_DIGITS turns 7 into "007".
        // An invalid pattern makes the DecimalFormat constructor throw IllegalArgumentException.
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(number);
    }

    // ================================ 数字加减乘除法运算 -----结束 ==========================


    // ================================ 数字格式化 -----开始 ==========================

    /**
     * 两位数的格式化 - 不足的会补零
     *
     * @param number 数值
     */
    public static String formatFixedTwo(double number) {
        // Always shows two decimals, padding with zeros: 3 becomes "3.00" and 1.5 becomes "1.50".
        // Symbols follow the default locale, so the separator may not be a dot.
        DecimalFormat decimalFormat = new DecimalFormat(NumberUtils.PATTERN_FIXED_TWO);
        return decimalFormat.format(number);
    }

    /**
     * 两位数的格式化 - 不补零
     *
     * @param number 数值
     */
    public static String formatTwoDecimals(double number) {
        // Shows up to two decimals with trailing zeros dropped: 3.0 becomes "3", 1.5 stays "1.5"
        // and 2.346 becomes "2.35".
        DecimalFormat decimalFormat = new DecimalFormat(NumberUtils.PATTERN_TWO_DECIMALS);
        return decimalFormat.format(number);
    }



    // ================================ 数字格式化 -----结束 ==========================
}
