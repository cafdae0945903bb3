/*
 * TextView with a helper that underlines its text from a given index to the end.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

/**
 * 带下划线的文本：从指定位置起到文本末尾画下划线
 */
public class UnderlineTextView extends AppCompatTextView {

    public UnderlineTextView(Context context) {
        super(context);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param text           显示的文字
     * @param underlineStart 下划线开始的字符位置
     */
    public void setText(CharSequence text, int underlineStart) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // The start is clamped to 0..length: for "abc", 5 gives 3, an empty span with no
        // underline, and -2 underlines everything; null text becomes an empty string first.
        int start = Math.max(0, Math.min(underlineStart, spannable.length()));
        spannable.setSpan(new UnderlineSpan(), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
