package solletro.full.hdvideo.player.com.SpleshData.Activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import solletro.full.hdvideo.player.com.R;

/** The thank-you screen the exit screen's Yes opens; after a moment it closes the app. */
public class AdThankActivity extends AppCompatActivity {
    static final int SHOW_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_thank);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, SHOW_MILLIS);
    }
}
