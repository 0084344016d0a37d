package com.ralroVo.documentreaderapp.ui.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One document on the device as the lists, caches and readers hold it. Two MediaData are equal
 * when they name the same path, so a file taken out of one cached list leaves every list.
 */
public class MediaData implements Serializable {
    private String mediaPath = "";
    private String mediaTitle = "";
    private String mediaMimeType = "";
    private Long mediaSize = 0L;
    private Long dateAdded = 0L;
    private Long dateModified = 0L;
    private long lastViewed;
    private boolean bookmark;
    private boolean lock;
    private int mediaType;
    private transient Uri uri;

    public String getMediaPath() { return mediaPath; }
    public void setMediaPath(String mediaPath) { this.mediaPath = mediaPath; }
    public String getMediaTitle() { return mediaTitle; }
    public void setMediaTitle(String mediaTitle) { this.mediaTitle = mediaTitle; }
    public String getMediaMimeType() { return mediaMimeType; }
    public void setMediaMimeType(String mediaMimeType) { this.mediaMimeType = mediaMimeType; }
    public Long getMediaSize() { return mediaSize; }
    public void setMediaSize(Long mediaSize) { this.mediaSize = mediaSize; }
    public Long getDateAdded() { return dateAdded; }
    public void setDateAdded(Long dateAdded) { this.dateAdded = dateAdded; }
    public Long getDateModified() { return dateModified; }
    public void setDateModified(Long dateModified) { this.dateModified = dateModified; }
    public long getLastViewed() { return lastViewed; }
    public void setLastViewed(long lastViewed) { this.lastViewed = lastViewed; }
    public boolean isBookmark() { return bookmark; }
    /** The same flag, read as the bookmark property (AppUtil sets it under that name). */
    public boolean getBookmark() { return bookmark; }
    public void setBookmark(boolean bookmark) { this.bookmark = bookmark; }
    public boolean isLock() { return lock; }
    public void setLock(boolean lock) { this.lock = lock; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaData && String.valueOf(mediaPath).equals(((MediaData) o).mediaPath);
    }

    @Override
    public int hashCode() {
        return String.valueOf(mediaPath).hashCode();
    }

    @Override
    public String toString() {
        return "MediaData(" + mediaPath + ", " + mediaMimeType + ", bookmark=" + bookmark + ", lock=" + lock + ")";
    }
}
