package app.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.models.VideoItem;

/** A row per folder: its name, and a thumbnail from the video stored for it. */
public class FolderAdapter extends VideoAdapter {

    public interface FolderClickListener extends VideoClickListener {
    }

    public FolderAdapter(Context context, ArrayList<VideoItem> folders) {
        super(context, folders);
    }

    @Override
    protected String label(VideoItem folder) {
        return folder.getBucketName();
    }
}
