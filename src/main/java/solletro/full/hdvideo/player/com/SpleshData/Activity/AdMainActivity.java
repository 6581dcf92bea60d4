/*
 * Runs a menu screen that asks for seven runtime permissions, fills a container with a Google
 * native ad, and wires image buttons. Two buttons open other screens behind an interstitial ad;
 * the others open store pages, a privacy page or a share sheet carrying the app banner.
 * showInterstitial starts the target screen from the ad's callbacks, so it opens once whether the
 * ad closes or fails to load. Back moves to AdExitActivity and finishes this screen. State kept
 * across calls is limited to the view fields and the last share Uri.
 */
package solletro.full.hdvideo.player.com.SpleshData.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.kaopiz.kprogresshud.KProgressHUD;

import ads.AdUnitIds;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.WpMainActivity;
import solletro.full.hdvideo.player.com.R;

import java.io.File;
import java.io.FileOutputStream;

public class AdMainActivity extends AppCompatActivity {

    private ImageView startImage;

    private ImageView albumImage;

    private ImageView rateImage;
    private ImageView privacyImage;

    private ImageView shareImage;
    private ImageView moreImage;

    RelativeLayout splashLayout;



    /**
     * Asks for all seven together under request code 1; onCreate does not wait for the answer
     * before building the screen.
     */
    private void requestPermissions(){

        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                },
                1
        );
    }

    /**
     * Uri of the most recently shared image, written by shareAppImage just before it goes into the
     * send intent.
     */
    private Uri shareUri;

    /**
     * Writes the banner bitmap to image.png in the external cache directory, overwriting any
     * earlier copy, then offers it with this app's store link as text.
     */
    private void shareAppImage(){

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File f = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream fout = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect; flushing and closing before
            // the share lets the receiver read the whole file.
            icon.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
            // Any write failure is rethrown unchecked, so the click ends in a crash instead of
            // sharing an incomplete file.
            throw new RuntimeException(e);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        // From API 23 a FileProvider content Uri is used, which needs a provider declared with
        // authority packageName + ".provider" covering this cache path, or getUriForFile throws;
        // older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= 23) {
            shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", f);
        } else {
            shareUri = Uri.fromFile(f);
        }

        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * True only when every one of the seven permissions is granted, so a single denial makes
     * onCreate request the whole set again on each creation.
     */
    public boolean hasAllPermissions(){

        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Opens any URL with ACTION_VIEW; a missing handler produces a toast instead of an exception.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToPlayStore);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Each call builds and loads a new interstitial and starts the intent only from the listener,
     * so a tap with no network still navigates once the load fails.
     */
    public void showInterstitial(Intent intent){


        final  KProgressHUD progresshud= KProgressHUD.create(AdMainActivity.this);

        progresshud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);

        progresshud.setLabel("Ad Loading...");
        progresshud.setMaxProgress(100);
        progresshud.show();

        // Progress is fixed at 90 of 100; it signals waiting only and is dismissed on load or on
        // failure.
        progresshud.setProgress(90);
        final  Intent target= intent;
        final InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId( AdUnitIds.interstitialAdId);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                // Show the interstitial as soon as it has loaded
                interstitialAd.show();
                progresshud.dismiss();

                Log.e("admob AdLoaded", ":-");

            }

            @Override
            public void onAdClosed() {
                // Starts the target only after the user dismisses the ad, and this activity stays
                // on the back stack beneath it.
                startActivity(target);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                progresshud.dismiss();
                Log.e("admob Fail to load", ":-"+i);
                // A failed load skips the ad and goes straight to the target, with the error code
                // logged.
                startActivity(target);

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    LinearLayout whatsappButton;
    ImageView whatsappIcon;
    /**
     * Requests one native ad. On success it inflates ad_admob_big, registers and fills each asset
     * view, and replaces whatever containerNative held. On failure only a log line is written and
     * the container keeps its current contents.
     */
    public void loadNativeAd( final LinearLayout containerNative){

        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.nativeAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated without a parent; the addView call further down is what attaches it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_admob_big, null);

                VideoController vc = unifiedNativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();

                    }
                });

                com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
                ImageView mainImageView = adView.findViewById(R.id.ad_image);

                // Video ads use the MediaView and hide the static image, other ads use the
                // ImageView and hide the MediaView, so only one media surface is visible.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    // This branch takes the first image, when the ad carries one.
                    if (!unifiedNativeAd.getImages().isEmpty()) {
                        mainImageView
                                .setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }
                }

                // Registering each asset view with the ad view lets the getters below return these
                // same views for filling.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));



                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                // A missing icon uses GONE and gives up its space, while price, store, rating and
                // advertiser use INVISIBLE and keep their slots in the layout.
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                }

                if (unifiedNativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                }

                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);


                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating
                // your native ad view with this native ad.
                adView.setNativeAd(unifiedNativeAd);

                // Clearing first means a later successful load replaces the shown ad instead of
                // stacking a second one.
                containerNative.removeAllViews();
                containerNative.addView(adView);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // This listener only logs; closing, failure and clicks leave the screen as it is.
        builder.withAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Admob Native","native closed : ");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Admob Native","Failed to load native: "+ i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Admob Native","native click : ");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {

        // Back opens the exit screen and finishes this one, so this screen is not on the back
        // stack beneath it.
        Intent dialogIntent = new Intent(getApplicationContext(), AdExitActivity.class);
        startActivity(dialogIntent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_main);

        // Checked on every creation; if any permission is missing all seven are requested, and
        // setup continues without waiting for the reply.
        if( !hasAllPermissions()){

            requestPermissions();
        }

        splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);

       LinearLayout containerNative=(LinearLayout) findViewById(R.id.native_ad_container);
        // The ad loads while the rest of setup runs; the container shows its layout contents until
        // an ad arrives.
        loadNativeAd(containerNative);

        startImage =  (ImageView) findViewById(R.id.solletro_start_layout);
        whatsappIcon = (ImageView) findViewById(R.id.whatsapppp);
        // The animation resource is loaded and started on the icon once, at creation.
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        whatsappIcon.startAnimation(animation1);


        albumImage = (ImageView) findViewById(R.id.solletro_alumb_layout) ;

        rateImage =  (ImageView) findViewById(R.id.solletro_rate_layout);
        privacyImage = (ImageView) findViewById(R.id.solletro_privacy_layout);

        shareImage =  (ImageView) findViewById(R.id.solletro_share_layout);
        moreImage =  (ImageView) findViewById(R.id.solletro_more_layout);

        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both navigation buttons go through showInterstitial, so their targets open after
                // the ad closes or fails to load.
                showInterstitial(new Intent(AdMainActivity.this, WpMainActivity.class));

            }
        });

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial(new Intent(AdMainActivity.this, solletro.full.hdvideo.player.com.AppsData.Activities.MainActivity.class));


            }
        });

        albumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's own store page, built from the package name.
                openUrl("https://play.google.com/store/apps/details?id="+getPackageName());
            }
        });

        privacyImage.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(View view) {
                // AdWebActivity opens without finishing this screen, so back returns here.
                Intent intent = new Intent( getApplicationContext(), AdWebActivity.class);
                startActivity(intent);
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareAppImage();
            }
        });

        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the store's developer page using the id held in AdUnitIds.
               openUrl("https://play.google.com/store/apps/developer?id="+AdUnitIds.developerId);
            }
        });
    }
}
