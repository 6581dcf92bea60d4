/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
 * Written from this app's callers, with the member names they use; there is no ad service.
 */
package com.google.android.gms.ads;

/** Ad events. n: clicked, L: left the app, E: closed, N: loaded, T: opened, J: impression. */
public class AdListener {
    public void n() {
    }

    public void L() {
    }

    public void E() {
    }

    public void N() {
    }

    public void T() {
    }

    public void J() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
