/*
 * Tests how TypefaceCompat builds a Typeface: from the platform, from font rows that a content
 * provider serves, from font-family entries backed by resources or by a provider request, and from
 * a font resource with caching. setUp copies two serif fonts to temporary files and registers
 * FontProvider under a package signed with CERTIFICATE. It also clears the FontsContractCompat
 * cache. A typeface cannot be identified directly, so the checks compare text widths measured with
 * Paint, where the bold and regular files differ.
 */
package app.typeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import app.provider.FontRequestWorker;
import app.res.FontFamily;
import app.res.FontResources;
import solletro.full.hdvideo.player.com.R;
import stubs.fonts.FontProvider;
import testing.Library;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypefaceCompatTest {
    /**
     * These bytes are both the installed package's signature and the certificate each FontRequest
     * lists, which lets provider requests pass the signature check.
     */
    static final byte[] CERTIFICATE = "stand-in font provider".getBytes();
    Context context;
    Resources resources;
    File regular, bold;

    /**
     * Records which callback fired; failure is an Integer so that null means no failure was
     * reported.
     */
    static class Heard extends FontResources.FontResultCallback {
        Typeface typeface;
        Integer failure;

        @Override
        public void onFontRetrieved(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            failure = reason;
        }
    }

    File copy(String name) throws Exception {
        // The fonts are copied out of test resources because Typeface.createFromFile and
        // FontProvider.serve take a File.
        File file = File.createTempFile("font", ".ttf");
        try (InputStream in = getClass().getResourceAsStream("/typeface/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resources = context.getResources();
        regular = copy("DejaVuSerif.ttf");
        bold = copy("DejaVuSerif-Bold.ttf");
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FontProvider.AUTHORITY;
        provider.packageName = FontProvider.AUTHORITY;
        provider.name = FontProvider.class.getName();
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = FontProvider.AUTHORITY;
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = FontProvider.AUTHORITY;
        fonts.providers = new ProviderInfo[]{provider};
        fonts.signatures = new Signature[]{new Signature(CERTIFICATE)};
        // Installing the package lets the provider lookup find the authority and check its
        // signature; setupContentProvider then makes the content URIs resolve.
        shadowOf(context.getPackageManager()).installPackage(fonts);
        Robolectric.setupContentProvider(FontProvider.class, FontProvider.AUTHORITY);
        FontsContractCompat.resetCache();
    }

    @After
    public void tearDown() {
        // Drops the files serve registered so they do not carry into the next test.
        FontProvider.clear();
    }

    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        // With NATIVE graphics mode, measurement uses the real font outlines, so different faces
        // give different widths.
        return paint.measureText("Typeface width");
    }

    FontRequestWorker.FontInfo info(Uri uri, int weight) {
        // Only the URI and the weight vary; the other fields stay fixed at 0 and false.
        return new FontRequestWorker.FontInfo(uri, 0, weight, false, 0);
    }

    @Test
    public void createTypefaceGivesThePlatformTypefaceAndRefusesANullContext() {
        // assertSame passes only if TypefaceCompat returns the platform's own instance rather than
        // building one.
        assertSame(Typeface.create(Typeface.SERIF, Typeface.BOLD), TypefaceCompat.createTypeface(context, Typeface.SERIF, Typeface.BOLD));
        try {
            TypefaceCompat.createTypeface(null, Typeface.SERIF, Typeface.BOLD);
            fail("a null context is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void fontInfoTakesTheFontNearestTheStyleAndGivesNullWhenItCannotRead() {
        FontRequestWorker.FontInfo[] fonts = {info(FontProvider.serve("serif", regular, 400, false), 400),
                info(FontProvider.serve("serif", bold, 700, false), 700)};
        float boldWidth = width(Typeface.createFromFile(bold));
        float regularWidth = width(Typeface.createFromFile(regular));
        assertNotEquals(regularWidth, boldWidth, 0.01f);
        // With both weights offered, BOLD takes the 700 entry and NORMAL the 400 entry.
        assertEquals(boldWidth, width(TypefaceCompat.createFromFontInfo(context, null, fonts, Typeface.BOLD)), 0.01f);
        assertEquals(regularWidth, width(TypefaceCompat.createFromFontInfo(context, null, fonts, Typeface.NORMAL)), 0.01f);

        CancellationSignal cancelled = new CancellationSignal();
        cancelled.cancel();
        // An already-cancelled signal gives null instead of a typeface.
        assertNull(TypefaceCompat.createFromFontInfo(context, cancelled, fonts, Typeface.BOLD));
        // serve never returned this URI, so the provider cannot open it and the result is null.
        FontRequestWorker.FontInfo[] missing = {info(Uri.parse("content://" + FontProvider.AUTHORITY + "/file/99"), 400)};
        assertNull(TypefaceCompat.createFromFontInfo(context, null, missing, Typeface.NORMAL));
    }

    @Test
    public void resourceEntryLoadsNotifiesOnTheHandlerAndCaches() {
        Handler main = new Handler(Looper.getMainLooper());
        FontFamily.ResourceFontFamilyEntry family = new FontFamily.ResourceFontFamilyEntry(new FontFamily.FontFileResourceEntry[]{
                new FontFamily.FontFileResourceEntry(R.font.dejavu_serif, 400, false, 0)});
        Heard heard = new Heard();
        // The family loads synchronously and is returned, but the callback is posted to the main
        // handler, so heard stays empty until the looper is idled.
        Typeface loaded = TypefaceCompat.createFromFamilyEntry(context, family, resources, R.font.dejavu_serif, Typeface.ITALIC, heard, main, false);
        assertNotNull(loaded);
        assertNull(heard.typeface);
        Library.idle();
        assertSame(loaded, heard.typeface);
        // The result is cached under the resources, the id and the requested ITALIC style.
        assertSame(loaded, TypefaceCompat.getCachedTypeface(resources, R.font.dejavu_serif, Typeface.ITALIC));

        FontFamily.ResourceFontFamilyEntry broken = new FontFamily.ResourceFontFamilyEntry(new FontFamily.FontFileResourceEntry[]{
                new FontFamily.FontFileResourceEntry(R.mipmap.banner, 400, false, 0)});
        heard = new Heard();
        assertNull(TypefaceCompat.createFromFamilyEntry(context, broken, resources, R.mipmap.banner, Typeface.NORMAL, heard, main, false));
        Library.idle();
        // The failure code reaches the callback only after idling, and no cache entry is left for
        // the failed load.
        assertEquals(Integer.valueOf(-3), heard.failure);
        assertNull(TypefaceCompat.getCachedTypeface(resources, R.mipmap.banner, Typeface.NORMAL));
    }

    @Test
    public void providerEntryFetchesBlockingOrNotAndItsCallbackHears() throws Exception {
        // Only the bold file is served for serif, so every successful fetch below must measure as
        // bold.
        FontProvider.serve("serif", bold, 700, false);
        FontRequest request = new FontRequest(FontProvider.AUTHORITY, FontProvider.AUTHORITY, "serif",
                Collections.singletonList(Collections.singletonList(CERTIFICATE)));
        Handler main = new Handler(Looper.getMainLooper());
        float boldWidth = width(Typeface.createFromFile(bold));

        // Blocking: from the layout inflater with fetch strategy 0 it waits up to the entry's
        // timeout; without a callback it waits as long as it takes.
        Typeface blocking = TypefaceCompat.createFromFamilyEntry(context, new FontFamily.ProviderFontFamilyEntry(request, 0, 5000),
                resources, R.font.dejavu_serif, Typeface.BOLD, new Heard(), main, true);
        assertEquals(boldWidth, width(blocking), 0.01f);
        // Clearing the cache between fetches makes each request reach the provider again.
        FontsContractCompat.resetCache();
        assertEquals(boldWidth, width(TypefaceCompat.createFromFamilyEntry(context,
                new FontFamily.ProviderFontFamilyEntry(request, 1, 5000), resources, R.font.dejavu_serif, Typeface.BOLD, null, main, false)), 0.01f);

        FontsContractCompat.resetCache();
        Heard heard = new Heard();
        // Strategy 1 from the inflater, with a callback, does not block: null now, and the
        // typeface arrives later through heard.
        assertNull(TypefaceCompat.createFromFamilyEntry(context, new FontFamily.ProviderFontFamilyEntry(request, 1, 5000),
                resources, R.font.dejavu_serif, Typeface.BOLD, heard, main, true));
        waitFor(heard);
        assertEquals(boldWidth, width(heard.typeface), 0.01f);

        FontRequest unknown = new FontRequest(FontProvider.AUTHORITY, FontProvider.AUTHORITY, "sans",
                Collections.singletonList(Collections.singletonList(CERTIFICATE)));
        heard = new Heard();
        // The provider never served this family, so the call gives null and the callback later
        // gets some failure reason.
        assertNull(TypefaceCompat.createFromFamilyEntry(context, new FontFamily.ProviderFontFamilyEntry(unknown, 0, 5000),
                resources, R.font.dejavu_serif, Typeface.NORMAL, heard, main, false));
        waitFor(heard);
        assertNotNull(heard.failure);
    }

    static void waitFor(Heard heard) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about two seconds, idling the main looper each
        // time so posted callbacks run; on timeout it returns quietly and leaves the next
        // assertion to fail.
        for (int i = 0; i < 200 && heard.typeface == null && heard.failure == null; i++) {
            Thread.sleep(10);
            Library.idle();
        }
    }

    @Test
    public void resourcesLoadIsCachedForTheSameResourcesIdAndStyleAndAFailureIsNot() {
        Typeface loaded = TypefaceCompat.createFromResources(context, resources, R.font.dejavu_serif, "res/font/dejavu_serif.ttf", Typeface.NORMAL);
        assertEquals(width(Typeface.createFromFile(regular)), width(loaded), 0.01f);
        // A successful load is cached under NORMAL; the next line shows that no entry exists for
        // another style value.
        assertSame(loaded, TypefaceCompat.getCachedTypeface(resources, R.font.dejavu_serif, Typeface.NORMAL));
        assertNull(TypefaceCompat.getCachedTypeface(resources, R.font.dejavu_serif, 7));
        // An image resource cannot be read as a font: the call returns null and leaves no cache
        // entry.
        assertNull(TypefaceCompat.createFromResources(context, resources, R.mipmap.ic_launcher, "res/mipmap/ic_launcher.png", Typeface.NORMAL));
        assertNull(TypefaceCompat.getCachedTypeface(resources, R.mipmap.ic_launcher, Typeface.NORMAL));
    }
}
