/*
 * Robolectric tests for the main video screen, folder list, theme dialog, drawer, status hub and
 * native ad slots, all run against the testing.Library fixture. setUp installs that fixture with
 * three videos, a and b in "Movies" and c in "Camera", and zeroes MainActivity's static click
 * counter; tearDown clears any served ad and the static background player. The helpers build an
 * activity and call Library.idle(), report the class started next, read a theme's primary color,
 * and drive drawer items through onNavigationItemSelected. Static fields such as
 * MainActivity.viewPager and FullScreenActivity.sourceType carry over between tests, which is why
 * setUp and tearDown reset shared state.
 */
package solletro.full.hdvideo.player.com.AppsData.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.videos.FoldersFragment;
import data.ThemeManager;
import solletro.full.hdvideo.player.com.AppsData.Services.AppClass;
import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.WpMainActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.BWAActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.DrawerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.GWAActivity;
import solletro.full.hdvideo.player.com.R;
import solletro.full.hdvideo.player.com.SpleshData.Activity.AdMainActivity;
import solletro.full.hdvideo.player.com.SpleshData.Activity.AdWebActivity;
import testing.Library;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Paths returned by Library.add, compared with the "path" extra of each player intent.
     */
    String a, b, c;

    @Before
    public void setUp() {
        Library.install();
        // Added out of name order with differing third arguments, so the list orders checked below
        // come from the screens' sorting, not from insertion.
        b = Library.add("Movies", "b", 3);
        c = Library.add("Camera", "c", 2);
        a = Library.add("Movies", "a", 1);
        // Static and shared across tests; the first test shows that from zero the first video tap
        // opens the player at once and the second goes through the interstitial.
        MainActivity.clickCount = 0;
    }

    @After
    public void tearDown() {
        // serve(null) leaves no ad to hand out, the state the other tests start from.
        AdRequest.serve(null);
        BackgroundPlay.mediaPlayer = null;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; Library.idle() then lets the fixture's pending
        // work finish before the caller inspects the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Library.idle();
        return activity;
    }

    static MainActivity openMain() {
        return open(MainActivity.class, null);
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each start is seen once and
        // null means nothing started since the last read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static void navigate(MainActivity main, int id) {
        // Calls the selection handler directly with the drawer's menu item instead of opening the
        // drawer and clicking.
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving colorPrimary against the activity's own theme shows which theme it was started
        // in.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void opensWithTabsInStepAndAVideoTapOpensThePlayer() {
        MainActivity main = openMain();
        assertEquals(0, Library.openCursors());
        assertNotNull(main.getSupportActionBar());
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Folders", tabs.getTabAt(1).getText().toString());
        // Selecting a tab must move the pager and moving the pager must select the tab, so both
        // directions are checked.
        tabs.getTabAt(1).select();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        MainActivity.viewPager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        RecyclerView videos = main.findViewById(R.id.hdvideoplayer_videosRecycler);
        assertEquals(3, videos.getAdapter().getItemCount());
        // A player is set beforehand so the tap can be seen clearing it and stopping the
        // BackgroundPlay service.
        BackgroundPlay.mediaPlayer = new MediaPlayer();
        Library.tap(videos, 0);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(a, player.getStringExtra("path"));
        assertNull(BackgroundPlay.mediaPlayer);
        assertEquals(BackgroundPlay.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // The tapped path is also kept as "videoPath" in default preferences, and sourceType 1
        // marks a start from the full video list.
        assertEquals(a, PreferenceManager.getDefaultSharedPreferences(main).getString("videoPath", null));
        assertEquals(1, FullScreenActivity.sourceType);

        // The second tap goes through the interstitial, which fails and then opens the player.
        Library.tap(videos, 1);
        // The click itself starts nothing; the player opens only after Library.idle() lets the ad
        // load fail.
        assertNull(started(main));
        Library.idle();
        assertEquals(b, shadowOf(main).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void foldersListOneRowEachAndOpenTheirVideosNewestFirst() {
        MainActivity main = openMain();
        MainActivity.viewPager.setCurrentItem(1);
        Library.idle();
        RecyclerView folders = main.findViewById(R.id.hdvideoplayer_folderRecycler);
        // Three videos under two folder names give two rows, row 0 being "Movies".
        assertEquals(2, folders.getAdapter().getItemCount());
        Library.tap(folders, 0);
        Intent inside = shadowOf(main).getNextStartedActivity();
        assertEquals(InsideVideos.class.getName(), inside.getComponent().getClassName());
        assertEquals("Movies", FoldersFragment.selectedFolderPath);

        InsideVideos list = open(InsideVideos.class, inside);
        RecyclerView videos = list.findViewById(R.id.hdvideoplayer_insideVideosRecycler);
        // Only the two "Movies" videos are listed, b (third argument 3) before a (1), so position
        // 1 is a.
        assertEquals(2, videos.getAdapter().getItemCount());
        // Reset so this tap, like the first tap in the earlier test, opens the player without the
        // interstitial.
        MainActivity.clickCount = 0;
        Library.tap(videos, 1);
        assertEquals(a, shadowOf(list).getNextStartedActivity().getStringExtra("path"));
        // A start from a folder sets sourceType 2 and the folder name as bucketName, against 1 for
        // the main list.
        assertEquals(2, FullScreenActivity.sourceType);
        assertEquals("Movies", FullScreenActivity.bucketName);
    }

    @Test
    public void themeDialogStoresTheChoiceAndRestartsInItCancelKeepsIt() {
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.choose_theme);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(2, new ThemeManager(main).getThemeIndex());
        // Choosing a theme stores the index, starts a new MainActivity and finishes this one, so
        // the theme shows on the fresh instance.
        assertEquals(MainActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        MainActivity restarted = openMain();
        assertEquals(main.getResources().getColor(R.color.red), primaryColor(restarted));
        // InsideVideos opened afterwards resolves the same color, so the stored index reaches
        // other screens too.
        assertEquals(primaryColor(restarted), primaryColor(open(InsideVideos.class, null)));

        navigate(restarted, R.id.nav_theme);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the stored index at 2 and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, new ThemeManager(main).getThemeIndex());
        assertNull(started(restarted));

        shadowOf(restarted).clickMenuItem(R.id.choose_refresh);
        // The refresh toast is checked only after 500 ms of main-looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());
        restarted.findViewById(R.id.fab).performClick();
        assertEquals(SearchActivity.class.getName(), started(restarted));
        shadowOf(restarted).clickMenuItem(R.id.choose_searach);
        assertEquals(SearchActivity.class.getName(), started(restarted));
    }

    @Test
    public void drawerItemsOpenTheirPagesAndScreens() {
        MainActivity main = openMain();
        navigate(main, R.id.nav_folders);
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        navigate(main, R.id.nav_video);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        navigate(main, R.id.nav_privacy);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        WebView page = open(AdWebActivity.class, privacy).findViewById(R.id.web_view);
        assertEquals(AppClass.BASE_URL + AdWebActivity.PRIVACY_PATH, shadowOf(page).getLastLoadedUrl());

        // Parallel arrays: the drawer item at each index must lead to the screen at the same
        // index.
        int[] items = {R.id.nav_Status, R.id.nav_Gb, R.id.nav_Business};
        Class<?>[] screens = {DrawerActivity.class, GWAActivity.class, BWAActivity.class};
        for (int i = 0; i < items.length; i++) {
            navigate(main, items[i]);
            // These screens open only after Library.idle(), as the hub buttons do below.
            Library.idle();
            assertEquals(screens[i].getName(), started(main));
        }

        navigate(main, R.id.nav_rate);
        // Rate opens the store details page built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checking on, starting an intent that no activity resolves throws; the More
        // item is expected to catch that and show the toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        navigate(main, R.id.nav_more);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusHubButtonsOpenTheirScreensThroughTheInterstitial() {
        WpMainActivity hub = open(WpMainActivity.class, null);
        int[] buttons = {R.id.whatsApp, R.id.gbwhstaApp, R.id.whatsappbusiness};
        Class<?>[] screens = {DrawerActivity.class, GWAActivity.class, BWAActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            // The click starts nothing; the screen opens once Library.idle() lets the interstitial
            // attempt finish.
            assertNull(started(hub));
            Library.idle();
            assertEquals(screens[i].getName(), started(hub));
        }
        // With an ad to show, the screen opens once the shown ad is closed.
        AdRequest.serve(Library.ad());
        hub.findViewById(R.id.whatsApp).performClick();
        Library.idle();
        assertEquals(DrawerActivity.class.getName(), started(hub));
        hub.findViewById(R.id.back).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void nativeAdSlotsCollapseWithoutAnAdAndHoldTheFilledAdView() {
        Class<?>[] screens = {MainActivity.class, InsideVideos.class, DrawerActivity.class, WpMainActivity.class, AdMainActivity.class};
        // A 0 means that screen has no placeholder to check; the others name the layout that must
        // be hidden while no ad is served.
        int[] placeholders = {R.id.native_ad_container_layout, R.id.container_layout, R.id.native_ad_container_layout, 0, 0};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) screens[i], null);
            LinearLayout slot = screen.findViewById(R.id.native_ad_container);
            assertEquals(0, slot.getChildCount());
            if (placeholders[i] != 0) {
                assertEquals(View.GONE, screen.findViewById(placeholders[i]).getVisibility());
            }
        }
        AdRequest.serve(Library.ad());
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) type, null);
            LinearLayout slot = screen.findViewById(R.id.native_ad_container);
            // With Library.ad() served, the first child of each slot is the filled ad view,
            // showing the fixture's headline and call-to-action texts.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) slot.getChildAt(0);
            assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());
            assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
            // The price view is INVISIBLE, keeping its space, while the star rating stays VISIBLE
            // for this ad.
            assertEquals(View.INVISIBLE, adView.getPriceView().getVisibility());
            assertEquals(View.VISIBLE, adView.getStarRatingView().getVisibility());
        }
        // An ad with neither video nor images fills the slot as well.
        AdRequest.serve(new UnifiedNativeAd("Headline", "Body", "Install", null, null, null, null, null,
                Collections.<NativeAd.Image>emptyList(), new VideoController(false)));
        for (Class<?> type : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) type, null);
            LinearLayout slot = screen.findViewById(R.id.native_ad_container);
            // Only the type of the child is checked for this bare ad.
            assertTrue(slot.getChildAt(0) instanceof UnifiedNativeAdView);
        }
    }
}
