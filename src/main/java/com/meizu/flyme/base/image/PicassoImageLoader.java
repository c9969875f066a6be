/*
 * Static helpers that load an image from a URL, a file or a resource into an ImageView through the
 * shared Picasso instance, always with a placeholder drawn from the default image. An empty URL or
 * a missing file falls back to the default image. Network and file loads decode as ARGB_8888. When
 * a size is given they add a ResizeTransformation, and the variants differ only in accepting a
 * completion Callback or extra transformations. clearCache reaches into Picasso's memory cache.
 */
package com.meizu.flyme.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicassoImageLoader {
    public static final String TAG = "PicassoLoader";

    /**
     * Sentinel for "no size": resizing is skipped only when both width and height equal this
     * value.
     */
    public static final int NO_SIZE = Integer.MIN_VALUE;

    public static void loadUrl(Context context, ImageView view, int width, int height, String url, int defaultResource) {
        Log.d(TAG, "load url:" + url);
        // A null, empty or whitespace-only URL such as " " loads the default resource as both
        // image and placeholder, without the ARGB_8888 config.
        if (url == null || TextUtils.getTrimmedLength(url) == 0) {
            Picasso.with(context)
                    .load(defaultResource)
                    .placeholder(defaultResource)
                    .into(view);
        } else {
            // Both dimensions are unset, so the image is shown at its decoded size; any other
            // combination goes to the resize branch.
            if (width == Integer.MIN_VALUE && height == Integer.MIN_VALUE) {
                Picasso.with(context)
                        .load(url)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .into(view);
            } else {
                Picasso.with(context)
                        .load(url)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .transform(new ResizeTransformation(width, height))
                        .into(view);
            }
        }
    }

    public static void loadUrlWithDrawable(Context context, ImageView view, int width, int height, String url, Drawable defaultResource) {
        if (url == null || TextUtils.getTrimmedLength(url) == 0) {
            // Nothing is requested from Picasso here; the fallback drawable is set on the view
            // directly.
            view.setImageDrawable(defaultResource);
        } else {
            if (width == Integer.MIN_VALUE && height == Integer.MIN_VALUE) {
                Picasso.with(context)
                        .load(url)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .into(view);
            } else {
                Picasso.with(context)
                        .load(url)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .transform(new ResizeTransformation(width, height))
                        .into(view);
            }
        }
    }

    public static void loadFile(Context context, ImageView view, int width, int height, File file, int defaultResource) {
        // A null file or a path that does not exist shows the default resource instead of failing
        // the load.
        if (file == null || !file.exists()) {
            Picasso.with(context)
                    .load(defaultResource)
                    .placeholder(defaultResource)
                    .into(view);
        } else {
            if (width == Integer.MIN_VALUE && height == Integer.MIN_VALUE) {
                Picasso.with(context)
                        .load(file)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .into(view);
            } else {
                Picasso.with(context)
                        .load(file)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .transform(new ResizeTransformation(width, height))
                        .into(view);
            }
        }
    }

    /**
     * The callback is passed to into(), so it reports success or error for whichever request runs,
     * including the default-resource fallback when the URL is empty.
     */
    public static void loadUrlWithCallback(Context context, ImageView view, int width, int height, String url, int defaultResource, Callback callback) {
        Log.i(TAG, "load url:" + url);
        if (url == null || TextUtils.getTrimmedLength(url) == 0) {
            Picasso.with(context)
                    .load(defaultResource)
                    .placeholder(defaultResource)
                    .into(view, callback);
        } else {
            if (width == Integer.MIN_VALUE && height == Integer.MIN_VALUE) {
                Picasso.with(context)
                        .load(url)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .into(view, callback);
            } else {
                Picasso.with(context)
                        .load(url)
                        .config(Bitmap.Config.ARGB_8888)
                        .placeholder(defaultResource)
                        .transform(new ResizeTransformation(width, height))
                        .into(view, callback);
            }
        }
    }

    public static void loadUrlWithTransforms(Context context, ImageView view, int width, int height, String url, int defaultResource, Transformation... transformations) {
        Log.i(TAG, "load url:" + url);
        // The varargs are copied into a mutable list so that a resize step can be inserted ahead
        // of them; a null array gives an empty list.
        List<Transformation> list = new ArrayList<>();
        if (transformations != null) {
            Collections.addAll(list, transformations);
        }
        // The fallback still applies the caller's transformations, but never the resize.
        if (url == null || TextUtils.getTrimmedLength(url) == 0) {
            Picasso.with(context)
                    .load(defaultResource)
                    .placeholder(defaultResource)
                    .transform(list)
                    .into(view);
        } else {
            if (width != Integer.MIN_VALUE || height != Integer.MIN_VALUE) {
                // Inserting at index 0 makes the resize run before the caller's transformations.
                // For example, a blur then operates on the already reduced bitmap.
                list.add(0, new ResizeTransformation(width, height));
            }
            Picasso.with(context)
                    .load(url)
                    .config(Bitmap.Config.ARGB_8888)
                    .placeholder(defaultResource)
                    .transform(list)
                    .into(view);
        }
    }

    public static void loadUrlWithCallbackAndTransforms(Context context, ImageView view, int width, int height, String url, int defaultResource, Callback callback, Transformation... transformations) {
        Log.i(TAG, "load url:" + url);
        List<Transformation> list = new ArrayList<>();
        if (transformations != null) {
            Collections.addAll(list, transformations);
        }
        if (url == null || TextUtils.getTrimmedLength(url) == 0) {
            Picasso.with(context)
                    .load(defaultResource)
                    .placeholder(defaultResource)
                    .transform(list)
                    .into(view, callback);
        } else {
            // Same ordering as loadUrlWithTransforms: resize first, then the caller's
            // transformations, with the callback notified at the end.
            if (width != Integer.MIN_VALUE || height != Integer.MIN_VALUE) {
                list.add(0, new ResizeTransformation(width, height));
            }
            Picasso.with(context)
                    .load(url)
                    .config(Bitmap.Config.ARGB_8888)
                    .placeholder(defaultResource)
                    .transform(list)
                    .into(view, callback);
        }
    }

    public static void clearCache(Context mContext) {
        try {
            // Picasso's cache field is read by reflection
            Field field = Picasso.class.getDeclaredField("cache");
            field.setAccessible(true);
            com.squareup.picasso.Cache cache = (com.squareup.picasso.Cache) field.get(Picasso.with(mContext));
            if (cache != null) {
                cache.clear();
            }
        } catch (Exception e) {
            Log.v(TAG, "Picasso clearCache error:" + e.getMessage());
        }
    }
}
