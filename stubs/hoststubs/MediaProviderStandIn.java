// Stand-in for the device's media provider, for the Robolectric host: answers the images
// collection (MediaStore.Images.Media.EXTERNAL_CONTENT_URI) from the image files really on
// external storage, so what the app saves is what its album lists. Registered for authority
// "media" with Robolectric.setupContentProvider, in place of Robolectric's own.
package hoststubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class MediaProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT, _display_name TEXT)");
        return true;
    }

    // Brings the table in step with the files: rows of files gone are dropped, and image files
    // not seen before get a row, and so an id that stays theirs.
    private void scan() {
        Cursor c = db.query("images", new String[]{"_data"}, null, null, null, null, null);
        while (c.moveToNext()) {
            if (!new File(c.getString(0)).exists()) {
                db.delete("images", "_data=?", new String[]{c.getString(0)});
            }
        }
        c.close();
        scan(Environment.getExternalStorageDirectory());
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
            } else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png)")) {
                add(f);
            }
        }
    }

    private long add(File f) {
        String name = f.getName();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        return db.insertWithOnConflict("images", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    // The rows a call means: the one item of an item uri, else those the selection picks.
    private Cursor select(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        scan();
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            selection = "_id=?";
            args = new String[]{uri.getLastPathSegment()};
        }
        return db.query("images", projection, selection, args, null, null, sortOrder == null ? "_data" : sortOrder);
    }

    private String path(Uri uri) {
        Cursor c = select(uri, new String[]{"_data"}, null, null, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return select(uri, projection, selection, args, sortOrder);
    }

    // A new, empty image file under Pictures/, named after the values and the mime type, with
    // " (1)", " (2)"... added when the name is taken.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = values.containsKey("_display_name") ? values.getAsString("_display_name") : values.getAsString("title");
        String ext = "image/png".equals(values.getAsString("mime_type")) ? ".png" : ".jpg";
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name + ext);
        for (int i = 1; f.exists(); i++) {
            f = new File(dir, name + " (" + i + ")" + ext);
        }
        try {
            f.createNewFile();
            return ContentUris.withAppendedId(uri, add(f));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    // The values (such as is_pending) are not kept; the rows they would change are counted.
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        Cursor c = select(uri, null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        Cursor c = select(uri, new String[]{"_data"}, selection, args, null);
        int n = 0;
        while (c.moveToNext()) {
            new File(c.getString(0)).delete();
            n += db.delete("images", "_data=?", new String[]{c.getString(0)});
        }
        c.close();
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return path(uri).endsWith(".png") ? "image/png" : "image/jpeg";
    }
}
