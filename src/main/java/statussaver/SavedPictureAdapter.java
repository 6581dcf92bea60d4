/*
 * Shows saved MediaItem files as picture cards in a RecyclerView, loading each with Glide, and
 * lets each card delete, share or open its file. Deleting removes the file from storage first and
 * then the row from the caller's list. Shares go through a FileProvider URI in a chooser, and a
 * tap opens ImageViewerActivity for .jpg paths or VIdeoViewerActivity for anything else. Delete
 * and share handlers end in advanceCounter, which stores a cycling number in SharedPreferences and
 * hands it as a string to each registered RefreshListener.
 */
package statussaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solletro.full.hdvideo.player.com.AppsData.Activities.MainActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.DrawerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.ImageViewerActivity;
import solletro.full.hdvideo.player.com.AppsData.StatusSaver.activity.VIdeoViewerActivity;
import solletro.full.hdvideo.player.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.MediaItem;
import util.PreferenceHelper;
import util.RefreshListener;

public class SavedPictureAdapter extends RecyclerView.Adapter<SavedPictureAdapter.SavedPictureHolder> {

    /**
     * Starts empty; callers add listeners, which notifyListeners calls in order with the latest
     * counter.
     */
    public List<RefreshListener> listeners;
    /**
     * A read value above this makes advanceCounter store 0 instead of the next number.
     */
    public int maxCycles = 6;
    String counter = "";
    private ArrayList<MediaItem> items;
    private Context context;

    public SavedPictureAdapter(Context context, ArrayList<MediaItem> imageModelArrayList) {
        new DrawerActivity();
        this.items = imageModelArrayList;
        this.context = context;
        listeners = new ArrayList<>();

    }

    public void saveCounter(int counter) {
        // Uses the same store as PictureAdapter, the string under ALL in the private PREFRENCE
        // file, committed synchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).edit();

        editor.putString("ALL", String.valueOf(counter));
        editor.commit();
    }

    public void deleteFile(String path, int position) {
        File file = new File(path);
        // A missing file returns silently, with no toast, and the row stays in the list.
        if (!file.exists()) {
            return;
        }
        if (file.delete()) {
            // The row is removed only after the file is gone, so a failed delete leaves the list
            // and storage matching.
            removeItem(position);
            Toast.makeText(context, "Delete Success", Toast.LENGTH_SHORT).show();
            System.out.println("file Deleted :" + path);
        } else {
            Toast.makeText(context, "Delete Failed", Toast.LENGTH_SHORT).show();
            System.out.println("file not Deleted :" + path);
        }
    }

    public void notifyListeners() {
        for (RefreshListener rl : listeners) {
            Log.v("KKKKKKKKK", "" + counter);
            rl.onRefresh(counter, context);
        }
    }

    @Override
    public void onBindViewHolder(SavedPictureHolder viewHolder, final int position) {
        Glide.with(context).load(items.get(position).getPath()).into(viewHolder.imageView);

    }

    @Override
    public SavedPictureHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        SavedPictureHolder imageHolder = new SavedPictureHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.whatsapp_item_saved_pictures, viewGroup, false));

        return imageHolder;
    }

    public void removeItem(int i) {
        // This also removes the item from the caller's list, since it is held by reference; the
        // range notice from i then makes the later rows rebind with their new positions.
        items.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, items.size());
    }

    public void advanceCounter() {
        int counter;
        if (PreferenceHelper.readCounter(context).length() > 0) {
            counter = Integer.parseInt(PreferenceHelper.readCounter(context));
            // Example: a read 6 saves and reports 7; a read 7 saves 0 but reports 7; a read 0
            // saves and reports 1.
            if (counter > maxCycles) {
                // the stored value restarts at 0, the listeners still get the read value
                saveCounter(0);
            } else {
                counter++;
                saveCounter(counter);
            }
        } else {
            counter = 1;
            saveCounter(counter);
        }
        // The local variable shadows the field, hence this.counter; notifyListeners reads it next.
        this.counter = String.valueOf(counter);
        notifyListeners();

    }

    public void shareFile(String type, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        // FileProvider needs the authority packageName.provider and throws
        // IllegalArgumentException for a path outside the folders it shares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds the row's views and handlers once; each handler resolves its item through
     * getAdapterPosition at click time.
     */
    public class SavedPictureHolder extends RecyclerView.ViewHolder {

        public LinearLayout deleteButton, shareButton;
        public CardView cardView;
        public ImageView imageView, shareImageButton, deleteImageButton;

        public SavedPictureHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.card_view_order_cancel);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            deleteButton = view.findViewById(R.id.btn_delete);
            shareButton = view.findViewById(R.id.btn_share);
            shareImageButton = view.findViewById(R.id.img_btn_share);
            deleteImageButton = view.findViewById(R.id.img_btn_delete);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        // Only ArrayIndexOutOfBoundsException is swallowed, and the counter then
                        // advances even though nothing was deleted; getAdapterPosition is read
                        // twice, once for the lookup and once for removeItem.
                        deleteFile(items.get(getAdapterPosition()).getPath(), getAdapterPosition());
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                    advanceCounter();
                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mediaModel = items.get(getAdapterPosition());
                    // Only .jpg and .mp4 paths are shared, and the counter advances either way.
                    if (mediaModel.getPath().endsWith(".jpg")) {
                        shareFile("image/jpg", mediaModel.getPath());
                    } else if (mediaModel.getPath().endsWith(".mp4")) {
                        shareFile("video/mp4", mediaModel.getPath());
                    }

                    advanceCounter();
                }
            });

            shareImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mediaModel = items.get(getAdapterPosition());
                    if (mediaModel.getPath().endsWith(".jpg")) {
                        shareFile("image/jpg", mediaModel.getPath());
                    } else if (mediaModel.getPath().endsWith(".mp4")) {
                        shareFile("video/mp4", mediaModel.getPath());
                    }
                    advanceCounter();
                }
            });

            deleteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        deleteFile(items.get(getAdapterPosition()).getPath(), getAdapterPosition());
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                    advanceCounter();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickCount is the static field PictureAdapter also uses; it rises on every
                    // tap, but only video taps check it. Example: with the count at 3, a video tap
                    // makes it 4 and, in a DrawerActivity, shows the ad before the viewer.
                    MainActivity.clickCount++;
                    MediaItem mediaModel = items.get(getAdapterPosition());
                    // Any path not ending in .jpg is treated as video, and atype is 0 here, while
                    // PictureAdapter sends 1.
                    if (mediaModel.getPath().endsWith(".jpg")) {


                        Intent intent = new Intent(context, ImageViewerActivity.class);
                        intent.putExtra("image", mediaModel.getPath());
                        intent.putExtra("type", "" + mediaModel.getType());
                        intent.putExtra("atype", "0");
                        context.startActivity(intent);
                    } else {


                        Intent intent = new Intent(context, VIdeoViewerActivity.class);
                        intent.putExtra("video", mediaModel.getPath());
                        intent.putExtra("type", "" + mediaModel.getType());
                        intent.putExtra("atype", "0");

                        if (MainActivity.clickCount % 2 == 0 && context instanceof DrawerActivity) {
                            ((DrawerActivity) context).showAdThenLaunch(intent);
                        } else {
                            context.startActivity(intent);
                        }
                    }

                }
            });

        }
    }
}
