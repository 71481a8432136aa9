/*
 * A content provider whose only real operation is opening a file: every URI, whatever its path,
 * opens the same file in the app's private files directory, with the mode the caller asks for.
 * Query and insert return null, delete and update report zero rows, and the type is always
 * image/jpeg.
 */
package apps.goshi.independenceday.frames.utilities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the camera's photo when external storage is not mounted: a camera app writes to
 * internalStorageUri, which opens files/temp_photo.jpg, the file MainActivity crops then.
 */
public class FallbackUris extends ContentProvider {

    public static final Uri internalStorageUri =
            Uri.parse("content://apps.goshi.independenceday.frames.fallback/temp_photo.jpg");

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri argument is not consulted; parseMode turns mode strings such as r, w or rw into
        // open flags, and opening a missing file for reading throws FileNotFoundException.
        return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "temp_photo.jpg"),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
