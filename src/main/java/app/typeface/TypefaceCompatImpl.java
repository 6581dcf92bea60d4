package app.typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import app.provider.FontRequestWorker;
import app.res.FontFamily;

/**
 * What every version can do: take the font nearest to the style asked for, copy it into a
 * temporary file and load it from there. Remembers which resource family each typeface came from.
 */
class TypefaceCompatImpl {
    private final Map<Typeface, FontFamily.ResourceFontFamilyEntry> families =
            Collections.synchronizedMap(new WeakHashMap<Typeface, FontFamily.ResourceFontFamilyEntry>());

    /** The resource family typeface was created from, or null. */
    FontFamily.ResourceFontFamilyEntry findFontFamily(Typeface typeface) {
        return typeface == null ? null : families.get(typeface);
    }

    Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestWorker.FontInfo[] fonts, int style) {
        int best = nearest(fonts, style);
        if (best < 0 || (cancellationSignal != null && cancellationSignal.isCanceled())) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(fonts[best].getUri())) {
            return in == null ? null : createFromStream(context, in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    Typeface createFromResourceEntry(Context context, FontFamily.ResourceFontFamilyEntry family, Resources resources, int style) {
        FontFamily.FontFileResourceEntry[] entries = family.getEntries();
        int[] weights = new int[entries.length];
        boolean[] italics = new boolean[entries.length];
        for (int i = 0; i < entries.length; i++) {
            weights[i] = entries[i].getWeight();
            italics[i] = entries[i].isItalic();
        }
        int best = nearest(weights, italics, style);
        Typeface typeface = best < 0 ? null : createFromResourcesFile(context, resources, entries[best].getResourceId(), null, style);
        if (typeface != null) {
            families.put(typeface, family);
        }
        return typeface;
    }

    Typeface createFromResourcesFile(Context context, Resources resources, int id, String path, int style) {
        try (InputStream in = resources.openRawResource(id)) {
            return createFromStream(context, in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Loads the font in from a temporary copy in the cache folder, deleted afterwards. */
    static Typeface createFromStream(Context context, InputStream in) throws IOException {
        File file = File.createTempFile("font", ".ttf", context.getCacheDir());
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return Typeface.createFromFile(file);
        } finally {
            file.delete();
        }
    }

    static int nearest(FontRequestWorker.FontInfo[] fonts, int style) {
        int[] weights = new int[fonts.length];
        boolean[] italics = new boolean[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            weights[i] = fonts[i].getWeight();
            italics[i] = fonts[i].isItalic();
        }
        return nearest(weights, italics, style);
    }

    /**
     * The index of the font nearest to style (Typeface.BOLD wants weight 700, else 400): the
     * closest weight, and the italic that style asks for on a tie. -1 when there is none.
     */
    static int nearest(int[] weights, boolean[] italics, int style) {
        int wantedWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean wantedItalic = (style & Typeface.ITALIC) != 0;
        int best = -1;
        int bestScore = Integer.MAX_VALUE;
        for (int i = 0; i < weights.length; i++) {
            int score = Math.abs(weights[i] - wantedWeight) * 2 + (italics[i] == wantedItalic ? 0 : 1);
            if (score < bestScore) {
                best = i;
                bestScore = score;
            }
        }
        return best;
    }
}
