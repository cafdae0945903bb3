/*
 * Draws a circular progress indicator in one of three styles (radial tick lines, a filled pie
 * sector or a stroked ring arc) with formatted text centred on top. The constructor reads XML
 * attributes into fields and copies them into three paints. onSizeChanged then derives the centre,
 * radius and arc bounds and builds the gradient shader from them, so the shader is only meaningful
 * once a size is known. onDraw rotates the canvas by startDegree, hands off to the draw method for
 * the current style, and draws the text after restoring the canvas so it stays upright. Only
 * progress is kept across instance-state save and restore.
 */
package com.normeno.app.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.normeno.app.note.R;
import com.normeno.app.note.widget.BottomNavigation.utils.DensityHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CircleProgressBar extends View {
    /**
     * Values of the style field. drawByStyle sends STYLE_LINES and any unlisted value to the
     * tick-line drawing.
     */
    private static final int STYLE_LINES = 0;
    private static final int STYLE_FILL_ARC = 1;
    private static final int STYLE_ARC = 2;
    /**
     * Values of the shader field, used only in updateShader. An unlisted value leaves the paint
     * with no shader.
     */
    private static final int SHADER_LINEAR = 0;
    private static final int SHADER_RADIAL = 1;
    private static final int SHADER_SWEEP = 2;
    private static final int DEFAULT_LINE_COUNT = 45;
    /**
     * Sizes in dp, converted to pixels in readAttributes when the matching attribute is absent.
     */
    private static final float DEFAULT_LINE_WIDTH = 4;
    private static final float DEFAULT_TEXT_SIZE = 11;
    private static final float DEFAULT_STROKE_WIDTH = 1;
    private static final String DEFAULT_COLOR = "#fff2a670";
    private static final String DEFAULT_BACKGROUND_COLOR = "#ffe3e3e5";
    private static final int DEFAULT_MAX = 100;
    /**
     * onDraw rotates the canvas by this angle. Canvas angles start at the 3 o'clock direction and
     * grow clockwise, so -90 makes drawing begin at the top.
     */
    private static final int DEFAULT_START_DEGREE = -90;
    /**
     * Square around the drawing circle, reused so onDraw allocates nothing. After the shader is
     * built it is inset by half the stroke width.
     */
    private final RectF arcBounds = new RectF();
    /**
     * Scratch rectangle that drawProgressText fills on each call to measure the text height.
     */
    private final Rect textBounds = new Rect();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * centerX, centerY and radius are set only in onSizeChanged and stay 0 until the first layout.
     */
    private float centerX;
    private float centerY;
    private float radius;
    private int lineCount;
    private float textSize;
    private float lineWidth;
    private float progressStrokeWidth;
    /**
     * Not clamped. Every draw path uses progress / max as the filled fraction.
     */
    private int progress;
    private int max = DEFAULT_MAX;
    private int startColor;
    private int endColor;
    private int textColor;
    private int backgroundColor;
    /**
     * A null formatter turns off the centre text.
     */
    private ProgressFormatter formatter = new DefaultProgressFormatter();
    private static final float FULL_ANGLE = 360;//full angle
    private static final float RIGHT_ANGLE = 90;//right angle
    private int startDegree;//draw arc starting angle
    /**
     * When true, the background is drawn only over the part not yet filled. When false, the full
     * background is drawn and progress is painted over it.
     */
    private boolean drawBackgroundOutsideProgress;
    @DrawStyleMarker
    private int style;
    @GradientModeMarker
    private int shader;
    private Paint.Cap cap;

    /**
     * Only progress is written. Every other setting comes back from the XML attributes when the
     * view is recreated.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.progress = this.progress;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState produced by onSaveInstanceState above.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Goes through setProgress so that a redraw is also requested.
        setProgress(savedState.progress);
    }

    public CircleProgressBar(final Context context) {
        this(context, null);
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initPaints, because initPaints copies the fields it fills
        // into the paints.
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        // Each attribute below is paired with its own default.
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        lineCount = styledAttrs.getInt(R.styleable.CircleProgressBar_cpb_lineCount, DEFAULT_LINE_COUNT);
        style = styledAttrs.getInt(R.styleable.CircleProgressBar_cpb_style, STYLE_LINES);
        shader = styledAttrs.getInt(R.styleable.CircleProgressBar_cpb_progressShader, SHADER_LINEAR);
        // The stored integer is used as an ordinal into Paint.Cap.values(). When the attribute is
        // absent the cap is BUTT.
        cap = styledAttrs.hasValue(R.styleable.CircleProgressBar_cpb_progressStrokeCap) ?
                Paint.Cap.values()[styledAttrs.getInt(R.styleable.CircleProgressBar_cpb_progressStrokeCap, 0)] :
                Paint.Cap.BUTT;
        // getDimensionPixelSize returns whole pixels. The defaults are converted from dp first.
        lineWidth = styledAttrs.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_lineWidth,
                DensityHelper.dpToPx(getContext(), DEFAULT_LINE_WIDTH));
        textSize = styledAttrs.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_progressTextSize,
                DensityHelper.dpToPx(getContext(), DEFAULT_TEXT_SIZE));
        progressStrokeWidth = styledAttrs.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_progressStrokeWidth,
                DensityHelper.dpToPx(getContext(), DEFAULT_STROKE_WIDTH));
        startColor = styledAttrs.getColor(R.styleable.CircleProgressBar_cpb_progressStartColor, Color.parseColor(DEFAULT_COLOR));
        endColor = styledAttrs.getColor(R.styleable.CircleProgressBar_cpb_progressEndColor, Color.parseColor(DEFAULT_COLOR));
        textColor = styledAttrs.getColor(R.styleable.CircleProgressBar_cpb_progressTextColor, Color.parseColor(DEFAULT_COLOR));
        backgroundColor = styledAttrs.getColor(R.styleable.CircleProgressBar_cpb_progressBackgroundColor, Color.parseColor(DEFAULT_BACKGROUND_COLOR));
        startDegree = styledAttrs.getInt(R.styleable.CircleProgressBar_cpb_progressStartDegree, DEFAULT_START_DEGREE);
        drawBackgroundOutsideProgress = styledAttrs.getBoolean(R.styleable.CircleProgressBar_cpb_drawBackgroundOutsideProgress, false);
        // Returns the TypedArray to the system. No attribute may be read after this line.
        styledAttrs.recycle();
    }

    /**
     * FILL_ARC uses filled paints for pie sectors and every other style uses strokes. The text is
     * centre-aligned so that the x passed to drawText is the horizontal centre.
     */
    private void initPaints() {
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize(textSize);
        this.progressPaint.setStyle(style == STYLE_FILL_ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(progressStrokeWidth);
        this.progressPaint.setColor(startColor);
        this.progressPaint.setStrokeCap(cap);
        this.backgroundPaint.setStyle(style == STYLE_FILL_ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(progressStrokeWidth);
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStrokeCap(cap);
    }

    /**
     * Rebuilds the progress paint's shader from the current arcBounds, centre and radius. It is
     * called from onSizeChanged and from the colour and shader setters. When both colours are
     * equal, no gradient is used.
     */
    private void updateShader() {
        Shader shader = null;
        if (startColor != endColor) {
            switch (this.shader) {
                case SHADER_LINEAR:
                    // Builds a top-to-bottom gradient across the bounds, then rotates it 90
                    // degrees about the centre. The gradient axis is therefore horizontal in the
                    // canvas space that onDraw has already rotated by startDegree.
                    shader = new LinearGradient(
                            arcBounds.left,
                            arcBounds.top,
                            arcBounds.left,
                            arcBounds.bottom,
                            startColor,
                            endColor,
                            Shader.TileMode.CLAMP);
                    Matrix m = new Matrix();
                    m.setRotate(90, centerX, centerY);
                    shader.setLocalMatrix(m);
                    break;
                case SHADER_RADIAL:
                    shader = new RadialGradient(
                            centerX,
                            centerY,
                            radius,
                            startColor,
                            endColor,
                            Shader.TileMode.CLAMP);
                    break;
                case SHADER_SWEEP:
                    // The seam is turned back by an angle taken from the stroke width and radius,
                    // except for a BUTT-capped STYLE_ARC. Example: stroke 10 px and radius 100
                    // give 10 / π × 2 / 100 ≈ 0.0637 rad, so the gradient turns by about -3.65°.
                    float gradientRotate = 0f;
                    if (this.cap != Paint.Cap.BUTT || this.style != STYLE_ARC) {
                        float degree = (float) Math.toDegrees((float) (progressStrokeWidth / Math.PI * 2 / radius));
                        gradientRotate = -degree;
                    }
                    // A sweep gradient starts at angle 0 and runs clockwise, which matches where
                    // every style begins drawing before the canvas rotation.
                    shader = new SweepGradient(
                            centerX,
                            centerY,
                            new int[]{startColor, endColor},
                            new float[]{0f, 1f});
                    final Matrix sm = new Matrix();
                    sm.setRotate(gradientRotate, centerX, centerY);
                    shader.setLocalMatrix(sm);
                    break;
            }
            progressPaint.setShader(shader);
        } else {
            // With equal colours, any earlier gradient is cleared and the plain start colour is
            // used.
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save and restore confine the startDegree rotation to the progress drawing, so the text
        // drawn afterwards is not rotated.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawByStyle(canvas);
        canvas.restore();
        drawProgressText(canvas);
    }

    private void drawProgressText(final Canvas canvas) {
        if (formatter == null) {
            return;
        }

        // The formatter receives the raw progress and max, so a custom formatter decides its own
        // scaling.
        final CharSequence text = formatter.format(progress, max);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        // With centred alignment, x is the middle of the text. The baseline sits half the measured
        // text height below centre, which roughly centres the glyphs vertically.
        canvas.drawText(text, 0, text.length(), centerX, centerY + textBounds.height() / 2, textPaint);
    }

    private void drawByStyle(final Canvas canvas) {
        switch (style) {
            // The default branch comes first and covers STYLE_LINES as well as any unknown style
            // value.
            default:
                drawLines(canvas);
                break;
            case STYLE_FILL_ARC:
                drawFilledArc(canvas);
                break;
            case STYLE_ARC:
                drawArc(canvas);
                break;
        }
    }

    private void drawLines(final Canvas canvas) {
        // The angle between neighbouring ticks. With 45 lines each step is 8°.
        final float step = (float) (2 * Math.PI / lineCount);
        final float outerCircle = radius;
        // Each tick runs radially from radius - lineWidth out to the circle edge.
        final float innerCircle = radius - lineWidth;
        // Number of ticks to colour, rounded down. Example: progress 50, max 100, 45 lines gives
        // 22 coloured ticks.
        int progressIndex = (int) (((float) progress / max) * lineCount);

        for (int i = 0; i < lineCount; i++) {
            // Angle -i·step combined with the subtracted sine gives y = cy + r·sin(i·step). Ticks
            // therefore advance clockwise on screen from 3 o'clock, the same direction as the arc
            // styles.
            final float startX = centerX + innerCircle * (float) Math.cos(-i * step);
            final float startY = centerY - innerCircle * (float) Math.sin(-i * step);
            final float stopX = centerX + outerCircle * (float) Math.cos(-i * step);
            final float stopY = centerY - outerCircle * (float) Math.sin(-i * step);

            if (drawBackgroundOutsideProgress) {
                if (i >= progressIndex) {
                    canvas.drawLine(startX,
                            startY,
                            stopX,
                            stopY,
                            backgroundPaint);
                }
            } else {
                canvas.drawLine(startX,
                        startY,
                        stopX,
                        stopY,
                        backgroundPaint);
            }
            // Progress ticks are drawn after the background tick at the same position, so they
            // paint over it.
            if (i < progressIndex) {
                canvas.drawLine(startX,
                        startY,
                        stopX,
                        stopY,
                        progressPaint);
            }
        }
    }

    private void drawFilledArc(final Canvas canvas) {
        //DrawArc draws clockwise, so you need to offset the progress hand.
        //Start angle that will be offset on:(progress * FULL_ANGLE / max)
        //End angle is changed, that needs draw:(FULL_ANGLE - progress * FULL_ANGLE / max)
        if (drawBackgroundOutsideProgress) {
            // Example: progress 25 and max 100 give a progress sector from 0° to 90° and a
            // background sector starting at 90° that sweeps 270°.
            float startAngle = progress * FULL_ANGLE / max;
            canvas.drawArc(arcBounds, startAngle, FULL_ANGLE - startAngle, true, backgroundPaint);
        } else {
            canvas.drawArc(arcBounds, 0, FULL_ANGLE, true, backgroundPaint);
        }
        // useCenter true closes the arc through the centre, giving a pie slice.
        canvas.drawArc(arcBounds, 0, progress * FULL_ANGLE / max, true, progressPaint);
    }

    private void drawArc(final Canvas canvas) {
        //same as drawFIlledArc
        if (drawBackgroundOutsideProgress) {
            float startAngle = progress * FULL_ANGLE / max;
            canvas.drawArc(arcBounds, startAngle, FULL_ANGLE - startAngle, false, backgroundPaint);
        } else {
            canvas.drawArc(arcBounds, 0, FULL_ANGLE, false, backgroundPaint);
        }
        // useCenter false draws only the curved stroke along the ring.
        canvas.drawArc(arcBounds, 0, progress * FULL_ANGLE / max, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the widening to float, so a width of 101 gives centerX
        // 50.
        this.centerX = w / 2;
        this.centerY = h / 2;
        // The smaller half-dimension is used so the circle fits the shorter side.
        this.radius = Math.min(centerX, centerY);
        this.arcBounds.top = centerY - radius;
        this.arcBounds.bottom = centerY + radius;
        this.arcBounds.left = centerX - radius;
        this.arcBounds.right = centerX + radius;
        // The shader is built from the bounds before the inset, so the gradients span the full
        // circle.
        updateShader();

        // A stroke is centred on its path, so insetting by half the width keeps the whole stroke
        // inside the view.
        arcBounds.inset(progressStrokeWidth / 2, progressStrokeWidth / 2);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        final float insetDelta = (progressStrokeWidth - this.progressStrokeWidth) / 2;
        this.progressStrokeWidth = progressStrokeWidth;
        this.arcBounds.inset(insetDelta, insetDelta);
        this.progressPaint.setStrokeWidth(progressStrokeWidth);
        this.backgroundPaint.setStrokeWidth(progressStrokeWidth);
        invalidate();
    }

    /**
     * Applied to textPaint at draw time in drawProgressText.
     */
    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setProgressStartColor(int startColor) {
        this.startColor = startColor;
        updateShader();
        invalidate();
    }

    public void setProgressEndColor(int endColor) {
        this.endColor = endColor;
        updateShader();
        invalidate();
    }

    /**
     * Read at draw time like the text size.
     */
    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Unlike the text settings, the background colour lives in backgroundPaint and must be
        // pushed into it here.
        this.backgroundPaint.setColor(this.backgroundColor);
        invalidate();
    }

    /**
     * Read again on every drawLines call, together with lineWidth.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * Keeps the paints' fill or stroke mode in step with the style, the same way initPaints does.
     */
    public void setStyle(@DrawStyleMarker int style) {
        this.style = style;
        this.progressPaint.setStyle(this.style == STYLE_FILL_ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        this.backgroundPaint.setStyle(this.style == STYLE_FILL_ARC ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public void setShader(@GradientModeMarker int shader) {
        this.shader = shader;
        updateShader();
        invalidate();
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
        this.progressPaint.setStrokeCap(cap);
        this.backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    /**
     * Stored without clamping and applied on the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Used as the divisor both when drawing and in the default formatter.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public boolean isDrawBackgroundOutsideProgress() {
        return drawBackgroundOutsideProgress;
    }

    public void setDrawBackgroundOutsideProgress(boolean drawBackgroundOutsideProgress) {
        this.drawBackgroundOutsideProgress = drawBackgroundOutsideProgress;
        invalidate();
    }

    /**
     * Source-only annotations that let lint restrict the int parameters to the listed constants.
     * They do nothing at runtime.
     */
    @IntDef({SHADER_LINEAR, SHADER_RADIAL, SHADER_SWEEP})
    @Retention(RetentionPolicy.SOURCE)
    private @interface GradientModeMarker {
    }

    @IntDef({STYLE_LINES, STYLE_FILL_ARC, STYLE_ARC})
    @Retention(RetentionPolicy.SOURCE)
    private @interface DrawStyleMarker {
    }

    /**
     * Supplies the centre text. Returning null or an empty sequence skips drawing the text.
     */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private static final class DefaultProgressFormatter implements ProgressFormatter {
        private static final String PATTERN = "%d%%";

        @Override
        public CharSequence format(int progress, int max) {
            // Truncates toward zero. Example: progress 37 and max 120 give 0.3083 × 100 = 30.83,
            // shown as "30%".
            return String.format(PATTERN, (int) ((progress / (float) max) * 100));
        }
    }

    /**
     * Parcel state holding the superclass state followed by progress. The constructor that reads a
     * Parcel must read the fields in the same order writeToParcel writes them.
     */
    private static final class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable source) {
            super(source);
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
