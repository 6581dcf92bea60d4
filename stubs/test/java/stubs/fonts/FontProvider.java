/*
 * Stand-in for a font provider, which on a device is another app: it serves the font files a
 * test hands it, for the query they are served under, with the columns of
 * android.provider.FontsContract. Tests register it under AUTHORITY.
 */
package stubs.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FontProvider extends ContentProvider {
    public static final String AUTHORITY = "stubs.fonts";

    private static final List<Object[]> fonts = new ArrayList<>();
    private static final List<File> files = new ArrayList<>();

    /** Serves font for query; returns the uri of its file. */
    public static Uri serve(String query, File font, int weight, boolean italic) {
        files.add(font);
        long id = files.size();
        fonts.add(new Object[]{id, id, 0, null, weight, italic ? 1 : 0, Columns.RESULT_CODE_OK, query});
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/file"), id);
    }

    public static void clear() {
        fonts.clear();
        files.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX,
                Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
        for (Object[] font : fonts) {
            // A row matches only when the first selection argument equals the query its font was
            // served under; null selection arguments match nothing, and the projection and sort
            // order are ignored.
            if (selectionArgs != null && font[7].equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{font[0], font[1], font[2], font[3], font[4], font[5], font[6]});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Ids start at 1, so id n maps to file n-1, and the mode is ignored: files always open
        // read-only.
        int index = (int) ContentUris.parseId(uri) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
