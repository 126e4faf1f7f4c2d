/*
 * Snapshot of one download: its url, its save path, the downloaded and total sizes as long, and a
 * float progress. Nothing here computes progress from the sizes, so a caller that wants them
 * consistent sets all three. A ratio such as 512 / 2048 = 0.25 must also guard against a totalSize
 * of 0.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class DownloadProgressBean {
    public long downloadSize;
    public String downloadURL;
    public String savePath;
    public float progress;
    public long totalSize;

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
