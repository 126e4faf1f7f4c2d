/*
 * Holds one share target's display data and the platform name used for sharing, and sorts by
 * index.
 */
package app.share;

/**
 *  社交平台-数据展示
 */

public final class SnsPlatform implements Comparable {

    public String keyword;

    public String showWord;

    public String icon;

    public String grayIcon;
    public int index;

    /** 真实分享平台 */
    public String platform;

    public SnsPlatform(String keyword){
        this.keyword = keyword;
        // platform starts out equal to keyword.
        this.platform = keyword;
    }

    public SnsPlatform() {
    }

    @Override
    public int compareTo(Object o) {
        // Sorts by ascending index: index 2 against 5 gives -3, so the first sorts earlier. A null
        // or non-SnsPlatform argument gives -1.
        if (o == null || !(o instanceof SnsPlatform)){
            return -1;
        }
        return index - ((SnsPlatform) o).index;
    }

    @Override
    public String toString() {
        return "SnsPlatform{" +
                "mKeyword='" + keyword + '\'' +
                ", mShowWord='" + showWord + '\'' +
                ", mIcon='" + icon + '\'' +
                ", mGrayIcon='" + grayIcon + '\'' +
                ", mIndex=" + index +
                ", mPlatform=" + platform +
                '}';
    }
}
