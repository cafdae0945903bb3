/*
 * Draws a text view on a filled speech-bubble shape: a rounded rectangle across the full width
 * with a downward triangle centered under it. Size and color come from styled attributes or from
 * the setters, and each setter stores its value and invalidates to redraw. onDraw paints the shape
 * first and calls the parent last, so the text lands on top.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.normeno.app.note.R;

public class ArrowTextView extends AppCompatTextView {
    private float radius;
    private float arrowWidth;
    private float arrowHeight;
    private int bgColor;

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        // The three dimensions default to 0, which onDraw treats as unset and replaces with its
        // own fallback.
        radius = typedArray.getDimension(R.styleable.ArrowTextView_atv_radius, 0);
        arrowWidth = typedArray.getDimension(R.styleable.ArrowTextView_atv_arrowWidth, 0);
        arrowHeight = typedArray.getDimension(R.styleable.ArrowTextView_atv_arrowHeight, 0);
        bgColor = typedArray.getColor(R.styleable.ArrowTextView_atv_bgColor, Color.RED);
        // The TypedArray is recycled once all four values are read.
        typedArray.recycle();
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * This constructor skips initAttributes, so all four fields start at 0 and every one takes the
     * fallback in onDraw.
     */
    public ArrowTextView(Context context) {
        super(context);
    }

    /**
     * 修改箭头宽度
     *
     * @param arrowWidth
     */
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    /**
     * 修改箭头高度
     *
     * @param arrowHeight
     */
    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    /**
     * 修改圆角半径
     *
     * @param radius
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * 修改背景颜色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获得画笔对象
        Paint paint = new Paint();
        // A color of 0 is painted red, the same as the attribute default.
        paint.setColor(bgColor == 0 ? Color.RED : bgColor);
        //设置抗锯齿
        paint.setAntiAlias(true);
        // COMPLEX_UNIT_PX returns its input unchanged, so the fallbacks are 5, 20 and 15 raw
        // pixels; they are written back into the fields, so later calls skip this check.
        if (radius == 0) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics());
        }

        if (arrowWidth == 0) {
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
        }
        if (arrowHeight == 0) {
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());
        }
        //控件的宽度
        int width = getWidth();
        //背景矩形的高度
        Float height = getHeight() - arrowHeight;
        //绘制背景的圆角
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), radius, radius, paint);
        //画一个剪头向下的三角形
        Path path = new Path();
        // The fill type is set before points are added to the path.
        path.setFillType(Path.FillType.EVEN_ODD);
        //计算出三角形的X坐标点和Y坐标点
        float pointX = width / 2;
        // With width 200 and arrowWidth 20, pointX is 100 and the base runs from 90 to 110; an odd
        // width such as 201 still gives 100, since width / 2 is integer division.
        float pointLeft = pointX - (arrowWidth / 2);
        float pointRight = pointX + (arrowWidth / 2);
        // height is getHeight() minus arrowHeight, so the tip lands on the view's bottom edge:
        // with a view height of 60 and arrowHeight 15 the rectangle ends at 45 and the tip is at
        // 60.
        float pointY = height + arrowHeight;


        path.moveTo(pointX, pointY);
        // The base sits one pixel inside the rectangle, so no gap shows between the triangle and
        // the rectangle.
        path.lineTo(pointLeft, height - 1);
        path.lineTo(pointRight, height - 1);
        path.lineTo(pointX, pointY);
        path.close();
        canvas.drawPath(path, paint);
        //将文字放在最上层，免得被箭头挡住
        super.onDraw(canvas);
    }
}
