/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
 * Written from this app's callers, with the member names they use; there is no ad service.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/**
 * A native ad's assets: a() advertiser, b() body, c() call to action, d() headline, e() icon,
 * f() images, g() price, h() star rating, i() store, j() its video controller. Optional ones may
 * be null.
 */
public class UnifiedNativeAd {
    private final String headline, body, callToAction, advertiser, price, store;
    private final Double starRating;
    private final NativeAd.Image icon;
    private final List<NativeAd.Image> images;
    private final VideoController videoController;

    public UnifiedNativeAd(String headline, String body, String callToAction, String advertiser,
                           String price, String store, Double starRating, NativeAd.Image icon,
                           List<NativeAd.Image> images, VideoController videoController) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.icon = icon;
        this.images = images;
        this.videoController = videoController;
    }

    public String a() {
        return advertiser;
    }

    public String b() {
        return body;
    }

    public String c() {
        return callToAction;
    }

    public String d() {
        return headline;
    }

    public NativeAd.Image e() {
        return icon;
    }

    public List<NativeAd.Image> f() {
        return images;
    }

    public String g() {
        return price;
    }

    public Double h() {
        return starRating;
    }

    public String i() {
        return store;
    }

    public VideoController j() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
