/*
 * Wraps the image loading chain in static helpers that load a URL, file or resource into an
 * ImageView, or fetch a Bitmap. Most helpers return quietly when context is null. Where needed,
 * they then chain calls on a new g with drawable ids and pass it, along with the source, into the
 * chain started from d_2 before targeting the view. URL helpers start from the application
 * context; the file, resource, error-image and rounded helpers use the context passed in.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.load.resource.bitmap.u;
import com.bumptech.glide.request.g;
import com.normeno.app.note.R;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.util.DensityUtils;

import java.io.File;

/**
 * 图片加载工具类-使用 Glide 加载图片
 */
public class ImageLoader {

  /**
   * 加载图片
   *
   * @param imageView 控件对象
   * @param placeholder 占位图
   * @param url 图片地址
   */
  public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
    // A null context makes the whole call a no-op, leaving the view's current image in place.
    if (context == null) {
      return;
    }
    // The same placeholder id is given to both f and h.
    g options = new g()
            .u()
            .f(placeholder)
            .h(placeholder)
            .m()
            .s();

    // Uses the application context rather than the one passed in.
    d_2.c(context.getApplicationContext())
            .b(url)
            .a(options)
            .a(imageView);
  }


  /**
   * 加载图片：指定磁盘缓存策略
   */
  public static void loadImageNoDiskCache(Context context, String url, ImageView imageView, int placeholder) {
    if (context == null) {
      return;
    }

    // The chain is the same as in loadImageCached and differs from loadImage only in ending with
    // b(h.d) instead of s().
    g mOptions = new g()
            .u()
            .f(placeholder)
            .h(placeholder)
            .m()
            .b(h.d);

    d_2.c(context.getApplicationContext())
            .b(url)
            .a(mOptions)
            .a(imageView);
  }

  /**
   * 加载图片：本地文件
   */
  public static void loadFile(Context context, File file, ImageView imageView) {
    if (context == null) {
      return;
    }

    // No options are applied here, and the given context is used directly.
    d_2.c(context)
            .b(file)
            .a(imageView);
  }


  /**
   * 加载图片：指定磁盘缓存策略
   *
   * @param imageView 控件对象
   * @param placeholder 占位图
   * @param url 图片地址
   */
  public static void loadImageCached(Context context, String url, ImageView imageView, int placeholder) {
    if (context == null) {
      return;
    }
    g options = new g()
            .u()
            .f(placeholder)
            .h(placeholder)
            .m()
            .b(h.d);

    d_2.c(context.getApplicationContext())
            .b(url)
            .a(options)
            .a(imageView);
  }

  /**
   * 加载本地资源图片
   *
   * @param imageView 控件对象
   * @param resId 图片id
   */
  public static void loadResourceImage(Context context, ImageView imageView, int resId) {
    d_2.c(context)
            .b(Integer.valueOf(resId))
            .a(0.5f)
            .a(imageView);
  }

  /**
   * 加载图片:获取Bitmap
   */
  public static Bitmap loadBitmap(String imageUrl) {
    // Returns null when any exception occurs, so callers must handle a null Bitmap. The request
    // starts from AppUtils.getContext() rather than from a caller-supplied context.
    Bitmap bitmap = null;
    try {
      // 原始尺寸
      bitmap = d_2.c(AppUtils.getContext())
              .j()
              .b(imageUrl)
              .b(Integer.MIN_VALUE, Integer.MIN_VALUE)
              .get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }


  public static void clearMemory(Context context) {
    if (context == null) {
      return;
    }
    d_2.b(context).h();
  }

  //默认图片
  public static void loadImageWithError(Context context, ImageView imageView, String url) {
    if (context == null) {
      return;
    }
    // The bg_error drawable replaces a caller-supplied placeholder in both the f and h calls, and
    // m() is not chained here.
    g options = new g()
            .u()
            .f(R.drawable.bg_error)
            .h(R.drawable.bg_error)
            .b(h.d);
    d_2.c(context)
            .b(url)
            .a(options)
            .a(imageView);
  }

  //圆角图片
  public static void loadRoundedImage(Context context, ImageView imageView, String url, int cornerRadius) {
    if (context == null) {
      return;
    }
    // cornerRadius is in dp and is converted to pixels with DensityUtils before it is passed to u,
    // so 8 means 8 dp whatever the screen density.
    u roundedCorners = new u(DensityUtils.dpToPx(cornerRadius));

    new g();
    // Options start from g.a(roundedCorners) and then gain the same error drawable and h.d calls
    // as loadImageWithError.
    g options = g.a(roundedCorners)
            .u()
            .f(R.drawable.bg_error)
            .h(R.drawable.bg_error)
            .b(h.d);

    d_2.c(context)
            .b(url)
            .a(options)
            .a(imageView);
  }

}
