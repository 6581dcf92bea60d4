/*
 * Tests the launcher flow under Robolectric: AdMainActivity's home buttons, AdExitActivity,
 * AdThankActivity and AdSecongActivity. The exit and second screens load a grid of apps from a
 * MediaHostServer that serve starts on a free port and points AppClass.BASE_URL at. AdUnitIds
 * holds static app caches and visit counters that outlive one test, so setUp clears them. tearDown
 * stops any host. The started and grid helpers read the next started intent and wait for the
 * grid's adapter.
 */
package solletro.full.hdvideo.player.com.SpleshData.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import ads.AdUnitIds;
import solletro.full.hdvideo.player.com.AppsData.Activities.MainActivity;
import solletro.full.hdvideo.player.com.AppsData.Services.AppClass;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.WpMainActivity;
import solletro.full.hdvideo.player.com.R;
import stubs.host.MediaHostServer;
import testing.Library;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The first test compares the requested permissions with this array as lists, so both order
     * and count must match the request.
     */
    static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    /**
     * Resolved against the working directory the tests run in.
     */
    static final Path APPS = Paths.get("stubs/data/moreapps.json");
    MediaHostServer host;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots for the whole process, while the share test writes to this
        // test's own cache folder.
        Library.forgetFileProviderRoots();
        AdUnitIds.exitMoreApps.clear();
        AdUnitIds.secondMoreApps.clear();
        AdUnitIds.exitLoadCount = 0;
        AdUnitIds.secondLoadCount = 0;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Port 0 lets the server pick any free port. The static BASE_URL then makes activities built
     * afterwards fetch from it.
     */
    void serve(Path apps) throws Exception {
        host = new MediaHostServer(0, apps);
        AppClass.BASE_URL = host.baseUrl();
    }

    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Library.idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start. It
     * returns null when nothing more was started.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits for the media host's answer to reach the grid, or for a while when none does. */
    static RecyclerView.Adapter<?> grid(Activity screen) throws InterruptedException {
        // Tries up to 100 times, 20 ms apart (about 2 s). It returns null if no adapter was set by
        // then, which the broken-list test relies on.
        RecyclerView grid = screen.findViewById(R.id.splash_recyclerview);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            Library.idle();
        }
        return grid.getAdapter();
    }

    @Test
    public void launcherIsHomeAndItAsksForMissingPermissionsOnly() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AdMainActivity.class.getName(), launch.getComponent().getClassName());
        // The first launch with nothing granted should ask for all seven permissions with request
        // code 1. The second launch, after granting them all, should ask for none.
        ShadowActivity.PermissionsRequest asked = shadowOf(open(AdMainActivity.class)).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(ALL), Arrays.asList(asked.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        assertNull(shadowOf(open(AdMainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void homeButtonsOpenTheirScreensLinksAndShare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        AdMainActivity home = open(AdMainActivity.class);
        int[] buttons = {R.id.solletro_start_layout, R.id.whatsapp};
        Class<?>[] screens = {MainActivity.class, WpMainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // The click starts nothing at once, so the start is posted. It shows up only after the
            // looper is drained.
            home.findViewById(buttons[i]).performClick();
            assertNull(started(home));
            Library.idle();
            assertEquals(screens[i].getName(), started(home));
        }
        home.findViewById(R.id.solletro_privacy_layout).performClick();
        assertEquals(AdWebActivity.class.getName(), started(home));
        home.findViewById(R.id.solletro_rate_layout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        // Expected to write a non-empty image.png to the external cache. It starts a chooser whose
        // EXTRA_INTENT carries the store link and a content Uri under this app's provider
        // authority.
        home.findViewById(R.id.solletro_share_layout).performClick();
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(home.getPackageName() + ".provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // From here, Robolectric makes startActivity fail for intents no installed activity can
        // handle. The more-apps button then meets that failure and is expected to show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.solletro_more_layout).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals(AdExitActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitGridListsAllowedAppsCachesThemAndAsksAgainEveryTenthVisit() throws Exception {
        serve(APPS);
        AdExitActivity exit = open(AdExitActivity.class);
        // The sample list yields 8 fetched ids but 6 grid rows, and those 6 are cached in
        // exitMoreApps.
        assertEquals(6, grid(exit).getItemCount());
        assertEquals(6, AdUnitIds.exitMoreApps.size());
        assertEquals(1, host.appListRequests());
        assertEquals(8, exit.fetchedIds.size());

        // A second visit fills the grid from the cache without a new request. With the counter set
        // to 9, the next visit fetches again and the request count rises to 2.
        assertEquals(6, grid(open(AdExitActivity.class)).getItemCount());
        assertEquals(1, host.appListRequests());
        AdUnitIds.exitLoadCount = 9;
        grid(open(AdExitActivity.class));
        assertEquals(2, host.appListRequests());
    }

    @Test
    public void exitScreenWorksWithoutTheListAndItsButtonsLeadOn() throws Exception {
        Path bad = Files.createTempFile("moreapps", ".json");
        // Truncated JSON: the host answers it, but no grid adapter appears. After the host is
        // stopped and the cache cleared, an unreachable host gives the same result.
        Files.write(bad, "{\"moreapp\": [".getBytes());
        serve(bad);
        AdExitActivity exit = open(AdExitActivity.class);
        assertNull(grid(exit));
        assertEquals(1, host.appListRequests());
        host.stop();
        host = null;
        AdUnitIds.exitMoreApps.clear();
        exit = open(AdExitActivity.class);
        assertNull(grid(exit));

        View dialog = exit.findViewById(R.id.exit_dialog);
        // The exit dialog stays hidden until back is pressed.
        assertEquals(View.GONE, dialog.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        exit.findViewById(R.id.ad_exit_more).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.ad_exit_yes).performClick();
        assertEquals(AdThankActivity.class.getName(), started(exit));
        exit.findViewById(R.id.ad_exit_no).performClick();
        assertEquals(AdSecongActivity.class.getName(), started(exit));
        assertTrue(exit.isFinishing());

        AdThankActivity thanks = open(AdThankActivity.class);
        assertFalse(thanks.isFinishing());
        // Advances the main looper's clock by the screen's display time. Pending delayed work then
        // runs, and the thanks screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdThankActivity.SHOW_MILLIS));
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void secondGridLeavesThisAppOutAndATenthVisitReplacesItsCache() throws Exception {
        // Three entries: id 9, one whose link names this app's own package, and id 4. Only "Video
        // Editor" (id 4) is expected in the grid.
        String entry = "{\"id\": \"%s\", \"appname\": \"%s\", \"appimage\": \"\", \"applink\":"
                + " \"https://play.google.com/store/apps/details?id=%s\"}";
        Path apps = Files.createTempFile("moreapps", ".json");
        Files.write(apps, ("{\"moreapp\": [" + String.format(entry, "9", "Not listed", "example.nine") + ","
                + String.format(entry, "3", "This app", RuntimeEnvironment.getApplication().getPackageName()) + ","
                + String.format(entry, "4", "Video Editor", "example.four") + "]}").getBytes());
        serve(apps);
        assertEquals(1, grid(open(AdSecongActivity.class)).getItemCount());
        assertEquals("Video Editor", AdUnitIds.secondMoreApps.get(0).getName());
        // The counter set to 9 forces a second fetch. The cache still holds one app afterwards, so
        // the fetch replaced it rather than appending to it.
        AdUnitIds.secondLoadCount = 9;
        grid(open(AdSecongActivity.class));
        assertEquals(2, host.appListRequests());
        assertEquals(1, AdUnitIds.secondMoreApps.size());
    }

    @Test
    public void secondScreenGridPermissionsStartAndBack() throws Exception {
        serve(APPS);
        AdSecongActivity second = open(AdSecongActivity.class);
        assertEquals(6, grid(second).getItemCount());
        assertEquals(6, AdUnitIds.secondMoreApps.size());
        // Only the two storage permissions are requested. Robolectric records the request as a
        // started intent with the REQUEST_PERMISSIONS action, which must be consumed here before
        // started() can see the next start.
        assertEquals(Arrays.asList(ALL[0], ALL[1]),
                Arrays.asList(shadowOf(second).getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(second).getNextStartedActivity().getAction());
        // Back is expected to leave this screen open. The start button then opens AdMainActivity
        // and finishes it.
        second.onBackPressed();
        assertFalse(second.isFinishing());
        second.findViewById(R.id.ic_img_sec_start).performClick();
        assertEquals(AdMainActivity.class.getName(), started(second));
        assertTrue(second.isFinishing());

        // Once the storage permissions are granted, nothing is requested. The grid comes from the
        // cache, so the host still counts one request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL[0], ALL[1]);
        second = open(AdSecongActivity.class);
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(6, grid(second).getItemCount());
        assertEquals(1, host.appListRequests());
    }
}
