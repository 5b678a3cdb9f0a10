/*
 * Lets the preview library load images through Glide. Each display call builds a fit-center Glide
 * request into the given ImageView and attaches a listener that reports the outcome to the
 * library's MySimpleTarget. The remaining callbacks pause the fragment's Glide requests and clear
 * Glide's memory cache.
 */
package com.cynevan.help.share.shops.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * 大图预览的图片加载：用 Glide 加载并把结果告诉预览页
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        Glide.with(context).load(path).fitCenter().listener(listener(simpleTarget)).into(imageView);
    }

    @Override
    public void displayGifImage(Fragment context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        // asGif decodes the path as an animated GIF, so the same listener helper is typed for
        // GifDrawable here.
        Glide.with(context).asGif().load(path).fitCenter().listener(listener(simpleTarget)).into(imageView);
    }

    @Override
    public void onStop(Fragment context) {
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        Glide.get(c).clearMemory();
    }

    /**
     * Generic, so one helper serves both the plain and the GIF requests. Both callbacks return
     * false, so Glide still delivers the image or error drawable to the ImageView itself. On
     * failure, only null is passed on, not the GlideException.
     */
    private static <T> RequestListener<T> listener(final MySimpleTarget simpleTarget) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                simpleTarget.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                simpleTarget.onResourceReady();
                return false;
            }
        };
    }
}
