package app.status;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solletro.full.hdvideo.player.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.MediaItem;
import statussaver.PictureAdapter;
import statussaver.SavedPictureAdapter;
import util.RefreshListener;

/**
 * One tab of a status screen: the files of a folder that end in extension (every file when
 * extension is null, for the Saved tab), newest first. Image and Videos tabs list through
 * PictureAdapter, the Saved tab through SavedPictureAdapter; a download, delete or share reloads
 * the list.
 */
public class StatusFragment extends Fragment implements RefreshListener {
    static final String STORAGE = "/storage/emulated/0/";
    static final String SAVED = STORAGE + "WhatsAppStatusesDir/Media/";
    public static final String WHATSAPP_STATUSES = STORAGE + "WhatsApp/Media/.Statuses";

    private final String folder;
    private final int type;
    private final String extension;
    private final ArrayList<MediaItem> items = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    StatusFragment(String folder, int type, String extension) {
        this.folder = folder;
        this.type = type;
        this.extension = extension;
    }

    public static List<MediaItem> scan(String folder, int type, String extension) {
        List<MediaItem> found = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return found;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && (extension == null || name.endsWith(extension))) {
                int dot = name.lastIndexOf('.');
                found.add(new MediaItem(file.getPath(), dot > 0 ? name.substring(0, dot) : name, type));
            }
        }
        return found;
    }

    /** Whether this tab lists folder's files ending in extension. */
    public boolean lists(String folder, String extension) {
        return this.folder.equals(folder) && extension.equals(this.extension);
    }

    public void show(List<MediaItem> found) {
        items.clear();
        items.addAll(found);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recycler = (RecyclerView) inflater.inflate(R.layout.status_fragment, container, false);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (extension == null) {
            SavedPictureAdapter saved = new SavedPictureAdapter(getActivity(), items);
            saved.listeners.add(this);
            adapter = saved;
        } else {
            PictureAdapter pictures = new PictureAdapter(getActivity(), items);
            pictures.listeners.add(this);
            adapter = pictures;
        }
        recycler.setAdapter(adapter);
        show(scan(folder, type, extension));
        return recycler;
    }

    /** A page the pager shows again reloads, since another tab may have saved into its folder. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            show(scan(folder, type, extension));
        }
    }

    @Override
    public void onRefresh(String counter, Context context) {
        show(scan(folder, type, extension));
    }
}
