/*
 * Shows a list of MoreAppItem as cells inflated from more_app_item. Each bind sets the name, has
 * Glide load the image into the icon, and sets a tap listener that sends an ACTION_VIEW intent for
 * the link. When no installed activity can open that link, a long toast is shown and the app keeps
 * running. The adapter reads the caller's list object directly rather than a copy, so the caller
 * owns it and must notify the adapter after changing it.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import solletro.full.hdvideo.player.com.R;

import java.util.ArrayList;

import ads.MoreAppItem;

/** A grid cell per app: its icon and name; a tap opens its link. */
public class ExitAppAdapter extends RecyclerView.Adapter<ExitAppAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MoreAppItem> apps;

    public ExitAppAdapter(Context context, ArrayList<MoreAppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener below can capture this item. A new listener is set on every bind,
        // so a recycled cell always opens the app it shows now.
        final MoreAppItem app = apps.get(position);
        holder.name.setText(app.getName());
        Glide.with(context).load(app.getImage()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per inflated cell, and each later bind reuses them.
            icon = itemView.findViewById(R.id.more_app_icon);
            name = itemView.findViewById(R.id.more_app_name);
        }
    }
}
