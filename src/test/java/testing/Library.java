package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.media.MediaStoreProvider;

/** Shared test setup: the MediaStore stand-in with the videos a test adds, and the main looper. */
public final class Library {
    private Library() {
    }

    /** The MediaStore stand-in, keeping the cursors it hands out. */
    public static class Provider extends MediaStoreProvider {
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    public static void install() {
        Provider.cursors.clear();
        Robolectric.setupContentProvider(Provider.class, "media");
    }

    /** How many of the cursors the MediaStore stand-in handed out are still open. */
    public static int openCursors() {
        int open = 0;
        for (Cursor cursor : Provider.cursors) {
            open += cursor.isClosed() ? 0 : 1;
        }
        return open;
    }

    /** Adds a 60 s video named name in folder, returns its path; the player can open it. */
    public static String add(String folder, String name, long dateAdded) {
        return add("/storage/emulated/0/" + folder + "/" + name + ".mp4", folder, name, dateAdded);
    }

    /** Adds the video at path, in folder, as a 60 s video the player can open. */
    public static String add(String path, String folder, String name, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", name);
        values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        values.put("bucket_id", folder.hashCode());
        values.put("bucket_display_name", folder);
        values.put("date_added", dateAdded);
        values.put("datetaken", dateAdded * 1000);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return path;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of a laid-out list. */
    public static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A native ad with an image and every optional asset but the price. */
    public static UnifiedNativeAd ad() {
        return new UnifiedNativeAd("Headline", "Body", "Install", "Advertiser", null, "Store", 4.5,
                new NativeAd.Image(new ColorDrawable(Color.RED)),
                Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.BLUE))),
                new VideoController(false));
    }

    /**
     * FileProvider keeps its roots for the life of the process, while each test has its own
     * storage folders: a test that shares calls this first.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
