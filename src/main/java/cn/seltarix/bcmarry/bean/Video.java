/*
 * Plain holder for one video entry, pairing a Bitmap with a remote url, a local file path and a
 * visibility value kept as a String. Unlike the other beans it neither notifies observers nor
 * implements Serializable.
 */
package cn.seltarix.bcmarry.bean;

import android.graphics.Bitmap;

public class Video {
    /**
     * The Bitmap is held by reference, so it stays in memory for as long as this entry is
     * reachable.
     */
    private Bitmap bitmap;
    private String url;
    private String isVisible;
    private String localPath;


    public Video() {
    }

    public Video(Bitmap bitmap, String isVisible, String url, String localPath) {
        this.bitmap = bitmap;
        this.url = url;
        this.isVisible = isVisible;
        this.localPath = localPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
