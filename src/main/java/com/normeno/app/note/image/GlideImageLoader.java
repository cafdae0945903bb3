/*
 * Supplies Matisse's ImageEngine with Glide-based loading into an ImageView. Each method starts
 * its own Glide request from the given Context and Uri and keeps no state between calls.
 */
package com.normeno.app.note.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // This is a square bitmap request: both sides are resized to resize, the placeholder shows
        // while loading, and the image is center-cropped to fill the view. The b overload with the
        // same parameters does exactly the same.
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // There is no asBitmap or asGif here, so Glide picks the resource type, and fitCenter
        // keeps the whole image inside resizeX by resizeY, loaded at high priority.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).priority(Priority.HIGH).fitCenter())
                .into(imageView);
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Same as the method above, except the image is forced to decode as an animated GIF.
        Glide.with(context).asGif().load(uri).apply(new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH).fitCenter())
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returning true declares animated GIF support, which the asGif method above provides.
        return true;
    }
}
