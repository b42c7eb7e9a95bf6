/*
 * Holds a coupon list answer: code, message and a top-level list of ListBean entries, each with an
 * amount, whether it may be used and why not, and a nested VoucherBean. ListBean and VoucherBean
 * are Parcelable, so a coupon can travel in an intent or bundle; unlike the course detail bean
 * they go through Parcel.writeValue and readValue, which tag each value with its type, so nulls
 * survive and the writer and the reader must keep the same field order.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Coupons of a course. */
public class RespCouponBean {
    private int code;
    private String message;
    /**
     * The coupons sit in a top-level list, not under data; every field down to VoucherBean has a
     * setter, so an answer can also be built or edited by hand.
     */
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Parcelable {
        private String voucherAmt;
        /**
         * Kept as strings; nothing here checks voucherAllow or shows voucherNotAllowMsg, so a
         * caller decides how to read both.
         */
        private String voucherAllow;
        private String voucherNotAllowMsg;
        private VoucherBean voucher;

        public String getVoucherAmt() {
            return voucherAmt;
        }

        public void setVoucherAmt(String voucherAmt) {
            this.voucherAmt = voucherAmt;
        }

        public String getVoucherAllow() {
            return voucherAllow;
        }

        public void setVoucherAllow(String voucherAllow) {
            this.voucherAllow = voucherAllow;
        }

        public String getVoucherNotAllowMsg() {
            return voucherNotAllowMsg;
        }

        public void setVoucherNotAllowMsg(String voucherNotAllowMsg) {
            this.voucherNotAllowMsg = voucherNotAllowMsg;
        }

        public VoucherBean getVoucher() {
            return voucher;
        }

        public void setVoucher(VoucherBean voucher) {
            this.voucher = voucher;
        }

        /**
         * Kept because declaring the Parcel constructor removes Java's implicit no-argument one.
         */
        public ListBean() {
        }

        /**
         * Reads the four values in the order writeToParcel wrote them; each readValue first reads
         * the type tag writeValue put down, so a null field comes back null, and the casts hold
         * only while both sides keep the same order.
         */
        protected ListBean(Parcel in) {
            voucherAmt = (String) in.readValue(getClass().getClassLoader());
            voucherAllow = (String) in.readValue(getClass().getClassLoader());
            voucherNotAllowMsg = (String) in.readValue(getClass().getClassLoader());
            // writeValue stored voucher as a Parcelable under its class name; readValue uses this
            // class loader to find VoucherBean and its CREATOR, which runs VoucherBean's own
            // Parcel constructor.
            voucher = (VoucherBean) in.readValue(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(voucherAmt);
            dest.writeValue(voucherAllow);
            dest.writeValue(voucherNotAllowMsg);
            // A VoucherBean goes through writeValue as a Parcelable, so its own writeToParcel runs
            // nested here after its class name.
            dest.writeValue(voucher);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must keep this exact name and stay public static so Android can rebuild a ListBean from
         * a Parcel.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public static class VoucherBean implements Parcelable {
            private String type;
            private String ranges;
            private String relationId;
            /**
             * Renaming the field would also rename its getter and setter, which callers use as
             * spelled.
             */
            private String vaildEndTime;
            private String voucherOrderId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRanges() {
                return ranges;
            }

            public void setRanges(String ranges) {
                this.ranges = ranges;
            }

            public String getRelationId() {
                return relationId;
            }

            public void setRelationId(String relationId) {
                this.relationId = relationId;
            }

            public String getVaildEndTime() {
                return vaildEndTime;
            }

            public void setVaildEndTime(String vaildEndTime) {
                this.vaildEndTime = vaildEndTime;
            }

            public String getVoucherOrderId() {
                return voucherOrderId;
            }

            public void setVoucherOrderId(String voucherOrderId) {
                this.voucherOrderId = voucherOrderId;
            }

            public VoucherBean() {
            }

            /**
             * Same scheme as ListBean: five tagged values read in the order writeToParcel writes
             * them, each null kept as null.
             */
            protected VoucherBean(Parcel in) {
                type = (String) in.readValue(getClass().getClassLoader());
                ranges = (String) in.readValue(getClass().getClassLoader());
                relationId = (String) in.readValue(getClass().getClassLoader());
                vaildEndTime = (String) in.readValue(getClass().getClassLoader());
                voucherOrderId = (String) in.readValue(getClass().getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(type);
                dest.writeValue(ranges);
                dest.writeValue(relationId);
                dest.writeValue(vaildEndTime);
                dest.writeValue(voucherOrderId);
            }

            /**
             * 0 because the bean holds no file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<VoucherBean> CREATOR = new Creator<VoucherBean>() {
                @Override
                public VoucherBean createFromParcel(Parcel in) {
                    return new VoucherBean(in);
                }

                @Override
                public VoucherBean[] newArray(int size) {
                    return new VoucherBean[size];
                }
            };

        }
    }
}
