/* Stand-in for Matisse's ImageEngine (not served by any registry): how a picker loads images into its
 * views. The callers implement it under the library's obfuscated names, kept as called:
 * a(context, resize, placeholder, view, uri) loadThumbnail, b(...) loadGifThumbnail,
 * a(context, resizeX, resizeY, view, uri) loadImage, b(...) loadGifImage. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
