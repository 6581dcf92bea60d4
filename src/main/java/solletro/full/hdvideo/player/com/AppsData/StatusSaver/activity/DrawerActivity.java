/*
 * WhatsApp status saver screen. onCreate requests a native ad into a container, sets up the
 * toolbar, and builds a three-tab pager of image, video and saved fragments; it also starts
 * StatusLoadTask on the thread pool. showAdThenLaunch and loadNativeAd follow the same ad flow as
 * the landing screen, with one difference: adContainerLayout is hidden both when the native ad
 * loads and when it fails.
 */
package solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import ads.AdUnitIds;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;
import java.util.List;

import app.status.WhatsAppImageFragment;
import app.status.WhatsAppSavedFragment;
import app.status.WhatsAppVideoFragment;
import tasks.StatusLoadTask;

public class DrawerActivity extends AppCompatActivity {

    /**
     * Set to GONE by both the native ad's load callback and its failure callback.
     */
    private RelativeLayout adContainerLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The fragment and title lists are indexed together: getItem and getPageTitle read the same
     * position, so each addFragment call supplies both a page and its title.
     */
    class DrawerPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public DrawerPagerAdapter(Context con, FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        // Started with an empty argument array on the shared thread pool, so it runs alongside
        // other AsyncTasks instead of waiting on the serial default executor. Nothing here waits
        // for it before the adapter and fragments are created.
        new StatusLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        DrawerPagerAdapter adapter = new DrawerPagerAdapter(this, getSupportFragmentManager());
        // The order of these calls fixes the tab order: position 0 is Image, 1 is Videos, 2 is
        // Saved.
        adapter.addFragment(new WhatsAppImageFragment(), "Image");
        adapter.addFragment(new WhatsAppVideoFragment(), "Videos");
        adapter.addFragment(new WhatsAppSavedFragment(), "Saved");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    // Shows an interstitial and opens the intent once it is closed or fails to load
    public void showAdThenLaunch(final Intent intent) {
        // Each call makes a new HUD and a new interstitial; the HUD stays at 90 of 100 until a
        // load callback dismisses it.
        final KProgressHUD kpd = KProgressHUD.create(this);
        kpd.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        kpd.setLabel("Ad Loading...");
        kpd.setMaxProgress(100);
        kpd.show();
        kpd.setProgress(90);
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AdUnitIds.interstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The listener is attached after loadAd. The target intent is started only from onAdClosed() and
        // onAdFailedToLoad.
        interstitial.setAdListener(new AdListener() {
            // Does not dismiss the HUD, because onAdLoaded already did so before showing the ad.
            public void onAdClosed() {
                DrawerActivity.this.startActivity(intent);
            }

            // On failure the HUD is dismissed and the target still opens, so navigation does not
            // depend on the ad.
            public void onAdFailedToLoad(int errorCode) {
                kpd.dismiss();
                Log.e("admob Fail to load", ":-" + errorCode);
                DrawerActivity.this.startActivity(intent);
            }

            public void onAdLeftApplication() {
            }

            // The ad is shown as soon as it loads; the target starts only after the ad is closed.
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
     * Requests one native ad. On success the inflated ad view replaces whatever nativeAdLayout
     * held; on failure the container is left as it was.
     */
    public void loadNativeAd(final LinearLayout nativeAdLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.nativeAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The failure listener makes the same GONE call, so adContainerLayout ends up
                // hidden whatever the outcome.
                DrawerActivity.this.adContainerLayout.setVisibility(View.GONE);
                // Inflated with no parent and attached only after every asset is bound.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) DrawerActivity.this.getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                VideoController vc = unifiedNativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
                MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
                ImageView mainImageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
                // A video ad registers the MediaView and hides the image view; any other ad
                // registers the image view and hides the MediaView.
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
                // Asset views are registered before any text is set and before setNativeAd, which
                // comes last.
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
                // An absent icon is collapsed with GONE; the optional assets below use INVISIBLE
                // and keep their layout space.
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

                // A present rating is a Double, converted with floatValue for the RatingBar.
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
                // Registers the ad with the fully bound view.
                unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                // Old children are removed first, so the container holds only one ad.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(unifiedNativeAdView);
            }
        });
        // Default video options go into the native ad options handed to the loader.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        // Apart from hiding adContainerLayout on failure, these overrides only log or call the
        // defaults.
        builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                DrawerActivity.this.adContainerLayout.setVisibility(View.GONE);
                Log.e("AdTag", "Failed to load native ad: " + errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdClicked() {
                super.onAdClicked();
                Log.e("AdTag", "native ad click : ");
            }

            public void onAdImpression() {
                super.onAdImpression();
            }

            public void onAdClosed() {
                super.onAdClosed();
                Log.e("AdTag", "native ad closed : ");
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

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp_activity_drawer);
        // Assigned before loadNativeAd starts the request, because both the load and the failure
        // callbacks call setVisibility on it.
        this.adContainerLayout = (RelativeLayout) findViewById(R.id.native_ad_container_layout);
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DrawerActivity.this.onBackPressed();
            }
        });
        toolbar.setTitle("WhatsappStatus Saver");
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);
        // ViewPager raises a limit below 1 to 1.
        viewPager.setOffscreenPageLimit(0);

        setupViewPager(viewPager);
        // Called after setupViewPager has set the adapter, so the tabs are built from its three
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Both lifecycle overrides below only call super.
     */
    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }
}
