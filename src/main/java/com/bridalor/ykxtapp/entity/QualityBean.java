/*
 * Stores a url, a title and a selection flag, each with a setter, and flattens them into a Parcel
 * so qualities can travel between screens.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video quality of a lesson (标清, 高清, 原画): its title and play url; isCheck marks the one
 * playing. Passed between screens in intents.
 */
public class QualityBean implements Parcelable {
    private String url;
    private String title;
    private boolean isCheck;

    /**
     * Lets a bean be built empty and filled through the setters, apart from the Parcel
     * constructor.
     */
    public QualityBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    protected QualityBean(Parcel in) {
        url = in.readString();
        title = in.readString();
        // The flag travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        // The read order of url, title, then flag must match writeToParcel.
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism finds this public static field by name to rebuild beans and arrays
     * of them.
     */
    public static final Creator<QualityBean> CREATOR = new Creator<QualityBean>() {
        @Override
        public QualityBean createFromParcel(Parcel in) {
            return new QualityBean(in);
        }

        @Override
        public QualityBean[] newArray(int size) {
            return new QualityBean[size];
        }
    };
}
