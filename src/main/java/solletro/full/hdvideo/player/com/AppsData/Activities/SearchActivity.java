/*
 * Lets the user search on-device videos by name. onCreate applies the stored theme, reads every
 * external video from MediaStore into videos, copies that list into allVideos, and shows the
 * results in a one-column grid. Submitting a query passes it to the adapter's filter. Tapping a
 * result stops any background player and opens FullScreenActivity at the item's position in
 * allVideos.
 */
package solletro.full.hdvideo.player.com.AppsData.Activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoAdapter;
import data.ThemeManager;
import app.models.VideoItem;

import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    VideoAdapter resultsAdapter;
    ArrayList<VideoItem> videos;
    // Every video in the order loadVideos read it, which is the player's order for sourceType 1.
    ArrayList<VideoItem> allVideos;
    ThemeManager themePrefs;

    /**
     * Queries external video rows sorted by display name ascending, turns each row into a
     * VideoItem, and creates the adapter over videos; videos must already exist, and the cursor is
     * closed once all rows are read.
     */
    private void loadVideos() {
        ContentResolver resolver = getApplicationContext().getContentResolver();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        }, null, null, MediaStore.Video.Media.DISPLAY_NAME + " ASC");

        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int pathColumn2 = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String videoPath = cursor.getString(pathColumn);
            VideoItem item = new VideoItem();
            // New items start unselected.
            item.setSelected(false);
            item.setPath(videoPath);
            item.setTitle(cursor.getString(titleColumn));
            item.setBucketName(cursor.getString(folderColumn));
            item.setData(cursor.getString(pathColumn2));
            videos.add(item);
        }
        cursor.close();
        resultsAdapter = new VideoAdapter(getApplicationContext(), videos);
    }

    /**
     * Must run after loadVideos, which creates resultsAdapter.
     */
    private void setupItemClick() {
        resultsAdapter.setOnItemClickListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchActivity.this, FullScreenActivity.class);
                // allVideos holds the same item objects that loadVideos put into videos, so
                // indexOf recovers the tapped item's position in the full list; it returns -1 if
                // the item is not there.
                intent.putExtra("position", allVideos.indexOf(videos.get(position)));
                intent.putExtra("path", videos.get(position).getPath());
                intent.putExtra("name", videos.get(position).getTitle());
                startActivity(intent);

                // Stops, releases and clears the shared background player so it does not keep
                // playing beside the full-screen one; the null check skips this when no player
                // exists.
                if (BackgroundPlay.mediaPlayer != null) {
                    BackgroundPlay.mediaPlayer.stop();
                    BackgroundPlay.mediaPlayer.release();
                    BackgroundPlay.mediaPlayer = null;
                }
                // Marks the launch as coming from this screen, which the allVideos field comment
                // ties to list order.
                FullScreenActivity.sourceType = 1;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themePrefs = new ThemeManager(this);
        // Here setTheme follows super.onCreate but still precedes setContentView, so the layout
        // inflates with the chosen style; an index outside 0 to 6 leaves the default theme.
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
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.hdvideoplayer_searchToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search By Name");
        recyclerView = findViewById(R.id.hdvideoplayer_searchRecyclerView);


        videos = new ArrayList<>();
        loadVideos();
        // Copied right after loading and before any query, so it keeps the complete list.
        allVideos = new ArrayList<>(videos);
        // A grid with one column lays the items out as a single vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(resultsAdapter);
        recyclerView.setHasFixedSize(true);
        setupItemClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Triggers the search item as soon as the menu is created, as though it had been selected.
        menu.performIdentifierAction(R.id.action_search, 0);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter anything; returning false leaves the SearchView's
                // default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering runs only on submit; returning false lets the SearchView carry out its
                // default submit handling.
                resultsAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }
}
