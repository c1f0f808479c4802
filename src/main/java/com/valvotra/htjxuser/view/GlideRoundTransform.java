/*
 * Center-crops a picture to the output size and then rounds its corners. The radius is fixed in
 * pixels when the transformation is built.
 */
package com.valvotra.htjxuser.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：居中裁剪后加圆角（半径 4dp）。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.valvotra.htjxuser.view.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context) {
        // 4dp converted to pixels and truncated: at density 2.75 this is 11, at density 3 it is
        // 12.
        radius = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the output's corners rather than on the
        // source's.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    /**
     * The radius is part of equality, the hash and the disk cache key, so the same picture rounded
     * at different densities is cached separately.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
