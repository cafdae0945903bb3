/*
 * Draws group headers for a RecyclerView whose rows carry index tags from a list passed in by the
 * caller. getItemOffsets reserves a header-height gap above the first row of each run of equal
 * tags, and onDraw paints that group's header into the gap, beneath the rows. onDrawOver paints
 * the current group's header pinned at the top, over the rows. All three look tags up by layout
 * position through getTag, so the list must line up with the adapter's items.
 */
package com.normeno.app.note.widget.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.normeno.app.note.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 列表分组标题：每组（首字母标签相同的连续条目）第一项上方画出标签，顶部悬停当前组的标签，
 * 下一组标题上来时把它顶出去
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPaddingLeft;
    /**
     * Kept by reference, and tags are read from it on each layout and draw pass, so changes to
     * this list or a setData call show up on the next pass.
     */
    private List<? extends BaseIndexPinyinBean> datas;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        // 28dp and 15dp are converted to pixels once here; at a density of 3 the header is 84 px
        // tall.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
        textPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        backgroundPaint.setColor(Color.parseColor("#F5F7F8"));
        textPaint.setColor(Color.parseColor("#515163"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setData(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    private String getTag(int position) {
        // Out-of-range positions give null, including -1 for the row above the first and any
        // position past the end, so callers need no bounds checks.
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position).getBaseIndexTag();
    }

    private boolean isGroupFirst(int position) {
        String tag = getTag(position);
        // A row starts a group when it has a tag and is either row 0 or differs from the row above
        // it; rows with a null tag never get a header.
        return tag != null && (position == 0 || !tag.equals(getTag(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only the top inset is set, so the gap appears on exactly the rows that onDraw paints
        // headers for.
        outRect.set(0, isGroupFirst(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The header's bottom edge sits at the child's top minus its margin, so the header
                // fills the inset from getItemOffsets instead of covering the row.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, bottom, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        String tag = getTag(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 当前组的最后一项正在滚出时，悬停标题跟着上移
        String nextTag = getTag(position + 1);
        // Push-up case: the top visible row is the last of its group and has scrolled to within
        // one header height of the top. With paddingTop 0, a header of 84 px and that row's bottom
        // at 50, top becomes -34, so the pinned header spans -34 to 50 and ends exactly where the
        // next group's header begins.
        if (nextTag != null && !tag.equals(nextTag) && first.getBottom() < top + titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                top, top + titleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically, since ascent is negative: with top 0, bottom 84, ascent -40
        // and descent 10 the baseline is 42 + 15 = 57.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(tag, left + textPaddingLeft, baseline, textPaint);
    }
}
