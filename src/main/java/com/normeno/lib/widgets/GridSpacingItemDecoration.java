/*
 * Gives grid items equal horizontal spacing by splitting spacing across the columns, using the
 * item's column as position modulo spanCount, and adds verticalSpacing between rows, and around
 * the grid when includeEdge is set.
 */
package com.normeno.lib.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private int verticalSpacing;
  private boolean includeEdge;

  /**
   * @param spanCount 行列数
   * @param spacing 横向边距
   * @param verticalSpacing 纵向边距
   * @param includeEdge 是否包括边缘
   */
  public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
    this.verticalSpacing = verticalSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view); // item position
    // spanCount must be positive; 0 throws ArithmeticException here.
    int column = position % spanCount; // item column
    if (includeEdge) {
      // Example, spanCount 3 and spacing 30: columns get left/right 30/10, 20/20, 10/30, so every
      // gap between items and at both edges is 30. Without edges they get 0/20, 10/10, 20/0.
      outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
      outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
      if (position < spanCount) { // top edge
        outRect.top = verticalSpacing;
      }
      outRect.bottom = verticalSpacing; // item bottom
    } else {
      outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
      outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
      if (position >= spanCount) {
        outRect.top = verticalSpacing; // item top
      }
    }
  }

}
