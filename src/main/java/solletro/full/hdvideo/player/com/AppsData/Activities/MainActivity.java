/*
 * Hosts the main screen: a themed activity with a toolbar, a two-page tab pager of video and
 * folder lists, a navigation drawer and a small native ad. onCreate reads the stored theme index
 * and applies the matching style before the layout is inflated. It then starts the native ad load
 * and wires the pager and drawer, in that order because the drawer toggle needs the toolbar that
 * setupViews assigns. Drawer and overflow items switch pages, open other screens (some behind an
 * interstitial via showAdThenStart), open store pages, or show a theme picker. Picking a theme
 * stores its index and restarts the activity so the next onCreate applies it.
 */
package solletro.full.hdvideo.player.com.AppsData.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;

import ads.AdUnitIds;
import data.ThemeManager;
import app.videos.FoldersFragment;
import app.videos.VideosFragment;

import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.BWAActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.DrawerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.GWAActivity;
import solletro.full.hdvideo.player.com.R;
import solletro.full.hdvideo.player.com.SpleshData.Activity.AdWebActivity;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Checked row in the theme picker. It is static, so it keeps its value across restarts; each
     * onCreate refreshes it from the stored index, except that a stored index outside 0 to 6
     * leaves it as it was.
     */
    public static int selectedThemeIndex = 0;
    public static int listSource = 1;
    public static int clickCount;
    /**
     * Supplies the two pager pages; created in setupViews.
     */
    SectionsPagerAdapter pagerAdapter;
    /**
     * Public and static, so other classes can reach it; each setupViews call overwrites it with
     * the pager of the instance being set up.
     */
    public static ViewPager viewPager;
    /**
     * Reads and writes the persisted theme index; created first in onCreate because the style must
     * be chosen before any view is inflated.
     */
    ThemeManager themePrefs;
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;

    //Ad
    private RelativeLayout nativeAdContainer;
    /**
     * Installs the toolbar as the action bar, gives the pager its adapter and links the pager with
     * the tab strip in both directions.
     */
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Swiping a page moves the tab indicator, and the next line makes tapping a tab move the
        // pager; with only one of them, tabs and pages would fall out of step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // The floating button opens the search screen directly, with no interstitial.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, SearchActivity.class));

            }
        });

    }
    /**
     * Opens url in whatever app handles ACTION_VIEW; if none does, startActivity throws
     * ActivityNotFoundException and the user gets a toast instead of a crash.
     */
    public void openUrl(String url) {
        Uri url1 = Uri.parse(url);
        Intent intent3 = new Intent(Intent.ACTION_VIEW, url1);
        try {
            startActivity(intent3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows a progress overlay and loads a fresh interstitial, then opens the target screen. Only
     * the failure handler and onAdClosed() start the intent, so if neither runs the user stays on this
     * screen. Each call creates a new ad and a new overlay.
     */
    public void showAdThenStart(final Intent intent) {
        // The ring has a maximum of 100 and is set straight to 90 and never advanced, so it sits
        // at 90 percent until dismissed.
        final KProgressHUD progress = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel("Ad Loading...")
                .setMaxProgress(100);
        progress.show();
        progress.setProgress(90);

        // The ad object lives only in this method and its listener.
        final InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(AdUnitIds.interstitialAdId);
        ad.loadAd(new AdRequest.Builder().build());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure the overlay is removed and the target screen still opens, so a
                // missing ad does not block navigation; the error code is logged.
                progress.dismiss();
                Log.e("admob Fail to load", ":-" + i);
                startActivity(intent);
            }

            @Override
            public void onAdClosed() {
                // Navigation happens here only after a shown ad has been dismissed by the user.
                startActivity(intent);
            }

            @Override
            public void onAdLoaded() {
                // Once the ad is reported loaded, call ad.show() and drop the overlay.
                ad.show();
                progress.dismiss();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Starts a fresh MainActivity and finishes this one, so the new instance's onCreate reads the
     * stored theme index and applies the matching style.
     */
    public void restartActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Must run after setupViews, because the drawer toggle is built with the toolbar assigned
     * there.
     */
    public void setupDrawer() {

        navigationView = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.DRAWER_OPEN, R.string.DRAWER_CLOSE);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Makes the toolbar's drawer indicator match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Requests one native ad and, when it arrives, fills an inflated small ad layout and puts it
     * into adContainerLayout, replacing whatever that layout held. Both the loaded and the failed
     * callbacks set nativeAdContainer to GONE, so that field must be assigned before this is
     * called.
     */
    public void loadNativeAd(final LinearLayout adContainerLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.nativeAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                nativeAdContainer.setVisibility(View.GONE);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.abc_admob_small, null);
                setVideoCallbacks(nativeAd);
                VideoController videoController = nativeAd.getVideoController();
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                ImageView mainImageView = adView.findViewById(R.id.ad_image);
                // Show the media view for video ads, otherwise the first image
                if (videoController.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    if (!nativeAd.getImages().isEmpty()) {
                        mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                    }
                }
                // Each asset view is registered with the ad view so the SDK knows which view shows
                // which asset; headline, body and button text are then set without null checks.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                // Optional assets are hidden when the ad does not provide them
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Price, store, rating and advertiser use INVISIBLE rather than the icon's GONE,
                // so their views keep their space and the layout does not shift when one of these
                // assets is missing.
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(nativeAd);
                // Insert the Ad View into the layout
                adContainerLayout.removeAllViews();
                adContainerLayout.addView(adView);
            }

            private void setVideoCallbacks(UnifiedNativeAd nativeAd) {
            }
        });

        // Default video options, attached to the native ad options that the loader uses.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        // Apart from hiding nativeAdContainer when a load fails, this listener only logs or defers
        // to the superclass.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Sam's", "native ad click : ");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                nativeAdContainer.setVisibility(View.GONE);
                Log.e("Sam's", "Failed to load native ad: "
                        + errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Sam's", "native ad closed : ");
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
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        AdLoader adLoader = builder.build();
        // The request is asynchronous; the callbacks above run later, when it completes or fails.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Page positions 0 and 1 match the order in SectionsPagerAdapter.getItem. Privacy opens
        // directly, while the status, GB and business screens go through showAdThenStart.
        switch (menuItem.getItemId()) {
            case R.id.nav_video:
                viewPager.setCurrentItem(0);
                break;
            case R.id.nav_folders:
                viewPager.setCurrentItem(1);
                break;
            case R.id.nav_privacy:
                Intent privacyIntent = new Intent(getApplicationContext(), AdWebActivity.class);
                startActivity(privacyIntent);
                break;
            case R.id.nav_Status:
                Intent statusIntent = new Intent(getApplicationContext(), DrawerActivity.class);
                showAdThenStart(statusIntent);
                break;
            case R.id.nav_Gb:
                Intent gbIntent = new Intent(getApplicationContext(), GWAActivity.class);
                showAdThenStart(gbIntent);
                break;
            case R.id.nav_Business:
                Intent businessIntent = new Intent(getApplicationContext(), BWAActivity.class);
                showAdThenStart(businessIntent);
                break;
            case R.id.nav_rate:
                // Opens this app's own store listing, built from the runtime package name.
                openUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.nav_more:
                openUrl("https://play.google.com/store/apps/developer?id=" + AdUnitIds.developerId);
                break;
            case R.id.nav_theme:
                // Row positions equal the stored theme index and the style chosen in onCreate; for
                // example, picking "Red" gives which 2, stores 2, and the restarted activity
                // applies R.style.redTheme.
                themeNames = new String[]{"Dark", "Blue", "Red", "DarkRed", "Yellow", "Pink", "Green"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose A Theme");
                builder.setIcon(R.drawable.ic_themes);
                builder.setSingleChoiceItems(themeNames, selectedThemeIndex, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        // Only positions 0 to 6 are stored; any other value returns without
                        // storing or restarting.
                        if (which == 0) {
                            themePrefs.setThemeIndex(0);
                        } else if (which == 1) {
                            themePrefs.setThemeIndex(1);
                        } else if (which == 2) {
                            themePrefs.setThemeIndex(2);
                        } else if (which == 3) {
                            themePrefs.setThemeIndex(3);
                        } else if (which == 4) {
                            themePrefs.setThemeIndex(4);
                        } else if (which == 5) {
                            themePrefs.setThemeIndex(5);
                        } else if (which == 6) {
                            themePrefs.setThemeIndex(6);
                        } else {
                            return;
                        }
                        restartActivity(); // THEME CHANGED AT THIS POINT
                        // A toast is not bound to this activity's window, so it still shows even
                        // though this instance is finishing.
                        Toast.makeText(MainActivity.this, "THEME CHANGED", Toast.LENGTH_SHORT).show();
                    }

                });
                // Cancel only closes the dialog; the stored theme stays unchanged.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            default:
                break;
        }
        // Closes the drawer after every item, including those that open a dialog or another
        // screen; returning true marks the item as selected.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Theme labels for the picker, rebuilt each time either picker opens.
     */
    String[] themeNames;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ThemeManager must exist before setTheme, and setTheme must come before super.onCreate
        // and setContentView so views inflate with the chosen style; a stored index outside 0 to 6
        // leaves the activity's default theme.
        themePrefs = new ThemeManager(this);
        if (themePrefs.getThemeIndex()==0) {
            setTheme(R.style.AppTheme1);
        }
        else if (themePrefs.getThemeIndex()==1) {
            setTheme(R.style.secondTheme);

        }
        else if (themePrefs.getThemeIndex()==2){
            setTheme(R.style.redTheme);
        }
        else if (themePrefs.getThemeIndex()==3){
            setTheme(R.style.thirdTheme);
        }
        else if (themePrefs.getThemeIndex()==4){
            setTheme(R.style.forthTheme);
        }
        else if (themePrefs.getThemeIndex()==5) {
            setTheme(R.style.fifthTheme);
        }
        else if (themePrefs.getThemeIndex()==6) {
            setTheme(R.style.sixTheme);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Assigned before loadNativeAd starts, so the ad callbacks find it set.
        nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container_layout);
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));

        // Keeps the picker's checked row in step with the stored index.
        if (themePrefs.getThemeIndex()==0){
            selectedThemeIndex = 0;
        }
        else if (themePrefs.getThemeIndex()==1)
        {
            selectedThemeIndex = 1;
        }
        else if (themePrefs.getThemeIndex()==2){
            selectedThemeIndex = 2;
        }
        else if (themePrefs.getThemeIndex()==3){
            selectedThemeIndex = 3;
        }
        else if (themePrefs.getThemeIndex()==4){
            selectedThemeIndex = 4;
        }
        else if (themePrefs.getThemeIndex()==5){
            selectedThemeIndex = 5;
        }
        else if (themePrefs.getThemeIndex()==6){
            selectedThemeIndex = 6;
        }

        // setupViews must precede setupDrawer, which needs the toolbar.
        setupViews();
        setupDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and theme repeat the floating button and drawer actions, while refresh only
        // redraws the list.
        switch (item.getItemId()) {

            case R.id.choose_searach:
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;
            case R.id.choose_refresh:
                // Invalidating the videos page's static RecyclerView only requests a redraw of the
                // items it already holds; no data is read again.
                VideosFragment.recyclerView.invalidate();

                // The toast is posted 400 ms later on a Handler bound to the calling thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Refreshing", Toast.LENGTH_SHORT).show();

                    }
                }, 400);

                break;

            case R.id.choose_theme:
                themeNames = new String[]{"Dark", "Blue", "Red", "DarkRed", "Yellow", "Pink", "Green"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose A Theme");
                builder.setIcon(R.drawable.ic_themes);
                // Same mapping as the drawer's theme picker: the row position is the stored index.
                builder.setSingleChoiceItems(themeNames, selectedThemeIndex, new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            themePrefs.setThemeIndex(0);
                        } else if (which == 1) {
                            themePrefs.setThemeIndex(1);
                        } else if (which == 2) {
                            themePrefs.setThemeIndex(2);
                        } else if (which == 3) {
                            themePrefs.setThemeIndex(3);
                        } else if (which == 4) {
                            themePrefs.setThemeIndex(4);
                        } else if (which == 5) {
                            themePrefs.setThemeIndex(5);
                        } else if (which == 6) {
                            themePrefs.setThemeIndex(6);
                        } else {
                            return;
                        }
                        restartActivity(); // THEME CHANGED AT THIS POINT
                        Toast.makeText(MainActivity.this, "THEME CHANGED", Toast.LENGTH_SHORT).show();
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            default:
                break;
        }
        // Every item, handled or not, falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two pages. The count returned by getCount() must match the cases in getItem(); any other position yields
     * null.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter calls getItem only when its fragment manager has no fragment yet
         * for that position, so each page fragment is normally created once.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:

                    return new VideosFragment();
                case 1:

                    return new FoldersFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
