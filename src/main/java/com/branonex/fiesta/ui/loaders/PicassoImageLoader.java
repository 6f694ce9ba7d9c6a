/*
 * Wraps Picasso to load an image given as a string into an ImageView, with optional placeholder,
 * fade and transform settings, or as a toolbar header tinted from the image. Every method uses
 * fit(), so the bitmap is scaled to the view's measured size and loading waits until the view has
 * been laid out.
 */
package com.branonex.fiesta.ui.loaders;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.branonex.fiesta.PaletteTransformation;
import com.branonex.fiesta.R;
import com.squareup.picasso.Picasso;

public class PicassoImageLoader {

    /**
     * Unlike the other methods, this one parses the string with Uri.parse and loads it as a Uri.
     */
    public void load(String thumbnail, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(Uri.parse(thumbnail))
                .fit()
                .into(imageView);
    }

    public void load(String thumbnail, ImageView imageView, Drawable placeHolder) {
        Picasso.with(imageView.getContext())
                .load(thumbnail)
                .fit()
                .placeholder(placeHolder)
                .into(imageView);
    }

    /**
     * Loads with no fade-in and with no placeholder image set while the request is pending.
     */
    public void loadWithoutEffects(String thumbnail, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(thumbnail)
                .fit()
                .noFade()
                .noPlaceholder()
                .into(imageView);
    }

    public void loadCircular(String thumbnail, ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(thumbnail)
                .fit()
                .transform(new CircleTransform())
                .into(imageView);
    }

    /**
     * Loads a center-cropped header image and, once PaletteTransformation has extracted a palette
     * from it, tints the collapsing toolbar with the image's colors.
     */
    public void loadImageToolbar(String thumbnail, final ImageView imageView, final CollapsingToolbarLayout collapsingToolbarLayout) {
        Picasso.with(imageView.getContext())
                .load(thumbnail)
                .fit()
                .centerCrop()
                .transform(PaletteTransformation.instance())
                .into(imageView, new PaletteTransformation.PaletteCallback(imageView) {

                    @Override
                    public void onSuccess(Palette palette) {
                        int primaryDark = imageView.getContext().getResources().getColor(R.color.primaryColorDark);
                        int primary = imageView.getContext().getResources().getColor(R.color.primaryColor);
                        // The muted swatch colors the collapsed toolbar and the dark muted swatch
                        // colors the status bar; each falls back to the app's own primary color
                        // when the palette lacks that swatch.
                        collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(primary));
                        collapsingToolbarLayout.setStatusBarScrimColor(palette.getDarkMutedColor(primaryDark));
                    }

                    // When loading fails, the toolbar keeps the scrim colors it already had.
                    @Override
                    public void onError() {

                    }
                });
    }
}
