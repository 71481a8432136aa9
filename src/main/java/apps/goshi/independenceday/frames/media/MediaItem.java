/*
 * Plain record for one image row from the media store: its id, title, file path and display name.
 * Only the path and display name can be read back.
 */
package apps.goshi.independenceday.frames.media;

public class MediaItem {


    String id;
    String title;
    String path;
    String displayName;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
