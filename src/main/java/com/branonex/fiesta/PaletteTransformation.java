/*
 * Computes a colour Palette for each bitmap Picasso loads and stores it in a static map keyed by
 * that bitmap. It does this inside a Transformation that returns its input unchanged. One shared
 * instance is handed out by instance(). The nested callback and target classes look up the stored
 * palette when a load finishes and pass it to their own abstract method. A palette is found only
 * when this transformation was applied to the same request and its bitmap is still alive.
 */
package com.branonex.fiesta;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class PaletteTransformation implements Transformation {
    private static final PaletteTransformation INSTANCE = new PaletteTransformation();
    /**
     * Weak keys let a palette be dropped once its bitmap is no longer referenced elsewhere, so
     * getPalette can return null for a bitmap seen earlier.
     */
    private static final Map<Bitmap, Palette> CACHE = new WeakHashMap<Bitmap, Palette>();

    public static Palette getPalette(Bitmap bitmap) {
        return CACHE.get(bitmap);
    }

    public static PaletteTransformation instance() {
        return INSTANCE;
    }

    private PaletteTransformation() {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Generates the palette synchronously on the thread Picasso runs transformations on, so
        // the UI thread does not pay for it.
        Palette palette = Palette.generate(source);
        CACHE.put(source, palette);
        // Returning the source itself leaves the image untouched; the transformation exists only
        // for its side effect on CACHE.
        return source;
    }

    @Override
    public String key() {
        return "";
    }

    public static abstract class PaletteCallback implements Callback {
        /**
         * Held weakly so a pending load does not keep a discarded view alive; if it is gone by
         * completion, onSuccess does nothing.
         */
        private WeakReference<ImageView> mImageView;

        public PaletteCallback(@NonNull ImageView imageView) {
            mImageView = new WeakReference<ImageView>(imageView);
        }

        @Override
        public final void onSuccess() {
            if (getImageView() != null) {
                // Assumes Picasso put a BitmapDrawable into the view; the palette is looked up by
                // that exact bitmap object, so it is null unless the transformation ran on it.
                Bitmap bitmap = ((BitmapDrawable) getImageView().getDrawable()).getBitmap();
                Palette palette = getPalette(bitmap);
                onSuccess(palette);
            }
        }

        private ImageView getImageView() {
            return mImageView.get();
        }

        protected abstract void onSuccess(Palette palette);
    }

    public static abstract class PaletteTarget implements Target {
        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The palette passed on is null when the request did not use this transformation or
            // the cache entry was dropped.
            Palette palette = getPalette(bitmap);
            onBitmapLoaded(bitmap, from, palette);
        }

        protected abstract void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from,
                                               Palette palette);
    }
}
