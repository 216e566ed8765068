// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook.share;

/** A component that shares content; Result is what a finished share reports. */
public interface Sharer {

    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
