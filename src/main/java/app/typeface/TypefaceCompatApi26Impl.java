/*
 * Picks the single font nearest to the style, opens its uri read-only and builds the typeface from
 * the descriptor, without the temporary copy the base class makes. Any failure gives null.
 */
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import app.provider.FontRequestWorker;

/** API 26: Typeface.Builder loads a provider's font straight from its file descriptor. */
class TypefaceCompatApi26Impl extends TypefaceCompatApi21Impl {
    @Override
    Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestWorker.FontInfo[] fonts, int style) {
        // -1 when fonts is empty.
        int best = nearest(fonts, style);
        if (best < 0) {
            return null;
        }
        FontRequestWorker.FontInfo font = fonts[best];
        // cancellationSignal can abandon the open. A cancel surfaces as
        // OperationCanceledException, a RuntimeException, which the catch below turns into null.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.getUri(), "r", cancellationSignal)) {
            return pfd == null ? null : new Typeface.Builder(pfd.getFileDescriptor()).setWeight(font.getWeight())
                    .setItalic(font.isItalic()).setTtcIndex(font.getTtcIndex()).build();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
