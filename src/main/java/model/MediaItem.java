package model;

/** A status file: its path, its name without the extension, and its app (0 WhatsApp, 1 GB, 2 Business). */
public class MediaItem {
    private final String path;
    private final String name;
    private final int type;

    public MediaItem(String path, String name, int type) {
        this.path = path;
        this.name = name;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
