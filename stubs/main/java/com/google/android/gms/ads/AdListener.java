/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): there is no ad service here.
 * Written from this app's callers, with the SDK's member names.
 */
package com.google.android.gms.ads;

/** Ad events. */
public class AdListener {
    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
