/*
 * Unlike the base class, this does not choose one font itself. It adds every font that loads to an
 * android.graphics.fonts.FontFamily, then CustomFallbackBuilder, given the wanted FontStyle, lets
 * the platform match. add starts a builder from the first font and appends the rest, and build
 * returns null when no font went in.
 */
package app.typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import app.provider.FontRequestWorker;
import app.res.FontFamily;

/**
 * API 29: every font of a family goes into one platform font family, and the platform picks the
 * one nearest to the style asked for.
 */
class TypefaceCompatApi29Impl extends TypefaceCompatApi28Impl {
    @Override
    Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestWorker.FontInfo[] fonts, int style) {
        // Stays null until a font loads; if every uri fails, build returns null.
        android.graphics.fonts.FontFamily.Builder family = null;
        for (FontRequestWorker.FontInfo font : fonts) {
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.getUri(), "r", cancellationSignal)) {
                if (pfd != null) {
                    // A font that throws, including one rejected by addFont, is skipped alone, and
                    // the others still form the family.
                    family = add(family, new Font.Builder(pfd).setWeight(font.getWeight())
                            .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.getTtcIndex()).build());
                }
            } catch (IOException | RuntimeException e) {
                // An unreadable or cancelled font is left out.
            }
        }
        return build(family, style);
    }

    /**
     * Overrides the base method without calling it, so the resulting typeface is not recorded for
     * findFontFamily.
     */
    @Override
    Typeface createFromResourceEntry(Context context, FontFamily.ResourceFontFamilyEntry entry, Resources resources, int style) {
        android.graphics.fonts.FontFamily.Builder family = null;
        try {
            for (FontFamily.FontFileResourceEntry file : entry.getEntries()) {
                family = add(family, new Font.Builder(resources, file.getResourceId()).setWeight(file.getWeight())
                        .setSlant(file.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(file.getTtcIndex()).build());
            }
        } catch (IOException | RuntimeException e) {
            // Unlike the provider path, one failing file drops the whole family.
            return null;
        }
        return build(family, style);
    }

    @Override
    Typeface createFromResourcesFile(Context context, Resources resources, int id, String path, int style) {
        try {
            // A one-font family from the resource id; path is not read.
            return build(add(null, new Font.Builder(resources, id).build()), style);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static android.graphics.fonts.FontFamily.Builder add(android.graphics.fonts.FontFamily.Builder family, Font font) {
        // FontFamily.Builder has no empty constructor, so the first font creates it. addFont
        // throws IllegalArgumentException when a font with the same style is already in the
        // family; two entries both at weight 400 and upright hit this.
        return family == null ? new android.graphics.fonts.FontFamily.Builder(font) : family.addFont(font);
    }

    private static Typeface build(android.graphics.fonts.FontFamily.Builder family, int style) {
        if (family == null) {
            return null;
        }
        // Example: style BOLD|ITALIC asks for weight 700, italic; style 0 asks for 400, upright.
        FontStyle wanted = new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        return new Typeface.CustomFallbackBuilder(family.build()).setStyle(wanted).build();
    }
}
