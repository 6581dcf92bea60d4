/*
 * Creates Typeface objects from font resources, downloadable provider fonts and legacy families,
 * handing platform-specific work to one TypefaceCompatImpl chosen from the SDK level when the
 * class loads. Typefaces built from resources go into a shared memory cache keyed by resource
 * package name, id and style, and getCachedTypeface reads them back. Provider fonts are fetched
 * through FontRequestWorker, while resource fonts report their result to the optional callback
 * directly.
 */
package app.typeface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import app.cache.MemoryCache;
import app.provider.FontRequestWorker;
import app.res.FontFamily;
import app.res.FontResources;

@SuppressLint({"NewApi"})
public class TypefaceCompat {
    // Chosen once in the static block and shared by every call.
    private static final TypefaceCompatImpl IMPL;
    private static final MemoryCache<String, Typeface> typefaceCache = new MemoryCache<>(16);

    // picks the implementation matching the running platform version
    static {
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new TypefaceCompatApi29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            IMPL = new TypefaceCompatApi28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            IMPL = new TypefaceCompatApi26Impl();
        } else if (Build.VERSION.SDK_INT < 24 || !TypefaceCompatApi24Impl.isUsable()) {
            if (Build.VERSION.SDK_INT >= 21) {
                IMPL = new TypefaceCompatApi21Impl();
            } else {
                IMPL = new TypefaceCompatImpl();
            }
        } else {
            IMPL = new TypefaceCompatApi24Impl();
        }
    }

    public static Typeface createTypeface(Context context, Typeface family, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        } else if (Build.VERSION.SDK_INT < 21) {
            Typeface legacy = createFromLegacy(context, family, style);
            if (legacy != null) {
                return legacy;
            }
        }
        return Typeface.create(family, style);
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestWorker.FontInfo[] fonts, int style) {
        return IMPL.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    public static Typeface createFromFamilyEntry(Context context, FontFamily.FontFamilyEntry family, Resources resources, int id, int style, FontResources.FontResultCallback callback, Handler handler, boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (family instanceof FontFamily.ProviderFontFamilyEntry) {
            FontFamily.ProviderFontFamilyEntry providerEntry = (FontFamily.ProviderFontFamilyEntry) family;
            // For inflater requests, blocking follows the entry's fetch strategy being 0 and the
            // entry's timeout is passed. Otherwise the call blocks only when no callback was
            // given, and the timeout is -1.
            boolean isBlocking = isRequestFromLayoutInflator ? providerEntry.getFetchStrategy() == 0 : callback == null;
            typeface = FontRequestWorker.requestFont(context, providerEntry.getRequest(), callback, handler, isBlocking, isRequestFromLayoutInflator ? providerEntry.getTimeout() : -1, style);
        } else {
            typeface = IMPL.createFromResourceEntry(context, (FontFamily.ResourceFontFamilyEntry) family, resources, style);
            // Resource fonts are loaded synchronously above, so the callback is notified right
            // away, with the given handler passed along.
            if (callback != null) {
                if (typeface != null) {
                    callback.notifyRetrieved(typeface, handler);
                } else {
                    callback.notifyFailed(-3, handler);
                }
            }
        }
        // Only non-null results are cached, so a failed load leaves no entry behind.
        if (typeface != null) {
            typefaceCache.put(createResourceKey(resources, id, style), typeface);
        }
        return typeface;
    }

    // The typeface is cached under the key built from the Resources, id and style.
    public static Typeface createFromResources(Context context, Resources resources, int id, String path, int style) {
        Typeface typeface = IMPL.createFromResourcesFile(context, resources, id, path, style);
        if (typeface != null) {
            typefaceCache.put(createResourceKey(resources, id, style), typeface);
        }
        return typeface;
    }

    private static String createResourceKey(Resources resources, int id, int style) {
        // For example, id 0x7f080001 with style 1 in package "pkg" gives "pkg-2131230721-1". Style
        // is part of the key, so each style of the same resource is cached separately.
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    public static Typeface getCachedTypeface(Resources resources, int id, int style) {
        return typefaceCache.get(createResourceKey(resources, id, style));
    }

    // Returns null when IMPL finds no resource family for this typeface, which lets createTypeface
    // fall back to Typeface.create.
    private static Typeface createFromLegacy(Context context, Typeface family, int style) {
        FontFamily.ResourceFontFamilyEntry entry = IMPL.findFontFamily(family);
        if (entry == null) {
            return null;
        }
        return IMPL.createFromResourceEntry(context, entry, context.getResources(), style);
    }
}
