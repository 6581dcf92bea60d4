package solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity;

import androidx.fragment.app.Fragment;

import app.status.GBImageFragment;
import app.status.GBSavedFragment;
import app.status.GBVideoFragment;

/** The GB WhatsApp status screen: BWAActivity's layout and tabs over GB's folders. */
public class GWAActivity extends BWAActivity {
    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new GBImageFragment(), new GBVideoFragment(), new GBSavedFragment()};
    }

    @Override
    protected String title() {
        return "GB Status Saver";
    }
}
