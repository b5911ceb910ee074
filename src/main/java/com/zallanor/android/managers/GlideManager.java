/*
 * Static helpers load images into ImageViews through the generated GlideApp API, from a URL string
 * or a drawable resource ID. A shape code picks the transformation: a circle crop, a square crop,
 * rounded corners, or a square crop followed by rounded corners. An unknown code loads with no
 * placeholder and no transformation. The shorter overloads delegate with placeholder 0. A separate
 * overload delivers to a custom target, loads a low-resolution thumbnail first and caches
 * everything on disk. It can make the image zoomable through PhotoViewAttacher and then notifies a
 * listener.
 */
package com.zallanor.android.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallanor.android.helpers.transform.CircleTransform;
import com.zallanor.android.helpers.transform.RoundedCornersTransformation;
import com.zallanor.android.helpers.transform.SquareCropTransformation;
import com.zallanor.android.managers.glide.GlideApp;
import com.zallanor.android.options.GLIDE_TRANSFORM_OPTION;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GlideManager {
    // Loads with no placeholder, using the given shape
    public static void loadImage(Context context, ImageView imageView, String url, int shape) {
        loadImage(context, imageView, url, 0, shape);
    }

    // Loads with no placeholder, using the given shape
    public static void loadImage(Context context, ImageView imageView, @DrawableRes int resId, int shape) {
        loadImage(context, imageView, resId, 0, shape);
    }

    /**
     * Every case in the switch applies the placeholder except the default case. The shape code
     * decides only which transformation is chained before into.
     */
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, int shape) {
        switch (shape) {
            // Only this case calls dontAnimate, so images load with no transition. The resource-ID
            // overload's NO_TRANSFORM case keeps Glide's default animation.
            case GLIDE_TRANSFORM_OPTION.NO_TRANSFORM:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .dontAnimate()
                        .into(imageView);
                break;
            // The three circle cases build identical requests. CircleTransform receives the shape
            // code itself, and that code is the only thing that differs between them.
            case GLIDE_TRANSFORM_OPTION.CIRCLE_TRANSFORM_NO_BORDER:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new CircleTransform(context, shape))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.CIRCLE_TRANSFORM_WHITE_BORDER:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new CircleTransform(context, shape))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.SQUARE_CROP_TRANSFORM:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new SquareCropTransformation(context))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.ROUNDED_CORNER_TRANSFORM:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new RoundedCornersTransformation(context))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.CIRCLE_TRANSFORM_BLACK_BORDER:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(new CircleTransform(context, shape))
                        .into(imageView);
                break;
            // MultiTransformation applies its parts in order: the image is cropped to a square
            // first, then that square gets rounded corners.
            case GLIDE_TRANSFORM_OPTION.SQUARE_ROUNDED_CORNER_TRANSFORM:
                GlideApp.with(context)
                        .load(url)
                        .placeholder(placeholder)
                        .transform(
                                new MultiTransformation(
                                        new SquareCropTransformation(context),
                                        new RoundedCornersTransformation(context)
                                ))
                        .into(imageView);
                break;
            // Unknown shape codes drop the placeholder as well as any transformation and use
            // Glide's defaults.
            default:
                GlideApp.with(context).load(url).into(imageView);
                break;
        }
    }

    /**
     * Uses the same shape mapping as the URL overload, but loads a drawable resource ID instead of
     * a URL.
     */
    public static void loadImage(Context context, ImageView imageView, @DrawableRes int resId, @DrawableRes int placeholder, int shape) {
        switch (shape) {
            case GLIDE_TRANSFORM_OPTION.NO_TRANSFORM:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.CIRCLE_TRANSFORM_NO_BORDER:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .transform(new CircleTransform(context, shape))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.CIRCLE_TRANSFORM_WHITE_BORDER:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .transform(new CircleTransform(context, shape))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.SQUARE_CROP_TRANSFORM:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .transform(new SquareCropTransformation(context))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.ROUNDED_CORNER_TRANSFORM:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .transform(new RoundedCornersTransformation(context))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.CIRCLE_TRANSFORM_BLACK_BORDER:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .transform(new CircleTransform(context, shape))
                        .into(imageView);
                break;
            case GLIDE_TRANSFORM_OPTION.SQUARE_ROUNDED_CORNER_TRANSFORM:
                GlideApp.with(context)
                        .load(resId)
                        .placeholder(placeholder)
                        .transform(
                                new MultiTransformation(
                                        new SquareCropTransformation(context),
                                        new RoundedCornersTransformation(context)
                                ))
                        .into(imageView);
                break;
            default:
                GlideApp.with(context).load(resId).into(imageView);
                break;
        }
    }

    /**
     * Glide hands the drawable to the target, not straight to the view, so the target sets it on
     * the view itself. Because a thumbnail is requested, onResourceReady may run once for the
     * thumbnail and again for the full image. The listener can therefore be notified twice, and
     * zooming can be attached twice. glideManagerListener must be non-null.
     */
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder, boolean makeZoomable, GlideManagerListener glideManagerListener) {

        CustomTarget<Drawable> target =new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable drawable, Transition<? super Drawable> transition) {
                imageView.setImageDrawable(drawable);
                imageView.buildDrawingCache();

                if(makeZoomable) {
                    // The attacher is created after the drawable is set, so it works on the new
                    // image. update() refreshes its matrix for that image. The view's tag keeps a
                    // reference to the attacher so other code can retrieve it from the view.
                    PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
                    attacher.update();
                    imageView.setTag(attacher);
                }

                glideManagerListener.onResourceReady();
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Shows the placeholder while the load is in progress.
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // The cleared bitmap may be reused, so the view must stop drawing it.
                imageView.setImageDrawable(placeholder);
            }
        };

        // thumbnail(0.1f) also loads a copy at 10% of the target size and shows it until the full
        // image arrives. DiskCacheStrategy.ALL caches both the source data and the decoded result.
        GlideApp.with(context).load(url)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .into(target);
    }

    /**
     * Loads the resource with no placeholder and no transformation.
     */
    public static void loadImage(Context context, ImageView imageView, @DrawableRes int resId) {
        GlideApp.with(context).load(resId).into(imageView);
    }

    /**
     * Notified only by the custom-target overload, once for each resource delivered to its target.
     */
    public interface GlideManagerListener {
        void onResourceReady();
    }
}
