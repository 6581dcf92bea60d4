/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): there is no ad service here.
 * Written from this app's callers, with the SDK's member names.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A request for an ad. With no ad service, every request fails with ERROR_CODE_NO_FILL, answered
 * on the main looper after the caller's code has returned. A test may hand it an ad with
 * {@link #serve}; requests are then answered with that ad until it is handed null.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static UnifiedNativeAd servedAd;

    /** For tests only: the ad that later requests are answered with, or null for none. */
    public static void serve(UnifiedNativeAd ad) {
        servedAd = ad;
    }

    /** Runs loaded or failed on the main looper; they read the caller's listener only then. */
    static void answer(final Runnable loaded, final Runnable failed) {
        final boolean filled = servedAd != null;
        new Handler(Looper.getMainLooper()).post(filled ? loaded : failed);
    }

    static UnifiedNativeAd servedAd() {
        return servedAd;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
