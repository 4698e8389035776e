package com.lanvedor.statusdownloaders;

/**
 * One entry: file path, plus the video flag GalleryActivity sets for ad rows.
 */
public class StatusItem {

    String path;
    boolean video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }
}
