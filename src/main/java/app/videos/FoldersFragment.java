/*
 * Lists one entry per video folder on external storage. onCreate queries MediaStore for all
 * videos, keeps the first video seen for each bucket display name, and hands the list to
 * FolderAdapter, which onCreateView attaches to a single-column grid. A click stores the chosen
 * folder's display name in the static selectedFolderPath, sets MainActivity.listSource to 2 and
 * opens InsideVideos.
 */
package app.videos;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solletro.full.hdvideo.player.com.AppsData.Activities.InsideVideos;
import solletro.full.hdvideo.player.com.AppsData.Activities.MainActivity;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;

import app.adapters.FolderAdapter;
import app.models.VideoItem;

public class FoldersFragment extends Fragment {
    ArrayList<VideoItem> folders;
    ContentResolver resolver;
    View rootView;
    public RecyclerView recycler;
    FolderAdapter adapter;
    /**
     * Display names already added; contains scans the whole list, so the cost of removing
     * duplicates grows with folders times videos.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    /**
     * Holds the clicked folder's bucket display name. Because it is static, it outlives this
     * fragment instance.
     */
    public static String selectedFolderPath;

    private void loadFolders() {
        ContentResolver resolver = this.resolver;
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] returns = new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATA};
        // No sort order is given, so which video represents a folder depends on the provider's
        // default row order.
        Cursor cursor = resolver.query(videosUri, returns, null, null, null);
        // moveToFirst returns false on an empty result, which skips the loop; the cursor is closed
        // either way.
        if (cursor.moveToFirst()) {
            int folderNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            int videoNameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            do {
                String folderName = cursor.getString(folderNameColumn);
                String firstVideoPath = cursor.getString(videoNameColumn);
                // one entry per folder, keyed by its display name
                if (!folderNames.contains(folderName)) {
                    // Folders in different locations that share a display name collapse into one
                    // entry here.
                    VideoItem video = new VideoItem();
                    video.setSelected(false);
                    video.setPath(firstVideoPath);
                    video.setBucketName(folderName);
                    folders.add(video);
                    folderNames.add(folderName);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folders = new ArrayList<>();
        adapter = new FolderAdapter(getActivity(), folders);
        // The resolver must be set before loadFolders runs, since loadFolders reads this field.
        resolver = getActivity().getContentResolver();
        loadFolders();
        adapter.setOnItemClickListener(new FolderAdapter.FolderClickListener() {
            @Override
            public void onItemClick(int position) {
                // VideosFragment increments this same static counter, so the alternation below
                // counts clicks from both lists.
                MainActivity.clickCount++;
                String path = folders.get(position).getBucketName();
                selectedFolderPath = path;
                Intent intent = new Intent(getContext(), InsideVideos.class);
                MainActivity.listSource = 2;
                // every other click is launched through the host activity
                if (MainActivity.clickCount % 2 == 0) {
                    ((MainActivity) getActivity()).showAdThenStart(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.folders_fragment, container, false);
        recycler = rootView.findViewById(R.id.hdvideoplayer_folderRecycler);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        return rootView;
    }
}
