/*
 * Binds each row's text through label, which subclasses may override, and has Glide load a
 * thumbnail from the video's file path. A tap reports the row's adapter position to the listener.
 * Filtering runs in two steps: performFiltering builds the matches from a snapshot, and
 * publishResults copies them into the caller's list. Matching always uses the title, even when
 * label shows something else, as it does in FolderAdapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.models.VideoItem;

/**
 * A row per video: its thumbnail and title. The filter narrows the very list the adapter was
 * given, so a caller's list.get(position) is the row that was tapped; the full list is kept aside
 * from the first filter on, to filter again.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements Filterable {

    public interface VideoClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<VideoItem> videos;
    /**
     * Null until the first filter runs. From then on it is a snapshot of videos taken at that
     * moment, and every later query searches this snapshot, not the current list.
     */
    private List<VideoItem> allVideos;
    /**
     * May be null; a tap is then ignored.
     */
    private VideoClickListener listener;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnItemClickListener(VideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.title.setText(label(video));
        // Glide is given the file path, so the thumbnail comes from the video file itself.
        Glide.with(context).load(video.getPath()).into(holder.thumbnail);
    }

    /** The text of a row. */
    protected String label(VideoItem video) {
        return video.getTitle();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The snapshot must be taken before publishResults first clears videos; otherwise
                // the items filtered out by one query could never come back.
                if (allVideos == null) {
                    allVideos = new ArrayList<>(videos);
                }
                // A null constraint becomes "", which every title contains, so clearing the query
                // restores every item that has a title. Example: "Cat" becomes "cat", and "My
                // Cats.mp4" lowercases to "my cats.mp4", which contains it.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList<VideoItem> matches = new ArrayList<>();
                for (VideoItem video : allVideos) {
                    // Items with a null title are dropped from every result, even for an empty
                    // query.
                    if (video.getTitle() != null && video.getTitle().toLowerCase(Locale.ROOT).contains(query)) {
                        matches.add(video);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced in place rather than swapped for a new one, so the caller's
                // list keeps matching the rows shown.
                videos.clear();
                videos.addAll((List<VideoItem>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            title = itemView.findViewById(R.id.video_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while a layout is pending or after the row has been
                    // removed, and such taps are dropped.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
