/*
 * Scans the WHATSAPP_STATUSES folder on a background thread, then fills the matching tabs on the
 * main thread. doInBackground stores the .jpg and .mp4 lists in two fields that onPostExecute
 * reads after the scan ends. A tab is updated only when lists() reports that folder with that
 * extension.
 */
package tasks;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.status.StatusFragment;
import model.MediaItem;

/**
 * Reads WhatsApp's statuses folder off the main thread and hands the images and videos to the
 * activity's Image and Videos tabs.
 */
public class StatusLoadTask extends AsyncTask<String, Void, Void> {
    private final Activity activity;
    private List<MediaItem> images;
    private List<MediaItem> videos;

    public StatusLoadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        images = StatusFragment.scan(StatusFragment.WHATSAPP_STATUSES, 0, ".jpg");
        videos = StatusFragment.scan(StatusFragment.WHATSAPP_STATUSES, 0, ".mp4");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The scan can outlive the screen; once the activity is destroyed, its fragments are left
        // alone.
        if (activity.isDestroyed()) {
            return;
        }
        // The activity given to the constructor must be a FragmentActivity, or this cast throws
        // ClassCastException.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatusFragment) {
                StatusFragment tab = (StatusFragment) fragment;
                if (tab.lists(StatusFragment.WHATSAPP_STATUSES, ".jpg")) {
                    tab.show(images);
                } else if (tab.lists(StatusFragment.WHATSAPP_STATUSES, ".mp4")) {
                    tab.show(videos);
                }
            }
        }
    }
}
