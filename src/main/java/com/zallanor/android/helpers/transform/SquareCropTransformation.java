/*
 * Glide bitmap transformation with no settings, so every instance gives the same output and shares
 * one cache identity.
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
 * Crops the image to the centred square whose side is its shorter edge.
 */
public class SquareCropTransformation extends BitmapTransformation {

    private static final String ID = "com.zallanor.android.helpers.transform.SquareCropTransformation";

    public SquareCropTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side comes from the source, not from outWidth or outHeight. For example, a 400×300
        // bitmap gives side 300, which drops 50 px from each side of the width.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        return TransformationUtils.centerCrop(pool, toTransform, size, size);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // There are no parameters, so the ID alone makes the key.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal, which matches the constant key and hashCode.
        return o instanceof SquareCropTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
