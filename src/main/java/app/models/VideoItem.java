package app.models;

/**
 * One video from MediaStore, or one folder when FoldersFragment stands a folder's first video for
 * it. path and data both hold the DATA column.
 */
public class VideoItem {
    private boolean selected;
    private String path;
    private String title;
    private String bucketName;
    private String data;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setData(String data) {
        this.data = data;
    }
}
