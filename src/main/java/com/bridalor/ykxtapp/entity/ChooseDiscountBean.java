/*
 * Holds the list of coupons the user can apply to a course, each as a DataBean that also carries
 * the screen's check mark. DataBean and its nested CouponBean implement Parcelable so a coupon can
 * be passed between screens. Both write every field with writeValue and read them back in the same
 * order, which lets null fields survive the round trip. The outer answer class is not Parcelable,
 * so only DataBean objects, not the whole answer, can go into a Parcel.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Coupons usable for a course (findAllAvailableListBySpuId). */
public class ChooseDiscountBean {
    private int code;
    private String message;
    private String timestamp;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {
        private String id;
        private String couponAmt;
        private String couponType;
        private String ranges;
        private String useState;
        private String vaildEndTime;
        /**
         * A primitive long, so it is never null here; the Parcel constructor maps a null read back
         * to 0.
         */
        private long userEndTime;
        /**
         * Read through isCheck() and written through setCheck(); as a primitive it is false until
         * set.
         */
        private boolean isCheck;
        /**
         * The nested coupon details; only its mutex value is carried.
         */
        private CouponBean coupon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(String couponAmt) {
            this.couponAmt = couponAmt;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getRanges() {
            return ranges;
        }

        public void setRanges(String ranges) {
            this.ranges = ranges;
        }

        public String getUseState() {
            return useState;
        }

        public void setUseState(String useState) {
            this.useState = useState;
        }

        public String getVaildEndTime() {
            return vaildEndTime;
        }

        public void setVaildEndTime(String vaildEndTime) {
            this.vaildEndTime = vaildEndTime;
        }

        public long getUserEndTime() {
            return userEndTime;
        }

        public void setUserEndTime(long userEndTime) {
            this.userEndTime = userEndTime;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        /**
         * Needed alongside the Parcel constructor, since declaring any constructor removes Java's
         * default no-argument one.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing the order, or
         * adding a field on one side only, shifts every later value: swapping the first two reads
         * would put couponAmt's text into id, and a later cast would then fail.
         */
        protected DataBean(Parcel in) {
            id = (String) in.readValue(getClass().getClassLoader());
            couponAmt = (String) in.readValue(getClass().getClassLoader());
            couponType = (String) in.readValue(getClass().getClassLoader());
            ranges = (String) in.readValue(getClass().getClassLoader());
            useState = (String) in.readValue(getClass().getClassLoader());
            vaildEndTime = (String) in.readValue(getClass().getClassLoader());
            // writeValue boxed userEndTime as a Long, so readValue returns a Long; the null check
            // keeps the unboxing from throwing and yields 0 when null comes back.
            Object userEndTimeValue = in.readValue(getClass().getClassLoader());
            userEndTime = userEndTimeValue == null ? 0L : (Long) userEndTimeValue;
            // Same guard for the boxed Boolean: null reads as false.
            Object isCheckValue = in.readValue(getClass().getClassLoader());
            isCheck = isCheckValue == null ? false : (Boolean) isCheckValue;
            // readValue uses this class's loader to rebuild the nested CouponBean through its
            // CREATOR; a null coupon reads back as null.
            coupon = (CouponBean) in.readValue(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(couponAmt);
            dest.writeValue(couponType);
            dest.writeValue(ranges);
            dest.writeValue(useState);
            dest.writeValue(vaildEndTime);
            // The long and the boolean are boxed here, which is why the constructor casts them to
            // Long and Boolean.
            dest.writeValue(userEndTime);
            dest.writeValue(isCheck);
            dest.writeValue(coupon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Creator that Android finds by the name CREATOR to rebuild a DataBean from a Parcel
         * and to size arrays of them.
         */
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

        /**
         * A different class from the top-level entity.CouponBean; this one holds only mutex.
         */
        public static class CouponBean implements Parcelable {
            private String mutex;

            public String getMutex() {
                return mutex;
            }

            public void setMutex(String mutex) {
                this.mutex = mutex;
            }

            public CouponBean() {
            }

            /**
             * Mirrors the single writeValue in writeToParcel, so the two must change together.
             */
            protected CouponBean(Parcel in) {
                mutex = (String) in.readValue(getClass().getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(mutex);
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

        }
    }
}
