/*
 * Queries the external image store for rows whose file path contains a folder named
 * AppUtils.appName. It turns each row, in the provider's default order, into a MediaItem. Each
 * call builds and returns a new list and also keeps it in the items field.
 */
package apps.goshi.independenceday.frames.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import apps.goshi.independenceday.frames.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
    List<MediaItem> items;
    private Cursor cursor;
    private int position = 0;
    private Context context;

    public MediaLoader(Context context) {
        this.context = context;
    }

    public List<MediaItem> queryImages() {

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // For example, a path like ".../Pictures/<appName>/a.jpg" matches the pattern
        // "%/<appName>/%". The slash on each side means the name must be a whole path segment.
        // Passing null as the sort order leaves the row order to the provider.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + " like ? ", new String[]{"%/" + AppUtils.appName + "/%"}, null);

        items = new ArrayList<>();
        while (cursor.moveToNext()) {
            MediaItem item = new MediaItem();
            // The column indexes 0 to 3 follow the projection order: id, title, data path, display
            // name.
            item.setId(cursor.getString(0));
            item.setTitle(cursor.getString(1));
            item.setPath(cursor.getString(2));
            item.setDisplayName(cursor.getString(3));
            items.add(item);
        }
        // The cursor is closed once every row has been read, before the list is returned.
        cursor.close();

        return items;
    }
}
