/*
 * Glide bitmap transformation that rounds corners with a radius fixed in pixels when it is built.
 * The cache key, equals and hashCode use that pixel radius.
 */
package com.zallanor.android.helpers.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the image's corners with a radius of 8dp on the given context's screen.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.zallanor.android.helpers.transform.RoundedCornersTransformation";
    private static final int RADIUS_DP = 8;

    private final int radius;

    public RoundedCornersTransformation(Context context) {
        // Converts dp to pixels with the screen density; for example, density 2.0 gives 16 px and
        // density 0.75 gives 6 px.
        radius = Math.round(RADIUS_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The radius passed on is never below one pixel. For example, a density of 0.05 rounds 0.4
        // down to 0, which is sent as 1.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(radius, 1));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The pixel radius is part of the key, so transformations with different radii never share
        // a cached result.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
