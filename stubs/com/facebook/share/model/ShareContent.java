// Stand-in for the Facebook Android SDK (only the members this SDK calls).
package com.facebook.share.model;

/** Content a share dialog can share. */
public abstract class ShareContent {

    ShareContent() {
    }
}
