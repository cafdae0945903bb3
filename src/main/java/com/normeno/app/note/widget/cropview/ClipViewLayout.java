/*
 * Drives a square crop screen: the image view draws through a shared Matrix that one-finger drags
 * translate and pinches scale. After each change keepFrameCovered rescales and shifts the matrix
 * so the image always covers the centred square frame. getFrameRect derives that frame from the
 * current size and serves the overlay, the reset, the clamp and clip alike. clip renders the
 * bitmap through the same matrix into a square sized to the frame in bitmap pixels.
 */
package com.normeno.app.note.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪：图片可拖动、双指缩放，clip() 按中间的正方形框裁出图片
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * Decoded images are subsampled until neither side exceeds this many pixels.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private final ImageView imageView;
    private final ClipFrameView frameView;
    /**
     * The one transform applied to the image view; every gesture edits it in place and re-applies
     * it.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private int horizontalPadding;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // 30dp on each side of the frame; the frame's side is the view width minus twice this.
        horizontalPadding = (int) (30 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameView = new ClipFrameView(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the fingers' focal point, then clamps so a pinch cannot shrink the
                // image inside the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * 加载要裁剪的图片（content、file 或不带 scheme 的文件路径）
     */
    public void setImageSrc(Uri uri) {
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        // Before the first layout the width is 0, and onSizeChanged performs the reset instead.
        if (getWidth() > 0) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event means the image and overlay children never handle touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap the gesture is declined, so its later events are not delivered here.
            return false;
        }
        // The scale detector sees every event first so it can track pinches.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Translation applies only to a single finger outside a pinch, but the last point
                // is updated every time so the next drag step starts from where the finger is now.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一个手指后，以剩下的手指为拖动起点
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 按裁剪框裁出正方形图片，边长为裁剪框在原图上的大小
     */
    public Bitmap clip() {
        RectF frame = getFrameRect();
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // The output side is the frame width in bitmap pixels: a 900 px frame over an image at
        // scale 0.5 gives 1800 px. The matrix holds only uniform scale and translation, so
        // MSCALE_X is the whole scale; the minimum of 1 avoids an empty bitmap.
        int size = Math.max(1, Math.round(frame.width() / scale));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(size / frame.width(), size / frame.width());
        // Scaling then translating maps the frame's top-left corner to 0,0 and its side to size,
        // so drawing with the view matrix reproduces exactly what lies inside the frame.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private RectF getFrameRect() {
        float side = getWidth() - 2 * horizontalPadding;
        // Centres the square vertically: width 1080, padding 90 and height 1920 give a side of 900
        // and a top of 510.
        float top = (getHeight() - side) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    /**
     * 图片按裁剪框铺满后居中
     */
    private void resetMatrix() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF frame = getFrameRect();
        // The larger ratio makes the image cover the frame in both directions: a 1800x1200 bitmap
        // in a 900 px frame gets max(0.5, 0.75) = 0.75 and becomes 1350x900.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres the scaled image on the frame; in the example above the offsets are 540 - 675 =
        // -135 and 960 - 450 = 510.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
                frame.centerY() - bitmap.getHeight() * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    /**
     * 不让图片缩小或移出裁剪框，保证裁出的区域都在图片内
     */
    private void keepFrameCovered() {
        RectF frame = getFrameRect();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float minScale = Math.max(frame.width() / image.width(), frame.height() / image.height());
        // A value above 1 means the image is smaller than the frame on some side, so it is scaled
        // up around the frame centre and its bounds are re-mapped before the gap checks.
        if (minScale > 1) {
            matrix.postScale(minScale, minScale, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // Any gap between an image edge and the matching frame edge is closed by shifting the
        // image; an image left edge at 120 with the frame at 90 shifts it by -30.
        if (image.left > frame.left) dx = frame.left - image.left;
        if (image.right < frame.right) dx = frame.right - image.right;
        if (image.top > frame.top) dy = frame.top - image.top;
        if (image.bottom < frame.bottom) dy = frame.bottom - image.bottom;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    private Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        decodeStream(uri, options);
        int sample = 1;
        // The sample doubles until both sides fit: 5000x3000 goes from 1 to 2 (2500x1500, still
        // too wide) to 4 (1250x750).
        while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeStream(uri, options);
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) {
        if (uri.getScheme() == null) {
            // A URI without a scheme is read as a plain file path.
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        // Other URIs go through the ContentResolver; the stream is closed after each pass, and a
        // failure to open gives null.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 裁剪框：框外半透明遮罩，框线白色
     */
    private class ClipFrameView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();

        ClipFrameView(Context context) {
            super(context);
            maskPaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Uses the outer layout's frame rectangle; both views fill the layout, so their
            // coordinates match.
            RectF frame = getFrameRect();
            maskPath.reset();
            // Even-odd filling of the whole view plus the frame leaves their overlap, the frame
            // itself, unfilled, so only the area outside it is darkened.
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            maskPath.addRect(frame, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
