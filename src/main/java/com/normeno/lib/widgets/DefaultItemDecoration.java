/*
 * Draws single-color dividers between RecyclerView items laid out by a LinearLayoutManager.
 * getItemOffsets reserves a dividerSize gap before each item, and at the list ends when
 * includeEdge is set, and remembers the last view it saw; the drawing method then fills those
 * gaps, taking cross-axis bounds from that remembered view.
 */
package com.normeno.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normeno.lib.R;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

  private Context context;
  /**
   * Last view passed to getItemOffsets, read by the drawing method for every divider's cross-axis
   * bounds.
   */
  private View previousView;

  /**
   * 分割线的尺寸
   */
  private int dividerSize = 1;
  /**
   * 分割线的颜色
   */
  private int dividerColor = R.color.list_divider_light;
  /**
   * 是否包含头部和底部的分割线
   */
  private boolean includeEdge = false;

  public DefaultItemDecoration(Context context) {
    this.context = context;
  }

  public DefaultItemDecoration(Context context, int dividerSize) {
    this.context = context;
    this.dividerSize = dividerSize;
  }

  /**
   * @param dividerColor 设置分割线的颜色
   */
  public void setDividerColor(@ColorRes int dividerColor) {
    this.dividerColor = dividerColor;
  }

  /**
   * @param includeEdge 设置是否包含头部和底部的分割线
   */
  public void setIncludeEdge(boolean includeEdge) {
    this.includeEdge = includeEdge;
  }


  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The cast assumes a LinearLayoutManager; any other layout manager throws ClassCastException
    // here, unlike the drawing method, which checks first.
    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
    int childIndex = parent.getChildAdapterPosition(view);
    int itemCount = parent.getAdapter().getItemCount();
    if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
      // With edges every item gets a leading gap and the last also a trailing one: three items
      // with dividerSize 1 get tops 1,1,1 plus bottom 1, four dividers. Without edges index 0 gets
      // none, giving tops 0,1,1.
      if (includeEdge) {
        outRect.top = dividerSize;
        if (childIndex == itemCount - 1) {
          outRect.bottom = dividerSize;
        }
      } else {
        if (parent.getChildAdapterPosition(view) != 0) {
          outRect.top = dividerSize;
        }
      }
    } else {
      if (includeEdge) {
        outRect.left = dividerSize;
        if (childIndex == itemCount - 1) {
          outRect.right = dividerSize;
        }
      } else {
        if (parent.getChildAdapterPosition(view) != 0) {
          outRect.left = dividerSize;
        }
      }
    }
    previousView = view;
  }


  /**
   * Paints each reserved gap with dividerColor, resolved from its resource id on every call;
   * nothing is drawn when fewer than two children are attached, even with includeEdge.
   */
  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    Paint mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setColor(ContextCompat.getColor(context, dividerColor));

    boolean vertical = true;
    // Other layouts fall back to vertical drawing.
    if (parent.getLayoutManager() instanceof LinearLayoutManager) {
      vertical = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
    }
    int childSize = parent.getChildCount();
    //每一个 Rect 用来表示分割线的大小和位置
    Rect rect = new Rect();
    if (childSize > 1) {
      for (int i = 0; i < childSize; i++) {
        // Without edges the first attached child has no leading gap, so nothing is drawn for it.
        if (i == 0 && !includeEdge) {
          continue;
        }
        View child = parent.getChildAt(i);
        if (vertical) {
          if (previousView != null) {
            rect.left = previousView.getPaddingLeft();
            rect.right = parent.getWidth() - previousView.getPaddingRight();
          }
          // The divider fills the dividerSize band just above the child's top, the gap reserved
          // there; a top of 100 with size 1 paints 99 to 100.
          rect.top = child.getTop() - dividerSize;
          rect.bottom = child.getTop();
          if (includeEdge && i == childSize - 1) {
            c.drawRect(rect.left, child.getBottom(), rect.right, child.getBottom() + dividerSize, mPaint);
          }
        } else {
          if (previousView != null) {
            rect.top = previousView.getTop();
            rect.bottom = parent.getHeight() - previousView.getPaddingBottom();
          }
          rect.left = child.getLeft() - dividerSize;
          rect.right = child.getLeft();
          if (includeEdge && i == childSize - 1) {
            c.drawRect(child.getRight(), rect.top, child.getRight() + dividerSize, rect.bottom, mPaint);
          }
        }
        c.drawRect(rect, mPaint);
      }
    }
  }
}
