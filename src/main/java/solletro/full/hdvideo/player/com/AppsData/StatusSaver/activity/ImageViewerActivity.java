/*
 * Displays one status image full screen: onCreate inflates the viewer layout and passes the path
 * from the launching intent's "image" extra to Glide, which loads the file into viewer_image.
 */
package solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import solletro.full.hdvideo.player.com.R;

/** Shows the status image whose path is the "image" extra. */
public class ImageViewerActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView image = findViewById(R.id.viewer_image);
        Glide.with(this).load(getIntent().getStringExtra("image")).into(image);
    }
}
