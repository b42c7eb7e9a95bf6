/*
 * Carries a reply code and a list of mini-class entries between Android components, with both
 * levels implementing Parcelable. The outer bean writes its code and then its list with
 * writeTypedList, which calls each DataBean's own writeToParcel. The Parcel constructor reads them
 * back in the same order, rebuilding each entry through DataBean.CREATOR. The field order in each
 * writeToParcel and its matching Parcel constructor must stay in step, or values land in the wrong
 * fields.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's mini classes (interview classes) to pick from (getUserMiniClazzWindowsByDeviceTypee,
 * listUserMiniClazzByUserId); handed to AlertMiniClassFragment as a Parcelable.
 */
public class MiniClassAlertBean implements Parcelable {
    private int code;
    private List<DataBean> data;

    public MiniClassAlertBean() {
    }

    protected MiniClassAlertBean(Parcel in) {
        code = in.readInt();
        // createTypedArrayList rebuilds an ArrayList, and a list that was written as null reads
        // back as null.
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // The entries are written without their class names, which is why the reader has to name
        // DataBean.CREATOR explicitly.
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this field by name to rebuild beans, so it must stay
     * public, static and final.
     */
    public static final Creator<MiniClassAlertBean> CREATOR = new Creator<MiniClassAlertBean>() {
        @Override
        public MiniClassAlertBean createFromParcel(Parcel in) {
            return new MiniClassAlertBean(in);
        }

        @Override
        public MiniClassAlertBean[] newArray(int size) {
            return new MiniClassAlertBean[size];
        }
    };

    public static class DataBean implements Parcelable {
        private String skuId;
        private String skuName;
        private String abstracts;

        public DataBean() {
        }

        /**
         * Reads skuId, skuName and abstracts in the order writeToParcel writes them. Null strings
         * survive the round trip, since writeString accepts null.
         */
        protected DataBean(Parcel in) {
            skuId = in.readString();
            skuName = in.readString();
            abstracts = in.readString();
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getAbstracts() {
            return abstracts;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(skuId);
            dest.writeString(skuName);
            dest.writeString(abstracts);
        }

        @Override
        public int describeContents() {
            // The contents hold no file descriptors, so no special flags are reported.
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
