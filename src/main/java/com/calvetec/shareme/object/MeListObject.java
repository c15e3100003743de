package com.calvetec.shareme.object;

/** A row of the profile tab: its title, icon and the id that picks its action. */
public class MeListObject {
    private final String title;
    private final int icon;
    private final int id;

    public MeListObject(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
