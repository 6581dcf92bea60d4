package util;

import android.content.Context;

/** Told by the status adapters after a download, delete or share, with the counter they stored. */
public interface RefreshListener {
    void onRefresh(String counter, Context context);
}
