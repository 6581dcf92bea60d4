package adapter;

import android.content.Context;

import java.util.ArrayList;

import ads.MoreAppItem;

/** The second screen's grid: the same cells as the exit screen's. */
public class SecondAppAdapter extends ExitAppAdapter {
    public SecondAppAdapter(Context context, ArrayList<MoreAppItem> apps) {
        super(context, apps);
    }
}
