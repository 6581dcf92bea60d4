/*
 * Drives the status screens under Robolectric against real files. Each test writes small files
 * into app folders under StatusFragment.STORAGE, opens a screen, switches ViewPager pages and taps
 * row buttons. It then checks the saved copies, the started intents and the counter the adapters
 * store. setUp points external storage at STORAGE and resets MainActivity.clickCount, and tearDown
 * deletes every FOLDERS tree, so no test sees another's files or taps.
 */
package app.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

import solletro.full.hdvideo.player.com.AppsData.Activities.MainActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.BWAActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.DrawerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.GWAActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.ImageViewerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.VIdeoViewerActivity;
import solletro.full.hdvideo.player.com.R;
import statussaver.PictureAdapter;
import statussaver.SavedPictureAdapter;
import testing.Library;
import util.PreferenceHelper;

/** Status files are written into the app folders under /storage/emulated/0 and removed after. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {
    /**
     * These are the top-level folders tearDown removes; any folder a test writes to must be listed
     * here, or its files remain for later tests.
     */
    static final String[] FOLDERS = {"WhatsApp", "GBWhatsApp", "WhatsApp Business", "WhatsAppStatusesDir"};

    @Before
    public void setUp() throws Exception {
        Library.forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StatusFragment.STORAGE));
        MainActivity.clickCount = 0;
    }

    @After
    public void tearDown() {
        for (String folder : FOLDERS) {
            delete(new File(StatusFragment.STORAGE + folder));
        }
    }

    /**
     * Depth first: children go before their folder because File.delete fails on a non-empty
     * directory; listFiles returns null for a plain file or a missing path, which ends the
     * recursion.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static File status(String folder, String name) throws IOException {
        File file = new File(StatusFragment.STORAGE + folder + "/Media/.Statuses/" + name);
        // Creates the Media/.Statuses folders the scan reads; the three bytes only make the file
        // exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    static <T extends FragmentActivity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its layout and pager
        // fragments exist before the test looks at them.
        T screen = Robolectric.buildActivity(type).setup().get();
        Library.idle();
        return screen;
    }

    /** The list of the page that is showing now. */
    static RecyclerView page(FragmentActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The pager marks its current fragment menu-visible and user-visible; the loop returns the
        // one with both flags and a view.
        pager.setCurrentItem(index);
        Library.idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.isMenuVisible() && fragment.getUserVisibleHint()) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no page showing");
    }

    /** Row position of list, laid out as it is before the user's next tap. */
    @SuppressWarnings("unchecked")
    static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        // RecyclerView binds rows only during layout, so measuring and laying out at 320 by 2000
        // pixels makes findViewHolderForAdapterPosition find them; callers fetch the row again
        // after each tap because a data change can rebind or replace the holder.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    static Intent sharedIntent(Activity screen) {
        // Shares are sent through a chooser, so the real share intent is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void whatsAppTabsDownloadShareDeleteAndView() throws Exception {
        File image = status("WhatsApp", "sunset.jpg");
        status("WhatsApp", "clip.mp4");
        DrawerActivity screen = open(DrawerActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());

        RecyclerView images = page(screen, 0);
        assertEquals(1, images.getAdapter().getItemCount());
        PictureAdapter.PictureHolder holder = row(images, 0);
        // Each download, share or delete raises the stored counter by one: here it goes from unset
        // to 1, then 2 after the share and 4 after the saved share and delete.
        holder.downloadButton.performClick();
        File saved = new File(StatusFragment.SAVED + "WhatsApp/sunset.jpg");
        assertTrue(saved.exists());
        assertEquals("1", PreferenceHelper.readCounter(screen));
        holder = row(images, 0);
        holder.shareButton.performClick();
        assertEquals("image/jpg", sharedIntent(screen).getType());
        assertEquals("2", PreferenceHelper.readCounter(screen));
        row(images, 0).itemView.performClick();
        assertEquals(image.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("image"));
        // Every other tap shows the interstitial first; it fails and the viewer opens.
        row(images, 0).itemView.performClick();
        Library.idle();
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Page 1 lists clip.mp4, and page 2 lists the copy the download made.
        assertEquals(1, page(screen, 1).getAdapter().getItemCount());
        RecyclerView savedList = page(screen, 2);
        assertEquals(1, savedList.getAdapter().getItemCount());
        SavedPictureAdapter.SavedPictureHolder savedHolder = row(savedList, 0);
        savedHolder.shareButton.performClick();
        // A saved file is shared as a content URI whose authority is the package name plus
        // ".provider".
        Uri shared = sharedIntent(screen).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(screen.getPackageName() + ".provider", shared.getAuthority());
        savedHolder = row(savedList, 0);
        savedHolder.deleteButton.performClick();
        assertFalse(saved.exists());
        assertEquals(0, savedList.getAdapter().getItemCount());
        assertEquals("4", PreferenceHelper.readCounter(screen));
    }

    @Test
    public void counterRestartsAfterItsLastCycle() throws Exception {
        status("WhatsApp", "a.jpg");
        DrawerActivity screen = open(DrawerActivity.class);
        RecyclerView images = page(screen, 0);
        // The counter is stored as a string; starting it at 7 makes the next share wrap it to 0
        // and the one after give 1.
        screen.getSharedPreferences("PREFRENCE", 0).edit().putString("ALL", "7").commit();
        PictureAdapter.PictureHolder holder = row(images, 0);
        holder.shareImageButton.performClick();
        // getNextStartedActivity takes the intent off the queue, so it is not read again later.
        sharedIntent(screen);
        assertEquals("0", PreferenceHelper.readCounter(screen));
        holder = row(images, 0);
        holder.shareImageButton.performClick();
        assertEquals("1", PreferenceHelper.readCounter(screen));
    }

    @Test
    public void gbAndBusinessScreensListTheirOwnFoldersAndOpenTheViewersDirectly() throws Exception {
        status("GBWhatsApp", "gb.mp4");
        status("WhatsApp Business", "biz.jpg");
        GWAActivity gb = open(GWAActivity.class);
        // The image page is empty: this screen's folder holds only gb.mp4, and biz.jpg is under
        // another app's folder.
        assertEquals(0, page(gb, 0).getAdapter().getItemCount());
        RecyclerView gbVideos = page(gb, 1);
        assertEquals(1, gbVideos.getAdapter().getItemCount());
        // Setting clickCount before each tap fixes which branch of the every-other-tap rule the
        // tap takes, whatever taps came earlier.
        MainActivity.clickCount = 1;
        row(gbVideos, 0).itemView.performClick();
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(gb).getNextStartedActivity().getComponent().getClassName());
        ((PictureAdapter.PictureHolder) row(gbVideos, 0)).downloadImageButton.performClick();
        assertTrue(new File(StatusFragment.SAVED + "GWAActivity/gb.mp4").exists());
        RecyclerView gbSaved = page(gb, 2);
        MainActivity.clickCount = 1;
        row(gbSaved, 0).itemView.performClick();
        assertEquals(VIdeoViewerActivity.class.getName(), shadowOf(gb).getNextStartedActivity().getComponent().getClassName());

        // BWAActivity shows biz.jpg on its image page and nothing on its video page, although
        // gb.mp4 still exists.
        BWAActivity business = open(BWAActivity.class);
        assertEquals(1, page(business, 0).getAdapter().getItemCount());
        assertEquals(0, page(business, 1).getAdapter().getItemCount());
    }
}
