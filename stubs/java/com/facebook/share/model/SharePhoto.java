/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): a photo's caption; the
 * picture itself is not kept.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    private final String caption;

    private SharePhoto(Builder builder) {
        this.caption = builder.caption;
    }

    public String getCaption() {
        return caption;
    }

    public static final class Builder {

        private String caption;

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
