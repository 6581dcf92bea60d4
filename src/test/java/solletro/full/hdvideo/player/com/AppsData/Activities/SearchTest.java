package solletro.full.hdvideo.player.com.AppsData.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.ThemeManager;
import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import solletro.full.hdvideo.player.com.R;
import testing.Library;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    String apple, banana, cherry;

    @Before
    public void setUp() {
        Library.install();
        // Two folders and dates 1, 2, 3. The first test expects apple in row 0, although apple was
        // neither added first nor has the latest date.
        cherry = Library.add("Movies", "cherry", 1);
        apple = Library.add("Camera", "apple", 2);
        banana = Library.add("Movies", "banana", 3);
    }

    @After
    public void tearDown() {
        BackgroundPlay.mediaPlayer = null;
    }

    SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Work that setup posts to the main looper runs only here, so the list is filled before
        // any assert.
        Library.idle();
        return search;
    }

    @Test
    public void listsEverySubmittedTextNarrowsAndATapOpensThePlayer() throws Exception {
        SearchActivity search = open();
        assertEquals(3, search.recyclerView.getAdapter().getItemCount());
        assertEquals(apple, search.videos.get(0).getPath());

        Toolbar toolbar = search.findViewById(R.id.hdvideoplayer_searchToolBar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query. Only banana contains "an", so the list should narrow to
        // one row, which also needs the match to ignore case.
        searchView.setQuery("AN", true);
        // Polls up to 200 times, 10 ms apart (about 2 s), draining the looper each time until one
        // row is left. If it times out, the asserts below fail.
        for (int i = 0; i < 200 && search.videos.size() != 1; i++) {
            Thread.sleep(10);
            Library.idle();
        }
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        assertEquals(banana, search.videos.get(0).getPath());

        // A non-null player lets the last assert show that the tap cleared it.
        BackgroundPlay.mediaPlayer = new MediaPlayer();
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        search.recyclerView.measure(0, 0);
        search.recyclerView.layout(0, 0, 320, 480);
        search.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(banana, started.getStringExtra("path"));
        assertEquals("banana", started.getStringExtra("name"));
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(1, FullScreenActivity.sourceType);
        assertNull(BackgroundPlay.mediaPlayer);
    }

    @Test
    public void appliesTheStoredThemeBeforeInflating() {
        // The index is stored before the activity is built, so its creation reads it. The test
        // expects index 2 to give red as colorPrimary, with the toolbar painted in it.
        new ThemeManager(RuntimeEnvironment.getApplication()).setThemeIndex(2);
        SearchActivity search = open();
        TypedValue primary = new TypedValue();
        search.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(search.getResources().getColor(R.color.red), primary.data);
        Toolbar toolbar = search.findViewById(R.id.hdvideoplayer_searchToolBar);
        assertEquals(primary.data, ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
