package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;

import app.models.VideoItem;

/** A row per folder: its name, and a thumbnail from the video stored for it. */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    public interface FolderClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<VideoItem> folders;
    private FolderClickListener listener;

    public FolderAdapter(Context context, ArrayList<VideoItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setOnItemClickListener(FolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem folder = folders.get(position);
        holder.name.setText(folder.getBucketName());
        Glide.with(context).load(folder.getPath()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.folder_thumbnail);
            name = itemView.findViewById(R.id.folder_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
