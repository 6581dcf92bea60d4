/*
 * Holds one more-apps entry, filled through setters, with every field null until its setter runs.
 * The exit adapter shows name, loads image as the icon and opens link on a tap.
 */
package ads;

/** One app of the media host's more-apps list. */
public class MoreAppItem {
    private String id;
    private String name;
    private String image;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
