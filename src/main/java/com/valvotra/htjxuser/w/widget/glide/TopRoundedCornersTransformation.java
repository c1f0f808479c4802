/*
 * A Glide BitmapTransformation that center-crops the bitmap to the requested size, then rounds its
 * top-left and top-right corners by radius px, using pooled bitmaps. equals, hashCode and
 * updateDiskCacheKey depend on the class ID and the radius, so Glide reuses cached results only
 * for the same radius.
 */
package com.valvotra.htjxuser.w.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to fill the target (center crop), then rounds its two top corners; the
 * bottom corners stay square.
 */
public class TopRoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.valvotra.htjxuser.w.widget.glide.TopRoundedCornersTransformation";
    /**
     * The UTF-8 bytes of ID, built once and fed into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * Corner radius in px.
     */
    private final int radius;

    public TopRoundedCornersTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radii are given as top-left, top-right, bottom-right, bottom-left, so the two zeros
        // leave the bottom corners square.
        return TransformationUtils.roundedCorners(pool, cropped, radius, radius, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopRoundedCornersTransformation
                && ((TopRoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes in radius so that transformations with different radii hash apart, consistent with
        // equals.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Adds the radius as four big-endian bytes after the ID, so a radius of 8 adds 00 00 00
        // 08.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
