/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
 * Written from this app's callers, with the member names they use; there is no ad service.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    public static final class Builder {
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
