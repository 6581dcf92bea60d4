/*
 * Shows every video on external storage in a single-column list. onCreate queries MediaStore
 * sorted by display name, builds one VideoItem per row with its path, title and folder name, and
 * hands the list to VideoAdapter. loadVideos also copies the list into the static videoList, and
 * onCreateView publishes the RecyclerView through a static field. A click opens FullScreenActivity
 * with the position, path and title, stops any background playback, and saves the path in the
 * default shared preferences.
 */
package app.videos;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solletro.full.hdvideo.player.com.AppsData.Activities.FullScreenActivity;
import solletro.full.hdvideo.player.com.AppsData.Activities.MainActivity;
import solletro.full.hdvideo.player.com.AppsData.Services.BackgroundPlay;
import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;

import app.adapters.VideoAdapter;
import app.models.VideoItem;

public class VideosFragment extends Fragment {
    /**
     * Static, so it refers to the view of the most recently created instance.
     */
    public static RecyclerView recyclerView;
    /**
     * A copy taken after loading, so later changes to videos do not show up in it.
     */
    public static ArrayList<VideoItem> videoList;
    ArrayList<VideoItem> videos;
    View rootView;
    VideoAdapter adapter;

    private void loadVideos() {
        ContentResolver resolver = getActivity().getContentResolver();
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        // Rows come back ordered by display name, ascending, and positions in videos follow that
        // order.
        String sortOder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor cursor = resolver.query(videosUri, projection, null, null, sortOder);
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // MediaStore.Video.Media.DATA and MediaStore.MediaColumns.DATA name the same column, so
        // both indexes read the same value and path equals data.
        int pathColumn2 = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int folderNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        // The cursor starts before the first row, so moveToNext visits every row and an empty
        // result adds nothing.
        while (cursor.moveToNext()) {
            String videoPath = cursor.getString(pathColumn);
            VideoItem video = new VideoItem();
            video.setSelected(false);
            video.setPath(videoPath);
            video.setTitle(cursor.getString(titleColumn));
            video.setBucketName(cursor.getString(folderNameColumn));
            String path = cursor.getString(pathColumn2);
            video.setData(path);
            videos.add(video);
        }
        cursor.close();
        videoList = new ArrayList<>(videos);
    }

    public static void saveVideoPath(String key, String videoPath, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, videoPath);
        // commit writes synchronously on the calling thread, which here is the click handler.
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videos = new ArrayList<>();
        adapter = new VideoAdapter(getActivity(), videos);
        loadVideos();
        adapter.setOnItemClickListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(int position) {
                // The same static counter is incremented by FoldersFragment.
                MainActivity.clickCount++;
                Intent intent = new Intent(getContext(), FullScreenActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("path", videos.get(position).getPath());
                intent.putExtra("name", videos.get(position).getTitle());
                // every other click is launched through the host activity
                if (MainActivity.clickCount % 2 == 0) {
                    ((MainActivity) getActivity()).showAdThenStart(intent);
                } else {
                    startActivity(intent);
                }
                // stop any background playback before playing in full screen
                if (BackgroundPlay.mediaPlayer != null) {
                    BackgroundPlay.mediaPlayer.stop();
                    BackgroundPlay.mediaPlayer.release();
                    // Setting the static field to null marks the player as released, so later
                    // checks do not stop or reuse it again.
                    BackgroundPlay.mediaPlayer = null;
                }
                Intent playIntent = new Intent(getActivity(), BackgroundPlay.class);
                // The service is stopped after its player has been released above.
                getActivity().stopService(playIntent);
                FullScreenActivity.sourceType = 1;
                // The path is saved under the fixed key "videoPath", so each click overwrites the
                // previous value.
                saveVideoPath("videoPath", videos.get(position).getPath(), getActivity());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.videos_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.hdvideoplayer_videosRecycler);
        // A span count of 1 gives a single column.
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(manager1);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        return rootView;
    }
}
