/*
 * Immutable menu entry: an int id, an icon glyph and a title, all fixed by the constructor.
 */
package app.model;

public class MenuItem {
    private final int id;
    private final String icon;
    private final String title;

    public MenuItem(int id, String icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getId() { return id; }
    public String getIcon() { return icon; }
    public String getTitle() { return title; }
}
