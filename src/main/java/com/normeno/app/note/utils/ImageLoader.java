/*
 * Wraps the image loading chain in static helpers that load a URL, file or resource into an
 * ImageView, or fetch a Bitmap. Most helpers return quietly when context is null. Where needed,
 * they then chain calls on a new RequestOptions with drawable ids and pass it, along with the
 * source, into the chain started from Glide before targeting the view. URL helpers start from the
 * application context; the file, resource, error-image and rounded helpers use the context
 * passed in.
 */
package com.normeno.app.note.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
    // The same placeholder id is given to both placeholder and error.
    RequestOptions options = new RequestOptions()
            .dontAnimate()
            .placeholder(placeholder)
            .error(placeholder)
            .centerCrop()
            .circleCrop();

    // Uses the application context rather than the one passed in.
    Glide.with(context.getApplicationContext())
            .load(url)
            .apply(options)
            .into(imageView);
  }


  /**
   * 加载图片：指定磁盘缓存策略
   */
  public static void loadImageNoDiskCache(Context context, String url, ImageView imageView, int placeholder) {
    if (context == null) {
      return;
    }

    // The chain differs from loadImageCached only in the disk cache strategy, and from loadImage
    // only in ending with diskCacheStrategy(NONE) instead of circleCrop().
    RequestOptions mOptions = new RequestOptions()
            .dontAnimate()
            .placeholder(placeholder)
            .error(placeholder)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    Glide.with(context.getApplicationContext())
            .load(url)
            .apply(mOptions)
            .into(imageView);
  }

  /**
   * 加载图片：本地文件
   */
  public static void loadFile(Context context, File file, ImageView imageView) {
    if (context == null) {
      return;
    }

    // No options are applied here, and the given context is used directly.
    Glide.with(context)
            .load(file)
            .into(imageView);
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
    RequestOptions options = new RequestOptions()
            .dontAnimate()
            .placeholder(placeholder)
            .error(placeholder)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    Glide.with(context.getApplicationContext())
            .load(url)
            .apply(options)
            .into(imageView);
  }

  /**
   * 加载本地资源图片
   *
   * @param imageView 控件对象
   * @param resId 图片id
   */
  public static void loadResourceImage(Context context, ImageView imageView, int resId) {
    Glide.with(context)
            .load(Integer.valueOf(resId))
            .thumbnail(0.5f)
            .into(imageView);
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
      bitmap = Glide.with(AppUtils.getContext())
              .asBitmap()
              .load(imageUrl)
              .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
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
    Glide.get(context).clearMemory();
  }

  //默认图片
  public static void loadImageWithError(Context context, ImageView imageView, String url) {
    if (context == null) {
      return;
    }
    // The bg_error drawable replaces a caller-supplied placeholder in both the placeholder and
    // error calls, and centerCrop() is not chained here.
    RequestOptions options = new RequestOptions()
            .dontAnimate()
            .placeholder(R.drawable.bg_error)
            .error(R.drawable.bg_error)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView);
  }

  //圆角图片
  public static void loadRoundedImage(Context context, ImageView imageView, String url, int cornerRadius) {
    if (context == null) {
      return;
    }
    // cornerRadius is in dp and is converted to pixels with DensityUtils before it is passed to
    // RoundedCorners, so 8 means 8 dp whatever the screen density.
    RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dp2px(cornerRadius));

    new RequestOptions();
    // Options start from bitmapTransform(roundedCorners) and then gain the same error drawable and
    // disk-cache calls as loadImageWithError.
    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
            .dontAnimate()
            .placeholder(R.drawable.bg_error)
            .error(R.drawable.bg_error)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView);
  }

}
