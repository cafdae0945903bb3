/*
 * Copies a fixed set of EXIF tags from one image's metadata onto another image file on disk.
 * copyExifFrom opens the source with openExif and hands it to copyExifAttributes.
 * copyExifAttributes opens the destination, transfers each listed tag the source has a value for,
 * then writes the destination back with saveAttributes. Every failure, whether opening either file
 * or saving, is printed and swallowed, so callers get no signal of it. On any open failure the
 * destination is left unchanged.
 */
package com.normeno.app.note.utils;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;

public class ExifCopier {

    /**
     * Wraps the constructor so that an unreadable path yields null instead of an IOException;
     * callers must treat null as "no metadata".
     */
    public static ExifInterface openExif(String path) {
        try {
            return new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The destination is opened here from its path, so it must already exist as an image file. The
     * source arrives already parsed, so its tags can be captured before the source file changes or
     * is deleted.
     */
    public static void copyExifAttributes(String destPath, ExifInterface sourceExif) {
        ExifInterface destExif = openExif(destPath);
        // If either side is missing, the copy ends before anything is written, so a failed open
        // never produces a half-updated file.
        if (destExif == null || sourceExif == null) {
            return;
        }

        // 复制每个属性（如果源有该属性则赋值）
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_F_NUMBER))) {
            // Tags that are absent or empty in the source are skipped rather than written as
            // empty, so the destination keeps its own value for them. For example, a source with
            // no GPS data leaves any GPS tags the destination already has.
            destExif.setAttribute(ExifInterface.TAG_F_NUMBER, sourceExif.getAttribute(ExifInterface.TAG_F_NUMBER));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_DATETIME))) {
            destExif.setAttribute(ExifInterface.TAG_DATETIME, sourceExif.getAttribute(ExifInterface.TAG_DATETIME));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME))) {
            destExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, sourceExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_FLASH))) {
            destExif.setAttribute(ExifInterface.TAG_FLASH, sourceExif.getAttribute(ExifInterface.TAG_FLASH));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))) {
            destExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, sourceExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE))) {
            // The GPS values are read together with their matching _REF tags, which are copied in
            // the following blocks under the same non-empty rule.
            destExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, sourceExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, sourceExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, sourceExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, sourceExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP))) {
            destExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, sourceExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))) {
            // Width and length are taken from the source as well, so after this copy these tags
            // describe the source image's size rather than the size the destination was encoded
            // at.
            destExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, sourceExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))) {
            destExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, sourceExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS))) {
            destExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, sourceExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_MAKE))) {
            destExif.setAttribute(ExifInterface.TAG_MAKE, sourceExif.getAttribute(ExifInterface.TAG_MAKE));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_MODEL))) {
            destExif.setAttribute(ExifInterface.TAG_MODEL, sourceExif.getAttribute(ExifInterface.TAG_MODEL));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
            // Copying orientation makes viewers rotate the destination the same way as the source;
            // without it, a re-encoded photo could display sideways.
            destExif.setAttribute(ExifInterface.TAG_ORIENTATION, sourceExif.getAttribute(ExifInterface.TAG_ORIENTATION));
        }
        if (!TextUtils.isEmpty(sourceExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE))) {
            destExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, sourceExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
        }

        // Nothing reaches the file until saveAttributes runs, because the setAttribute calls above
        // only change the in-memory copy; this must stay the last step.
        try {
            // 保存到目标文件
            destExif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从源Exif复制到目标文件
     */
    public static void copyExifFrom(String sourcePath, String destPath) {
        // If the source cannot be opened, null is passed on and copyExifAttributes returns without
        // touching the destination.
        ExifInterface sourceExif = openExif(sourcePath);
        copyExifAttributes(destPath, sourceExif);
    }
}
