/*
 * Installs input filters on EditText fields. The fixed setups replace a field's whole filter
 * array. InputFilterBuilder instead collects filters in call order for one setFilters call. Most
 * filters test the whole inserted chunk at once, so a single disallowed character refuses an
 * entire paste. isValidPhone checks for an 11-digit number starting with 1 and shows a toast when
 * the check fails.
 */
package com.normeno.app.note.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.normeno.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框过滤工具
 */
public class EditTextFilters {
    /**
     * 禁止输入空格
     * @param editText 需要过滤的输入框
     */
    public static void disableSpaces(EditText editText) {
        // setFilters replaces every existing filter, including any length limit. Only an insert
        // that is exactly one space is refused; pasted text containing spaces still passes.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) return "";
                return null;
            }
        }});
    }

    public static void setLengthLimit(EditText editText, int length){

    }


    /**
     * 对输入框内容进行过滤
     *
     * @param editText editText
     * @param maxLength maxLength
     */
    public static void setLengthAndCharsetFilter(EditText editText, int maxLength) {
        //过滤器
        InputFilter lengthFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (!TextUtils.isEmpty(source) && !Pattern.matches(
                        "^[\\u4e00-\\u9fa5，,。.：:（）()!！a-zA-Z0-9]+$",
                        source.toString()
                )
                        ) {
                    return "";
                }
                return source;
            }
        };
        // Filters run in array order, so LengthFilter can shorten the input before the charset
        // check sees it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), lengthFilter});
    }

    /**
     * 对输入框内容进行过滤
     *
     * @param editText editText
     */
    public static void setCharsetFilter(EditText editText) {
        //过滤器
        InputFilter charsetFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (!TextUtils.isEmpty(source) && !Pattern.matches(
                        "^[\\u4e00-\\u9fa5，,。.：:（）()!！a-zA-Z0-9]+$",
                        source.toString()
                )
                        ) {
                    return "";
                }
                return source;
            }
        };
        // Replaces existing filters, so no length limit remains on the field.
        editText.setFilters(new InputFilter[]{charsetFilter});
    }

    /*特殊字符校验正则表达式*/
    public static final String SPECIAL_CHARS_REGEX = "[`·’~!@#$%^&*()+=|{}:;,\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    //中文、字母、数字、标点符号[，,。.：:（）()!！]
    public static final String CHINESE_SYMBOLS_REGEX = "^[\\u4e00-\\u9fa5，,。.：:（）()!！a-zA-Z0-9]+$";
    /**
     * Used with matches(), this accepts 1 to 8 characters, so through allowRegex a chunk longer
     * than 8 is refused whole.
     */
    public static final String CHINESE_ALNUM_REGEX = "[\\u4e00-\\u9fa5a-zA-Z0-9，,。.：:（）()!！]{1,8}";

    public static final String ASCII_REGEX = "^[A-Za-z0-9-_`·‘’'\"~!@#$%^&*()+=|{}:;,\\[\\].<>/?~\\\\]+$";
    /**
     * 按正则过滤输入内容，仅通过满足正则的字符
     *
     * @param editText editText
     * @param pattern  pattern
     */
    public static void setCharsetFilter(EditText editText, String pattern) {
        //过滤器
        InputFilter charsetFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Pattern.matches compiles the pattern on each call and needs the whole chunk to
                // match. A pattern that describes a single character, without + or a count,
                // therefore refuses multi-character pastes.
                if (!TextUtils.isEmpty(source) && !Pattern.matches(
                        pattern,
                        source.toString()
                )
                        ) {
                    return "";
                }
                return source;
            }
        };
        editText.setFilters(new InputFilter[]{charsetFilter});
    }

    public static class InputFilterBuilder {
        /**
         * Holds filters in the order added; build copies them into an array for setFilters.
         */
        List<InputFilter> filters = new ArrayList<>();

        /**
         * Returns a new empty builder and does not carry over this instance's filters.
         */
        public InputFilterBuilder create() {
            return new InputFilterBuilder();
        }

        /**
         * 添加长度过滤
         *
         * @param maxLength
         * @return
         */
        public InputFilterBuilder addLengthLimit(int maxLength) throws Exception {
            // Zero or negative lengths throw a checked Exception, so every caller must handle it.
            if (maxLength <= 0) {
                throw new Exception("length must bigger than zero");
            }
            InputFilter lengthfilter = new InputFilter.LengthFilter(maxLength);
            filters.add(lengthfilter);
            return this;
        }


        /**
         * 过滤特殊字符
         * @return
         */
        public InputFilterBuilder denySpecialChars() {
            InputFilter inputFilter = new InputFilter() {

                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {

                    // The class also contains a space and a hyphen; a single match anywhere in the
                    // chunk refuses the whole chunk.
                    Pattern emoji = Pattern.compile("[`~!@#$%^&*()+\\-=|{}:;,\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]");
                    Matcher emojiMatcher = emoji.matcher(source.toString());
                    if (emojiMatcher.find()) {
                        return "";
                    }
                    return null;
                }
            };
            filters.add(inputFilter);
            return this;
        }

        /**
         * 添加正则过滤，仅通过满足正则的字符
         *
         * @return
         */
        public InputFilterBuilder allowRegex(String regex) {
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // matches() needs the whole chunk to fit the regex, while find() in denyRegex
                    // refuses on any one occurrence.
                    boolean match = Pattern.compile(regex).matcher(source.toString()).matches();
                    if (match) {
                        return null;
                    } else {
                        return "";
                    }
                }
            };
            filters.add(inputFilter);
            return this;
        }

        /**
         * 添加正则过滤，不能通过满足正则的字符
         *
         * @return
         */
        public InputFilterBuilder denyRegex(String regex) {
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    boolean match = Pattern.compile(regex).matcher(source.toString()).find();
                    if (match) {
                        return "";
                    } else {
                        return null;
                    }
                }
            };
            filters.add(inputFilter);
            return this;
        }


        public InputFilter[] build() {
            return filters.toArray(new InputFilter[filters.size()]);
        }
    }

    public static boolean isValidPhone(String mobile){
        // ^1 followed by exactly 10 digits up to $, so find behaves as a full match: "12345678901"
        // passes and "1234" fails.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(mobile);
        if (!matcher.find()) {
            ToastUtils.showShort("请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
