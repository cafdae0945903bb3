/*
 * Limits a numeric text field to at most 4 integer digits and 2 decimal places, checking each edit
 * against the text already present. Typed characters are accepted, refused or trimmed.
 * Multi-character inserts such as pastes are split at the decimal point, and each part is trimmed
 * to fit. currentMaxLength is per-instance state recomputed from the existing text on each edit,
 * so each field needs its own filter instance.
 */
package com.normeno.app.note.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 数字输入框 InputFilter
 */
public class DecimalInputFilter implements InputFilter {
    private static final int INTEGER_DIGITS = 4;    // 整数位的最大位数
    private static final int DECIMAL_DIGITS = 2;    // 控制小数位数的最大位数
    /**
     * 7 = 4 integer digits + the point + 2 decimals.
     */
    private static final int MAX_LENGTH = INTEGER_DIGITS + DECIMAL_DIGITS + 1; // 根据整数、小数位的控制位数定义的最大长度
    private int currentMaxLength = INTEGER_DIGITS; // 当前允许输入的最大长度

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // source 正在输入的值 如“1”
        // dest 已经存在的值 如“123”

        if ("".equals(source.toString())) {
            // 删除值时 返回值应该为 null ，如果返回 "" 会导致正在删除动作不能被执行
            return null;
        }

        // 首位输入 小数点 的处理, 补全为 0.
        if (source.equals(".") && dest.toString().length() == 0) {
            // A first "." or a first "0" becomes "0.", so the text can never start with a leading
            // zero such as "05".
            return "0.";
        }
        // 首位输入 “0” 补全为 0.
        if (source.equals("0") && dest.toString().length() == 0) {
            return "0.";
        }

        String destValue = dest.toString();
        // split drops trailing empty parts. "12" and "12." both give one part, "12.3" and ".5"
        // give two, and "" gives one empty part.
        String[] splitArray = destValue.split("\\.");
        switch (splitArray.length) {
            case 1:
                // 已经存在的值 小数点后没有数字的情况
                if (destValue.indexOf(".") != -1) {
                    // 已经存在的值以小数点结尾时 长度为最大长度
                    currentMaxLength = MAX_LENGTH;
                } else {
                    // 已经存在的值不带小数点时 长度为整数位最大长度
                    currentMaxLength = INTEGER_DIGITS;
                }
                // Only multi-character inserts, such as pastes, take this branch.
                if (source.length() > 1) {
                    String input = source.toString();
                    String[] inputArray = input.split("\\.");
                    switch (inputArray.length) {
                        case 1: // 输入 2 3 .时 都为 1
                            // 输入多个字符时 以输入结束后的结果为判定依据
                            if (source.length() + dest.length() > currentMaxLength) {
                                // Only as many leading characters as fit are kept: text "12" plus
                                // a paste of "345" totals 5 > 4, so "34" is inserted.
                                return source.subSequence(0, currentMaxLength - dest.length());
                            }
                            break;
                        case 2: // 粘贴带小数点的 数字
                            // 在末尾粘贴
                            boolean pasteDecimalZero = dstart == dest.length();
                            if (pasteDecimalZero) {
                                if (destValue.indexOf(".") != -1) {
                                    // 已经存在的值以小数点结尾时 粘贴内容只作为小数位
                                    String decimalString = inputArray[0] + inputArray[1];
                                    if (decimalString.length() > DECIMAL_DIGITS) {
                                        return decimalString.substring(0, DECIMAL_DIGITS);
                                    }
                                    return decimalString;
                                }
                                String subString = "";
                                // 判断整数位的长度
                                if (inputArray[0].length() + dest.length() > INTEGER_DIGITS) {
                                    subString += inputArray[0]
                                            .subSequence(0, INTEGER_DIGITS - dest.length());
                                } else {
                                    subString += inputArray[0];
                                }
                                // 判断小数位的长度
                                if (inputArray[1].length() > DECIMAL_DIGITS) {
                                    // 如果 小数点后的数字超出了长度 进行截取 并输出正确的值
                                    subString += "." + inputArray[1].substring(0, DECIMAL_DIGITS);
                                    return subString;
                                }
                                subString += "." + inputArray[1];
                                return subString;
                            } else {
                                // A paste away from the end keeps only the trimmed integer part
                                // and drops the decimals.
                                String subString = "";
                                // 判断整数位的长度
                                if (inputArray[0].length() + dest.length() > INTEGER_DIGITS) {
                                    subString += inputArray[0]
                                            .subSequence(0, INTEGER_DIGITS - dest.length());
                                } else {
                                    subString += inputArray[0];
                                }
                                return subString;
                            }
                    }
                }
                // Single characters arrive here, and so do pastes that do not split into one or
                // two parts. With text "1234", a digit is refused but "." is allowed; after that
                // the text contains a point, so the limit rises to 7.
                if (splitArray[0].length() < currentMaxLength
                        || ".".equals(source.toString())) { // 整数位未超过长度或正在输入小数点时放行
                    return null;
                } else {
                    return "";
                }
            case 2:
                String before = splitArray[0]; // 已经存在的状态 整数
                String below = splitArray[1]; // 已经存在的状态 小数
                int index = destValue.indexOf("."); // 小数点的位置
                // A caret at or before the point edits the integer part.
                if (dstart <= index) { // 在小数点左侧输入
                    // 限制整数
                    if (before.length() >= INTEGER_DIGITS) {
                        return "";
                    }
                    // Trims the insert so the integer part reaches at most 4 digits; for example,
                    // "12" plus "345" inserts "34".
                    if (source.length() + before.length() >= INTEGER_DIGITS) {
                        return source.subSequence(0, INTEGER_DIGITS - before.length());
                    }
                    return null;
                } else { // 在小数点右侧输入
                    // 限制小数
                    if (below.length() >= DECIMAL_DIGITS) {
                        return "";
                    } else {
                        // The same trimming applies to decimals: "5" plus "67" inserts only "6".
                        if (source.length() + below.length() >= DECIMAL_DIGITS) {
                            return source.subSequence(0, DECIMAL_DIGITS - below.length());
                        }
                    }
                    return null;
                }
        }
        return null;
    }
}
