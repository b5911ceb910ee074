/*
 * Glide bitmap transformation that circle-crops each image to the requested output size. The
 * pixels depend only on that size. The shape value enters only the cache key, equals and hashCode.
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
 * Crops the image to a centred circle. The shape code GlideManager passes (1, 2 or 5) is kept in
 * the cache key, so each code caches its own result.
 */
public class CircleTransform extends BitmapTransformation {

    private static final String ID = "com.zallanor.android.helpers.transform.CircleTransform";

    private final int shape;

    public CircleTransform(Context context, int shape) {
        this.shape = shape;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's circleCrop fits the circle to outWidth by outHeight and takes its bitmaps from
        // the pool.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID text followed by the shape digits; for example, shape 2 digests the ID
        // with "2" appended.
        messageDigest.update((ID + shape).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Must agree with updateDiskCacheKey and hashCode, because Glide uses all three to match
        // cached results to requests.
        return o instanceof CircleTransform && ((CircleTransform) o).shape == shape;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + shape;
    }
}
