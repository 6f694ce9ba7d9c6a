/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): nothing is sent anywhere.
 * Each shared photo content is recorded in a list (read it with getPosted()) and the callback gets
 * onSuccess on the main thread with a post id generated here.
 */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {

    private static final List<SharePhotoContent> POSTED = new ArrayList<>();
    private static int postCount;

    private ShareApi() {
    }

    public static void share(ShareContent shareContent, final FacebookCallback<Sharer.Result> callback) {
        final String postId;
        synchronized (POSTED) {
            if (shareContent instanceof SharePhotoContent) {
                POSTED.add((SharePhotoContent) shareContent);
            }
            postId = "10001_" + (++postCount);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new Sharer.Result(postId));
            }
        });
    }

    /** Stand-in only: the live list of what was posted, oldest first. */
    public static List<SharePhotoContent> getPosted() {
        return POSTED;
    }
}
