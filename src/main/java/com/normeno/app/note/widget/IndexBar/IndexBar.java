/*
 * A side bar of index letters for a list. setSourceDatas gives each bean its pinyin and a letter
 * tag, sorts the caller's list in place, and can narrow the letters to those that occur. Measuring
 * and drawing space the letters evenly down the view. Touching or dragging maps the finger's y to
 * a letter, shows it in the hint view and scrolls the layout manager to the first bean with that
 * tag, so positions in the sorted list must match the adapter's.
 */
package com.normeno.app.note.widget.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.normeno.app.note.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 列表右侧的首字母索引条：按条目文字的拼音排序数据、填入拼音和首字母标签，
 * 触摸某个字母时把列表滚动到该字母的第一项，并在提示 TextView 里显示该字母
 */
public class IndexBar extends View {

    private static final String TAG_OTHER = "#";
    /**
     * The 26 letters plus a final "#" for items whose pinyin does not start with A–Z.
     */
    private static final String[] ALL_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", TAG_OTHER};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as the full list and is replaced only when needRealIndex is on at the time
     * setSourceDatas runs.
     */
    private final List<String> indexDatas = new ArrayList<>(Arrays.asList(ALL_INDEX));
    private List<? extends BaseIndexPinyinBean> sourceDatas;
    private boolean needRealIndex;
    private TextView hintTextView;
    private LinearLayoutManager layoutManager;
    private int pressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
    }

    /**
     * @param hintTextView 触摸时显示当前字母的 TextView，可为 null
     */
    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    /**
     * @param needRealIndex true 时只显示数据中出现的首字母，否则显示 A-Z 和 #
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * 填入每项的拼音与首字母标签，按标签（# 在最后）和拼音排序（就地排序），并更新索引字母
     */
    public IndexBar setSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        // Null is stored, which stops touches from scrolling, and the letters stay as they were.
        if (sourceDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            // Only the first character decides the tag: "apple" gives "A", while "3D" or an empty
            // target gives "#".
            String first = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            bean.setBaseIndexTag(first.length() == 1 && first.charAt(0) >= 'A' && first.charAt(0) <= 'Z'
                    ? first : TAG_OTHER);
        }
        // "#" items sort after every lettered one; on each side, pinyin order also groups beans by
        // tag, since the tag is the pinyin's first letter.
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                boolean other1 = TAG_OTHER.equals(o1.getBaseIndexTag());
                boolean other2 = TAG_OTHER.equals(o2.getBaseIndexTag());
                if (other1 != other2) {
                    return other1 ? 1 : -1;
                }
                return o1.getBaseIndexPinyin().compareToIgnoreCase(o2.getBaseIndexPinyin());
            }
        });
        // Letters are collected in order of first appearance in the sorted list, so they come out
        // alphabetical with "#" last.
        if (needRealIndex) {
            indexDatas.clear();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                if (!indexDatas.contains(bean.getBaseIndexTag())) {
                    indexDatas.add(bean.getBaseIndexTag());
                }
            }
        }
        requestLayout();
        return this;
    }

    /**
     * 汉字转拼音（宿主的 ICU "Han-Latin"），不可用时用原文字
     */
    static String toPinyin(String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        try {
            return android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII")
                    .transliterate(target).replace(" ", "");
        } catch (Throwable e) {
            return target;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) paint.measureText("W") + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Each letter gets 1.4 times the font's line height; 27 letters at 15 px a line need 567
        // px plus padding.
        int height = (int) ((fm.descent - fm.ascent) * 1.4f * indexDatas.size())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexDatas.isEmpty()) {
            return;
        }
        float gap = getGapHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centerX = getWidth() / 2f;
        for (int i = 0; i < indexDatas.size(); i++) {
            // Letters are centred in equal slices of the padded height, so they spread out when
            // the view is taller than measured.
            float centerY = getPaddingTop() + gap * i + gap / 2f;
            paint.setColor(i == pressedIndex ? Color.parseColor("#5670F0") : Color.parseColor("#515163"));
            // Subtracting the mean of ascent and descent moves the baseline so the glyph's centre,
            // not its baseline, lands on centerY.
            canvas.drawText(indexDatas.get(i), centerX, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    private float getGapHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(indexDatas.size(), 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#33000000"));
                // With paddingTop 16 px, a 20 px slice and y 75, (75 − 16) / 20 = 2.95 truncates
                // to 2, the third letter; touches above or below the bar are clamped to the ends.
                int index = (int) ((event.getY() - getPaddingTop()) / getGapHeight());
                index = Math.max(0, Math.min(index, indexDatas.size() - 1));
                // Only a change of letter scrolls and redraws, so moving within one slice does
                // nothing; the empty check stops get(0) on an empty list, where clamping still
                // yields 0.
                if (index != pressedIndex && !indexDatas.isEmpty()) {
                    pressedIndex = index;
                    onIndexPressed(indexDatas.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action also ends the press, clearing the highlight and hiding the hint.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                pressedIndex = -1;
                if (hintTextView != null) {
                    hintTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
    }

    private void onIndexPressed(String tag) {
        if (hintTextView != null) {
            hintTextView.setVisibility(VISIBLE);
            hintTextView.setText(tag);
        }
        if (layoutManager == null || sourceDatas == null) {
            return;
        }
        for (int i = 0; i < sourceDatas.size(); i++) {
            // A tag with no items, which can happen with the full A–Z list, leaves the list where
            // it is.
            if (tag.equals(sourceDatas.get(i).getBaseIndexTag())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
