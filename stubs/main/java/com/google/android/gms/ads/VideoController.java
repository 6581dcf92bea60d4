/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
 * Written from this app's callers, with the member names they use; there is no ad service.
 */
package com.google.android.gms.ads;

/** The video of a native ad. a(): whether the ad has video content. */
public class VideoController {
    private final boolean hasVideoContent;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean a() {
        return hasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** a(): the video ended. */
    public abstract static class VideoLifecycleCallbacks {
        public void a() {
        }
    }
}
