/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): there is no ad service here.
 * Written from this app's callers, with the SDK's member names.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/**
 * A native ad's assets and its video controller. Optional ones may be null.
 */
public class UnifiedNativeAd {
    private final String headline, body, callToAction, advertiser, price, store;
    private final Double starRating;
    private final NativeAd.Image icon;
    private final List<NativeAd.Image> images;
    private final VideoController videoController;

    /**
     * Unlike the SDK, where this class is abstract and ads come only from an ad loader, the stub
     * builds an ad straight from the assets passed here, with null for any that are absent.
     */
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

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
