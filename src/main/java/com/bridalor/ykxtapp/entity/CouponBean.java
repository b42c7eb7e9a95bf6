/*
 * Holds coupons shown in dialogs together with the server's timestamp, and carries them between
 * screens in a Parcel. The outer class writes code, timestamp and then the coupon list with
 * writeTypedList; its constructor reads them back in that order, rebuilding each coupon through
 * Data.CREATOR. Data writes its five fields with typed calls, so the field order in each
 * writeToParcel and its Parcel constructor must match.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Coupons given to the user or about to expire (getUserSendPopList, getUserNearExpireList), with the
 * server's time (ms); handed to the coupon dialogs as a Parcelable.
 */
public class CouponBean implements Parcelable {
    private int code;
    private String timestamp;
    /**
     * In each Data only userEndTime has a setter, so it is the one value that can change after the
     * answer is read.
     */
    private List<Data> data;

    public CouponBean() {
    }

    protected CouponBean(Parcel in) {
        code = in.readInt();
        timestamp = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // survives the round trip.
        data = in.createTypedArrayList(Data.CREATOR);
    }

    public int getCode() {
        return code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<Data> getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(timestamp);
        // Must stay after code and timestamp, matching the read order in the Parcel constructor.
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    /**
     * couponType is an int here, while ChooseDiscountBean.DataBean keeps couponType as a String.
     */
    public static class Data implements Parcelable {
        private String id;
        /** 1 a voucher (amount off), 2 a discount */
        private int couponType;
        private String couponAmt;
        private String vaildEndTime;
        /** seconds left until vaildEndTime, counted down by the dialogs; 0 once expired */
        private long userEndTime;

        public Data() {
        }

        /**
         * Uses typed reads, unlike ChooseDiscountBean.DataBean, so id, couponAmt and vaildEndTime
         * may come back null through readString, but couponType and userEndTime never can.
         */
        protected Data(Parcel in) {
            id = in.readString();
            couponType = in.readInt();
            couponAmt = in.readString();
            vaildEndTime = in.readString();
            userEndTime = in.readLong();
        }

        public String getId() {
            return id;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getCouponAmt() {
            return couponAmt;
        }

        public String getVaildEndTime() {
            return vaildEndTime;
        }

        public long getUserEndTime() {
            return userEndTime;
        }

        public void setUserEndTime(long userEndTime) {
            this.userEndTime = userEndTime;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(couponType);
            dest.writeString(couponAmt);
            dest.writeString(vaildEndTime);
            dest.writeLong(userEndTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used both by Android and by the outer createTypedArrayList call to rebuild each list
         * entry.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
