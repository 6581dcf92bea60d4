/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): there is no ad service here.
 * Written from this app's callers, with the SDK's member names.
 */
package com.google.android.gms.ads;

/** The video of a native ad. */
public class VideoController {
    private final boolean hasVideoContent;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
