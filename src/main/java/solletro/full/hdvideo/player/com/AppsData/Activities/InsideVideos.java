/*
 * Lists the videos of one media-store folder and shows a native ad above them. onCreate applies
 * the stored theme, inflates the layout, starts the native ad request, then fills videoList
 * through loadVideos with the folder name held in FoldersFragment.selectedFolderPath. A tap builds
 * an intent for FullScreenActivity. Based on the shared MainActivity.clickCount, it starts that
 * intent either directly or after an interstitial. The same tap stops any BackgroundPlay player,
 * sets static fields that FullScreenActivity reads, and saves the path to default shared
 * preferences. Click positions index straight into videoList, so the list and the adapter rows
 * must stay in the same order.
 */
package solletro.full.hdvideo.player.com.AppsData.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.kaopiz.kprogresshud.KProgressHUD;

import ads.AdUnitIds;
import app.adapters.VideoAdapter;
import data.ThemeManager;
import app.models.VideoItem;
import app.videos.FoldersFragment;
import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;

public class InsideVideos extends AppCompatActivity {
    VideoAdapter adapter;
    /**
     * Created in onCreate before the adapter and filled only by loadVideos; the click handler
     * reads path and title from it by adapter position.
     */
    ArrayList<VideoItem> videoList;
    RecyclerView recyclerView;
    ThemeManager themeManager;
    /**
     * Hidden once the native ad request ends, on success in onUnifiedNativeAdLoaded and on failure
     * in onAdFailedToLoad.
     */
    private RelativeLayout containerLayout;
    /**
     * Writes one string into the app's default preferences; commit() writes synchronously on the
     * calling thread, here the main thread from the click handler.
     */
    public static void savePreference(String key, String value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Appends to videoList without clearing it, so calling this twice duplicates every row. Only
     * the folder named exactly bucketName is read. Path and data both come from "_data" and hold
     * the same string.
     */
    public void loadVideos(String bucketName) {
        // The folder name is bound through the ? placeholder rather than pasted into the text.
        // With bucketName "Camera", only rows whose bucket_display_name equals "Camera" match.
        String where = "bucket_display_name =?";
        String[] whereVal = {bucketName};
        // Newest additions come first, so position 0 in the list is the most recently added video
        // of the folder.
        String orderBy = "date_added DESC";
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "title", "bucket_display_name", "_data"}, where, whereVal, orderBy);
        // Both this index and column_data look up the name "_data", so they point at the same
        // column.
        int column_index_data = cursor.getColumnIndexOrThrow("_data");
        int column_data = cursor.getColumnIndexOrThrow("_data");
        int column_title = cursor.getColumnIndexOrThrow("title");
        int column_bucket_name = cursor.getColumnIndexOrThrow("bucket_display_name");
        // The cursor starts before the first row, so an empty folder skips the loop and leaves
        // videoList unchanged.
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            VideoItem videoItem = new VideoItem();
            videoItem.setSelected(false);
            videoItem.setPath(absolutePathOfImage);
            videoItem.setTitle(cursor.getString(column_title));
            videoItem.setBucketName(cursor.getString(column_bucket_name));
            videoItem.setData(cursor.getString(column_data));
            this.videoList.add(videoItem);
        }
        // Closed after the loop; the VideoItem objects keep plain strings and don't depend on the
        // cursor.
        cursor.close();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.themeManager = new ThemeManager(this);
        // The theme has to be set before setContentView below so the layout inflates with it.
        // Indexes outside 0 to 6 keep the theme declared for the activity.
        if (this.themeManager.getThemeIndex() == 0) {
            setTheme(R.style.AppTheme1);
        } else if (this.themeManager.getThemeIndex() == 1) {
            setTheme(R.style.secondTheme);
        } else if (this.themeManager.getThemeIndex() == 2) {
            setTheme(R.style.redTheme);
        } else if (this.themeManager.getThemeIndex() == 3) {
            setTheme(R.style.thirdTheme);
        } else if (this.themeManager.getThemeIndex() == 4) {
            setTheme(R.style.forthTheme);
        } else if (this.themeManager.getThemeIndex() == 5) {
            setTheme(R.style.fifthTheme);
        } else if (this.themeManager.getThemeIndex() == 6) {
            setTheme(R.style.sixTheme);
        }
        setContentView(R.layout.activity_inside_videos);
        // Looked up before loadNativeAd because both of that method's outcome callbacks hide this
        // view.
        this.containerLayout =  findViewById(R.id.container_layout);
        LinearLayout nativeAdContainer =  findViewById(R.id.native_ad_container);
        // The request returns later through callbacks, so the ad can appear after the list is
        // already filled.
        loadNativeAd(nativeAdContainer);
        Toolbar toolbar1 =  findViewById(R.id.hdvideoplayer_toolbar);
        setSupportActionBar(toolbar1);
        toolbar1.setTitleTextColor(getResources().getColor(android.R.color.white));
        this.recyclerView =  findViewById(R.id.hdvideoplayer_insideVideosRecycler);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.videoList = new ArrayList<>();
        // The adapter gets the list object itself, and loadVideos then adds rows to that same
        // object.
        this.adapter = new VideoAdapter(this, this.videoList);
        this.recyclerView.setAdapter(this.adapter);
        // The stored folder name is compared against bucket_display_name in loadVideos.
        loadVideos(FoldersFragment.selectedFolderPath);
        this.adapter.setOnItemClickListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(int position) {
                // Extras carry the tapped position plus that row's path and title.
                Intent intent = new Intent(InsideVideos.this, FullScreenActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("path", InsideVideos.this.videoList.get(position).getPath());
                intent.putExtra("name", InsideVideos.this.videoList.get(position).getTitle());
                // The counter is static on MainActivity, so taps from any screen share it. Going
                // from 3 to 4 gives an even count and the ad path; going from 4 to 5 starts the
                // video directly.
                MainActivity.clickCount++;
                // every second opened video goes through an interstitial ad first
                if (MainActivity.clickCount % 2 == 0) {
                    loadAdThenStart(intent);

                } else {
                    startActivity(intent);
                }
                // This runs on both branches right after the start request, so audio from the
                // background player stops whichever way the video opens. Nulling the static field
                // leaves no released player behind for other code to reuse.
                if (BackgroundPlay.mediaPlayer != null) {
                    BackgroundPlay.mediaPlayer.stop();
                    BackgroundPlay.mediaPlayer.release();
                    BackgroundPlay.mediaPlayer = null;
                }
                // These static fields are set within this same tap handler. Code in
                // FullScreenActivity that reads them gets this folder and source type.
                FullScreenActivity.sourceType = 2;
                FullScreenActivity.bucketName = FoldersFragment.selectedFolderPath;
                // Saved under the key "videoPath" in default preferences, using the tapped row's
                // path again.
                InsideVideos.savePreference("videoPath", InsideVideos.this.videoList.get(position).getPath(), InsideVideos.this.getApplicationContext());
            }
        });
    }
    /**
     * Shows a progress dialog and requests an ad, then opens the video from onAdClosed, or from
     * onAdFailedToLoad after it logs a load failure. If neither callback fires, the intent is never started.
     */
    public void loadAdThenStart(final Intent intent) {
        // Only the success and failure callbacks below dismiss this dialog.
        final KProgressHUD progressDialog = KProgressHUD.create(this);
        progressDialog.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        progressDialog.setLabel("Ad Loading...");
        progressDialog.setMaxProgress(100);
        progressDialog.show();
        // The progress is fixed at 90 out of a maximum of 100, so the ring shows a still 90
        // percent rather than real load progress.
        progressDialog.setProgress(90);
        // A new interstitial is created on every call, so each even-numbered tap makes a fresh ad
        // request.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                InsideVideos.this.startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                progressDialog.dismiss();
                Log.e("admob Fail to load", ":-" + error);
                InsideVideos.this.startActivity(intent);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown before the dialog is dismissed; the video waits until the user
                // closes the ad.
                interstitialAd.show();
                progressDialog.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    public void loadNativeAd(final LinearLayout container) {
        // One loader handles one unified native ad request; the listener added below fills the
        // view, and the ad listener handles failure and logging.
        AdLoader.Builder builder = new AdLoader.Builder((Context) this, AdUnitIds.nativeAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The placeholder layout is hidden as soon as a real ad arrives, before the ad
                // view is built.
                InsideVideos.this.containerLayout.setVisibility(View.GONE);
                // Inflated with no parent and added to the container only at the end, after every
                // asset is bound.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.abc_admob_small, null);
                VideoController mediaContent = unifiedNativeAd.getVideoController();
                mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
                MediaView mediaView =  adView.findViewById(R.id.ad_media);
                ImageView mainImageView =  adView.findViewById(R.id.ad_image);
                // Exactly one of the media view and the image view is registered and left visible,
                // chosen by whether the ad carries video.
                if (mediaContent.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    // Only the first image is used; an ad with no images leaves the image view
                    // empty but visible.
                    if (!unifiedNativeAd.getImages().isEmpty()) {
                        mainImageView.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }
                }
                // Asset views are registered before setNativeAd below, so the SDK knows which
                // views belong to each part of the ad.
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
                // A missing icon uses GONE and frees its space, while missing price, store, rating
                // or advertiser use INVISIBLE and keep their space in the layout.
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
                adView.setNativeAd(unifiedNativeAd);
                // Clearing first means each loaded ad replaces what the container held instead of
                // stacking below it.
                container.removeAllViews();
                container.addView(adView);
            }
        });
        // Default video options are passed with the native ad options so video ads use the SDK
        // defaults.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("XY's", "native ad closed : ");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the placeholder is hidden as well, so this view ends hidden whichever
                // way the request ends.
                InsideVideos.this.containerLayout.setVisibility(View.GONE);
                Log.e("XY's", "Failed to load native ad: " + i);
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
                Log.e("XY's", "native ad click : ");
            }
        });
        // Nothing is requested until this line; every listener and option above must be set on the
        // builder before build().
        builder.build().loadAd(new AdRequest.Builder().build());
    }
}
