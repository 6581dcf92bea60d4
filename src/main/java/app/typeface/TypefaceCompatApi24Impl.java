package app.typeface;

/**
 * API 24 and 25 could build a family in memory only through the hidden android.graphics.FontFamily,
 * which this code does not reach into; so it is never usable and those versions take the API 21
 * path.
 */
class TypefaceCompatApi24Impl extends TypefaceCompatApi21Impl {
    static boolean isUsable() {
        return false;
    }
}
