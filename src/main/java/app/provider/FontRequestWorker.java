package app.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.res.FontResources;

/** Fetches fonts from a font provider through androidx's FontsContractCompat. */
public class FontRequestWorker {
    /** A font file a provider hands out: its uri, index in a collection, weight and italic. */
    public static class FontInfo extends FontsContractCompat.FontInfo {
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            super(uri, ttcIndex, weight, italic, resultCode);
        }
    }

    /**
     * Blocking, waits up to timeout ms (-1: no limit) and returns the typeface; otherwise returns
     * null at once and the callback hears the result on handler.
     */
    public static Typeface requestFont(Context context, FontRequest request, FontResources.FontResultCallback callback,
                                       Handler handler, boolean isBlocking, int timeout, int style) {
        return FontsContractCompat.getFontSync(context, request, callback, handler, isBlocking, timeout, style);
    }
}
