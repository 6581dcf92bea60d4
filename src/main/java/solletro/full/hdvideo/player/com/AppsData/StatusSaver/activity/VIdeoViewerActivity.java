/*
 * Plays one status video: onCreate inflates the layout, attaches a MediaController for on-screen
 * play, pause and seek controls, points the VideoView at the path in the "video" extra and starts
 * playback at once.
 */
package solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import solletro.full.hdvideo.player.com.R;

/** Plays the status video whose path is the "video" extra. */
public class VIdeoViewerActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        VideoView video = findViewById(R.id.viewer_video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("video"));
        video.start();
    }
}
