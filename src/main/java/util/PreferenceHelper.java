package util;

import android.content.Context;

public class PreferenceHelper {
    /** The counter the status adapters store under "ALL" in "PREFRENCE"; "" when unset. */
    public static String readCounter(Context context) {
        return context.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE).getString("ALL", "");
    }
}
