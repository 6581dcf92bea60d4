/*
 * Landing screen for the status saver. On creation it fills a container with a native ad and wires
 * three buttons; each builds an intent for one status-saver screen and passes it to
 * showAdThenLaunch. That method shows a progress HUD, requests an interstitial, and starts the
 * intent once the ad is closed or fails to load. loadNativeAd inflates the small ad layout, binds
 * each asset view, hides the assets the ad lacks, and swaps the result into the given container.
 */
package solletro.full.hdvideo.player.com.AppsData.StatusSaver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.kaopiz.kprogresshud.KProgressHUD;

import ads.AdUnitIds;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.BWAActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.DrawerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.GWAActivity;
import solletro.full.hdvideo.player.com.R;

/**
 * These view fields are assigned in onCreate and are null before it runs.
 */
public class WpMainActivity extends AppCompatActivity {
    ImageView backButton;
    LinearLayout whatsAppButton;
    LinearLayout gbWhatsAppButton;
    LinearLayout businessWhatsAppButton;
    RelativeLayout splashLayout;

    // Shows an interstitial and opens the intent once it is closed or fails to load
    public void showAdThenLaunch(final Intent intent) {
        // The HUD is determinate, but its progress is set once to 90 of 100 and never advanced, so
        // it stays at that mark until a callback dismisses it.
        final KProgressHUD kpd = KProgressHUD.create(this);
        kpd.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        kpd.setLabel("Ad Loading...");
        kpd.setMaxProgress(100);
        kpd.show();
        kpd.setProgress(90);
        // A new interstitial is built on every call, so each button press issues its own ad
        // request.
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The listener is attached after loadAd. The target intent is started only from onAdClosed() and
        // onAdFailedToLoad.
        interstitial.setAdListener(new AdListener() {
            // By the time the ad can close, onAdLoaded has already dismissed the HUD, so this only
            // opens the target.
            public void onAdClosed() {
                WpMainActivity.this.startActivity(intent);
            }

            // On failure the HUD is dismissed here and the target still opens, so a failed request
            // does not block navigation.
            public void onAdFailedToLoad(int errorCode) {
                kpd.dismiss();
                Log.e("admob Fail to load", ":-" + errorCode);
                WpMainActivity.this.startActivity(intent);
            }

            public void onAdLeftApplication() {
            }

            // The ad is shown as soon as it loads; the target opens later, from onAdClosed.
            public void onAdLoaded() {
                interstitial.show();
                kpd.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            public void onAdClicked() {
            }

            public void onAdOpened() {
            }
        });
    }

    /**
     * Requests one native ad. Nothing is added to nativeAdLayout unless the load succeeds, and a
     * failure is only logged.
     */
    public void loadNativeAd(final LinearLayout nativeAdLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.nativeAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated without a parent; it is attached to nativeAdLayout only at the end of
                // this callback.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) WpMainActivity.this.getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                // The lifecycle callback only defers to the default onVideoEnd.
                VideoController vc = unifiedNativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
                MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
                ImageView mainImageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
                // Exactly one of the media view and the image view is registered. The other gets
                // View.GONE.
                if (vc.hasVideoContent()) {
                    unifiedNativeAdView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    unifiedNativeAdView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    // Reads the first element of getImages(), when the ad has one.
                    if (!unifiedNativeAd.getImages().isEmpty()) {
                        mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }
                }
                // All asset views are registered on the ad view before their contents are set and
                // before setNativeAd, so the SDK knows which view shows which asset.
                unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
                ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                // A missing icon uses GONE, which collapses its space. A missing price, store,
                // rating or advertiser uses INVISIBLE, which keeps its space in the layout.
                if (unifiedNativeAd.getIcon() == null) {
                    unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                }
                if (unifiedNativeAd.getPrice() == null) {
                    unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }
                if (unifiedNativeAd.getStore() == null) {
                    unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
                }
                // The rating arrives as a Double and is narrowed with floatValue for the
                // RatingBar; for example 4.5 becomes 4.5f.
                if (unifiedNativeAd.getStarRating() == null) {
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                    unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (unifiedNativeAd.getAdvertiser() == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // Called only after every asset view has been bound and filled.
                unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                // Clearing the container first means a later successful load replaces the previous
                // ad instead of stacking a second one.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(unifiedNativeAdView);
            }
        });
        // Default video options are wrapped in the native ad options given to the loader.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        // Only failure, click and close are logged; the other overrides just call the default.
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Admob Native", "Failed to load native: " + errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Admob Native", "native click : ");
            }

            public void onAdImpression() {
                super.onAdImpression();
            }

            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Admob Native", "native closed : ");
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The native ad request starts before the buttons are wired, so the ad loads while the buttons
     * can already be tapped.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_main);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpMainActivity.this.onBackPressed();
            }
        });
        this.splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        this.whatsAppButton = (LinearLayout) findViewById(R.id.whatsApp);
        this.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The intent is built with the application context, but startActivity is still
                // called on this activity from the ad listener.
                WpMainActivity.this.showAdThenLaunch(new Intent(WpMainActivity.this.getApplicationContext(), DrawerActivity.class));
            }
        });
        this.gbWhatsAppButton = (LinearLayout) findViewById(R.id.gbwhstaApp);
        this.gbWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpMainActivity.this.showAdThenLaunch(new Intent(WpMainActivity.this.getApplicationContext(), GWAActivity.class));
            }
        });
        this.businessWhatsAppButton = (LinearLayout) findViewById(R.id.whatsappbusiness);
        this.businessWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpMainActivity.this.showAdThenLaunch(new Intent(WpMainActivity.this.getApplicationContext(), BWAActivity.class));
            }
        });
    }
}
