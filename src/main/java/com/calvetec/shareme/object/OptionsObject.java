package com.calvetec.shareme.object;

/**
 * A tool of the home screen. count -1 means the tool shows no count, -2 that it is loading;
 * isNew shows the badge with the WhatsApp file count.
 */
public class OptionsObject {
    private final String title;
    private final int icon;
    private int count = -1;
    private boolean isNew;
    private int whatsappFileCount;

    public OptionsObject(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isNew() {
        return isNew;
    }

    public int getWhatsappFileCOunt() {
        return whatsappFileCount;
    }
}
