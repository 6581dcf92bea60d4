package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen theme's index, 0 to 6 in the order of the theme dialog, kept in SharedPreferences;
 * 0 (Dark) until one is chosen.
 */
public class ThemeManager {
    private static final String PREFS = "theme";
    private static final String KEY_THEME_INDEX = "themeIndex";

    private final SharedPreferences prefs;

    public ThemeManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getThemeIndex() {
        return prefs.getInt(KEY_THEME_INDEX, 0);
    }

    public void setThemeIndex(int index) {
        prefs.edit().putInt(KEY_THEME_INDEX, index).apply();
    }
}
