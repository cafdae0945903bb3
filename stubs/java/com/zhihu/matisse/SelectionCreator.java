/* Stand-in for Matisse's SelectionCreator (not served by any registry): the options of one pick, then
 * forResult starts it. Callers use the library's obfuscated names for some options, kept as called:
 * b(boolean) countable, b(int) maxSelectable, c(int) maxOriginalSize, d(int) restrictOrientation,
 * d(boolean) originalEnable, e(boolean) autoHideToolbarOnSingleTap. The system picker has no place
 * for the look-and-feel options (theme, thumbnails, image engine, capture, orientation), so only the
 * types and the count shape the request. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {

    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** countable */
    public SelectionCreator b(boolean countable) {
        return this;
    }

    /** maxSelectable */
    public SelectionCreator b(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /** restrictOrientation */
    public SelectionCreator d(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** originalEnable */
    public SelectionCreator d(boolean enable) {
        return this;
    }

    /** maxOriginalSize */
    public SelectionCreator c(int size) {
        return this;
    }

    /** autoHideToolbarOnSingleTap */
    public SelectionCreator e(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        boolean allImages = true;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
            allImages &= type.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
