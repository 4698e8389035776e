package com.lanvedor.statusdownloaders;

/**
 * One entry: file path, plus the flag GalleryActivity sets for rows that carry a native ad.
 */
public class StatusItem {

    String path;
    boolean adRow;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAdRow(boolean adRow) {
        this.adRow = adRow;
    }

    public boolean isAdRow() {
        return adRow;
    }
}
