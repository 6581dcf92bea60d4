/*
 * Binds a list of MediaItem paths into picture cards in a RecyclerView, loading each image with
 * Glide, and wires each card's buttons to copy, share or open that item. Copies go through
 * copyRecursive and copyFile into a folder chosen by the item's type, shares go through a
 * FileProvider URI in a chooser, and a card tap opens ImageViewerActivity. Most button actions end
 * in advanceCounter, which stores a cycling number in SharedPreferences and passes it as a string
 * to every registered RefreshListener. The adapter holds the caller's list and context, and each
 * button handler looks up its item by the row's current adapter position at click time.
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
import solletro.full.hdvideo.player.com.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import model.MediaItem;
import util.PreferenceHelper;
import util.RefreshListener;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    /**
     * Starts empty; callers add listeners, and notifyListeners calls them in list order with the
     * latest counter.
     */
    public List<RefreshListener> listeners;
    /**
     * Threshold used by advanceCounter: a read value above it makes the stored value restart at 0.
     */
    public int maxCycles = 6;
    /**
     * String form of the last value advanceCounter computed; it stays empty until that method's
     * first call.
     */
    String counter = "";
    private ArrayList<MediaItem> items;
    private Context context;

    public PictureAdapter(Context context, ArrayList<MediaItem> imageModelArrayList) {
        new DrawerActivity();
        // The caller's list is held by reference, so changes the caller makes to it show up here
        // too.
        this.items = imageModelArrayList;
        this.context = context;
        listeners = new ArrayList<>();

    }

    public void saveCounter(int counter) {
        // Writes the value as a string under ALL in the private PREFRENCE file; commit writes
        // synchronously before returning.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).edit();

        editor.putString("ALL", String.valueOf(counter));
        editor.commit();
    }

    /**
     * The parent folder and an empty destination file are created before copying. Anything thrown
     * inside the try is printed and rethrown as the declared IOException, after an empty
     * destination is removed.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        // These steps run outside the try, so an IOException from createNewFile reaches the caller
        // unwrapped, and a destination with no parent folder fails here with a
        // NullPointerException.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source;
        try {
            source = (new FileInputStream(sourceFile)).getChannel();

            try {
                FileChannel destination = (new FileOutputStream(destFile)).getChannel();

                try {
                    // Opening the FileOutputStream truncates the destination, then transferFrom
                    // writes source.size() bytes into it from position 0, so any old contents are
                    // replaced.
                    destination.transferFrom(source, 0L, source.size());
                    Toast.makeText(context, "Picture Saved", Toast.LENGTH_SHORT).show();
                } finally {
                    if (source != null) {
                        source.close();
                    }

                    if (destination != null) {
                        destination.close();
                    }
                }

            } finally {
                if (source != null) {
                    source.close();
                }

            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            if (destFile.length() == 0) {
                destFile.delete();
            }
            throw new IOException(ex);
        }
    }

    /**
     * A file is copied into destPath under its own name, and a directory becomes a same-named
     * subfolder that is filled recursively. Example: /a/x.jpg with /d/ gives /d/x.jpg. If list()
     * returns null, the loop throws and the catch prints it. Returns false when anything thrown
     * was caught, so the file was not copied.
     */
    public boolean copyRecursive(String sourcePath, String destPath) {
        try {
            File sourceLocation = new File(sourcePath);
            // The target keeps the source's name under destPath; for a directory it becomes the
            // folder its children are copied into.
            File targetLocation = new File(destPath, sourceLocation.getName());

            if (sourceLocation.isDirectory()) {
                String[] children = sourceLocation.list();
                for (int i = 0; i < children.length; i++) {
                    File sourceChild = new File(sourceLocation, children[i]);
                    // The nested call's result is ignored, so a failed child copy still leaves
                    // this call returning true.
                    copyRecursive(sourceChild.getPath(), targetLocation.getPath());
                }
            } else {
                copyFile(sourceLocation, targetLocation);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void notifyListeners() {
        for (RefreshListener rl : listeners) {
            Log.v("KKKKKKKKK", "" + counter);
            // Each listener receives the same counter string and this adapter's context.
            rl.onRefresh(counter, context);
        }
    }

    @Override
    public void onBindViewHolder(PictureHolder viewHolder, final int position) {
        // Glide loads the path asynchronously into the card's image view, and a recycled holder's
        // new request replaces its old one.
        Glide.with(context).load(items.get(position).getPath()).into(viewHolder.imageView);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for its layout params.
        PictureHolder imageHolder = new PictureHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.whatsapp_item_pictures, viewGroup, false));
        return imageHolder;
    }

    public void advanceCounter() {
        int counter;
        // An empty stored string means there is no count yet, and a non-numeric one makes parseInt
        // throw NumberFormatException.
        if (PreferenceHelper.readCounter(context).length() > 0) {
            counter = Integer.parseInt(PreferenceHelper.readCounter(context));
            // Example: a read 6 is not above 6, so 7 is saved and reported; a read 7 saves 0 but
            // still reports 7; a read 0 saves and reports 1.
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
        // The local variable shadows the field, so this.counter is needed to publish the result
        // before the listeners run.
        this.counter = String.valueOf(counter);
        notifyListeners();

    }

    public void shareFile(String type, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        // The authority is the package name plus .provider, and FileProvider throws
        // IllegalArgumentException for a path outside the folders that provider shares.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once and attaches every click handler here; because each handler
     * reads getAdapterPosition when clicked, it acts on the item currently in that row.
     */
    public class PictureHolder extends RecyclerView.ViewHolder {

        public LinearLayout downloadButton, shareButton;
        public CardView cardView;
        public ImageView imageView, shareImageButton, downloadImageButton;

        public PictureHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.card_view_order_cancel);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            downloadButton = view.findViewById(R.id.btn_download);
            shareButton = view.findViewById(R.id.btn_share);
            shareImageButton = view.findViewById(R.id.img_btn_share);
            downloadImageButton = view.findViewById(R.id.img_btn_download);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mediaItem = items.get(getAdapterPosition());

                    String DirLocation = "";
                    // Types 0, 1 and 2 pick fixed folders under /storage/emulated/0; any other
                    // type leaves the empty string, and copyRecursive then gets an empty destPath.
                    if (mediaItem.getType() == 0) {
                        DirLocation = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
                    } else if (mediaItem.getType() == 1) {
                        DirLocation = "/storage/emulated/0/WhatsAppStatusesDir/Media/GWAActivity/";
                    } else if (mediaItem.getType() == 2) {
                        DirLocation = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsAppBusiness/";
                    }
                    // Shows the source path and advances the counter only when the copy succeeded.
                    if (copyRecursive(mediaItem.getPath(), DirLocation)) {
                        // The toast shows the source path, not the place the copy went.
                        Toast.makeText(context, mediaItem.getPath(), Toast.LENGTH_SHORT).show();

                        advanceCounter();
                    }
                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mediaModel = items.get(getAdapterPosition());
                    // Only paths ending in .jpg or .mp4 are shared, with the MIME type picked from
                    // the extension, and the counter advances either way.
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
                    // As with shareButton, a matching extension is shared and the counter advances
                    // regardless.
                    if (mediaModel.getPath().endsWith(".jpg")) {
                        shareFile("image/jpg", mediaModel.getPath());
                    } else if (mediaModel.getPath().endsWith(".mp4")) {
                        shareFile("video/mp4", mediaModel.getPath());
                    }
                    advanceCounter();
                }
            });

            // Unlike downloadButton, this handler ignores copyRecursive's result, copies only .jpg
            // and .mp4 paths, and always advances the counter.
            downloadImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mediaModel = items.get(getAdapterPosition());
                    String DirLocation = "";
                    if (mediaModel.getType() == 0) {
                        DirLocation = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsApp/";
                    } else if (mediaModel.getType() == 1) {
                        DirLocation = "/storage/emulated/0/WhatsAppStatusesDir/Media/GWAActivity/";
                    } else if (mediaModel.getType() == 2) {
                        DirLocation = "/storage/emulated/0/WhatsAppStatusesDir/Media/WhatsAppBusiness/";
                    }

                    if (mediaModel.getPath().endsWith(".jpg")) {
                        // The media scan is requested for DirLocation plus getName() plus the
                        // extension, while copyRecursive names the copy after the source file, so
                        // the two match only when getName() is the source's base name.
                        copyRecursive(mediaModel.getPath(), DirLocation);
                        String name = mediaModel.getName();
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(DirLocation + name + ".jpg"))));
                    } else if (mediaModel.getPath().endsWith(".mp4")) {
                        copyRecursive(mediaModel.getPath(), DirLocation);
                        String name = mediaModel.getName();
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(DirLocation + name + ".mp4"))));
                    }

                    advanceCounter();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickCount is a static field that SavedPictureAdapter also increments, so
                    // taps in either adapter move the same count. Example: a tap that makes it 1
                    // starts the viewer at once, and one that makes it 2 goes through
                    // showAdThenLaunch when the context is a DrawerActivity.
                    MainActivity.clickCount++;
                    MediaItem mediaModel = items.get(getAdapterPosition());
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("image", mediaModel.getPath());
                    intent.putExtra("type", "" + mediaModel.getType());
                    // atype is 1 here, while SavedPictureAdapter sends 0 to the same viewer.
                    intent.putExtra("atype", "1");

                    // Only a DrawerActivity shows the ad first; other screens start the intent directly.
                    if (MainActivity.clickCount % 2 == 0 && context instanceof DrawerActivity) {
                        ((DrawerActivity) context).showAdThenLaunch(intent);
                    } else {
                        context.startActivity(intent);
                    }

                }
            });

        }
    }
}
