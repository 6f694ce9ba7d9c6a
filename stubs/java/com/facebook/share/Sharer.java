/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): holds the result type of a
 * share.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {

        private final String postId;

        Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
