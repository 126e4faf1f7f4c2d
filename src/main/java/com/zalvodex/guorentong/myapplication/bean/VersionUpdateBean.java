package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.BaseResponse;

/**
 * Version-check response: data.vo is a VoBean holding the download URL and the install mode.
 * VoBean is Parcelable so it can travel inside an Intent.
 */
public class VersionUpdateBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public VoBean vo;

        public VoBean getVo() {
            return vo;
        }

        public void setVo(VoBean vo) {
            this.vo = vo;
        }

        /** The new version; Parcelable because the update service receives it in its Intent. */
        public static class VoBean implements Parcelable {
            public String downloadUrl;
            /** 0: the update must be installed (forced); otherwise it may be skipped. */
            public int updateInstall;

            /**
             * The no-argument constructor builds an empty VoBean whose fields are filled
             * afterwards, by setter or by field.
             */
            public VoBean() {
            }

            /**
             * Reads downloadUrl and then updateInstall, in the same order writeToParcel writes
             * them. A field added to one side must be added at the same position on the other, or
             * every later value is read wrongly.
             */
            protected VoBean(Parcel in) {
                downloadUrl = in.readString();
                updateInstall = in.readInt();
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }

            /**
             * updateInstall has no setter, so it is written through the public field only.
             */
            public int getUpdateInstall() {
                return updateInstall;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(downloadUrl);
                dest.writeInt(updateInstall);
            }

            @Override
            public int describeContents() {
                // Returns 0 because the parcel carries only a string and an int, with no file
                // descriptors.
                return 0;
            }

            /**
             * Android finds this public static final CREATOR by name to rebuild a VoBean from a
             * Parcel; renaming it breaks unparcelling.
             */
            public static final Creator<VoBean> CREATOR = new Creator<VoBean>() {
                @Override
                public VoBean createFromParcel(Parcel in) {
                    return new VoBean(in);
                }

                @Override
                public VoBean[] newArray(int size) {
                    // Returns an array of the requested size whose slots are all null.
                    return new VoBean[size];
                }
            };
        }
    }
}
