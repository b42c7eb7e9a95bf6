/*
 * Holds what must be known before an invoice request: a ready status, the customer name and
 * invoice category, and two lists of orders, those not yet signed and those being signed. Both
 * lists hold the same NotSignOrderListBean type, the only Parcelable class here, so the orders can
 * be passed to another screen; the outer beans are plain getter and setter holders.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/** What an invoice request needs first (getSubmitInvoiceBeforeInfo): agreements still to sign. */
public class InvoiceBeforInfo {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * beReadyStatus is a plain int, so it reads 0 when never set.
         */
        private int beReadyStatus;
        private String invoiceCustName;
        private String invoiceCategory;
        /**
         * Declared as ArrayList rather than List, the type Bundle.putParcelableArrayList and
         * Intent.putParcelableArrayListExtra take; either list is null when never set.
         */
        private ArrayList<NotSignOrderListBean> notSignOrderList;
        /**
         * Shares the element type of notSignOrderList, so the same code can show both lists.
         */
        private ArrayList<NotSignOrderListBean> signIngOrderList;

        public int getBeReadyStatus() {
            return beReadyStatus;
        }

        public void setBeReadyStatus(int beReadyStatus) {
            this.beReadyStatus = beReadyStatus;
        }

        public String getInvoiceCustName() {
            return invoiceCustName;
        }

        public void setInvoiceCustName(String invoiceCustName) {
            this.invoiceCustName = invoiceCustName;
        }

        public String getInvoiceCategory() {
            return invoiceCategory;
        }

        public void setInvoiceCategory(String invoiceCategory) {
            this.invoiceCategory = invoiceCategory;
        }

        public ArrayList<NotSignOrderListBean> getNotSignOrderList() {
            return notSignOrderList;
        }

        public void setNotSignOrderList(ArrayList<NotSignOrderListBean> notSignOrderList) {
            this.notSignOrderList = notSignOrderList;
        }

        public ArrayList<NotSignOrderListBean> getSignIngOrderList() {
            return signIngOrderList;
        }

        public void setSignIngOrderList(ArrayList<NotSignOrderListBean> signIngOrderList) {
            this.signIngOrderList = signIngOrderList;
        }

        public static class NotSignOrderListBean implements Parcelable {
            private String id;
            private String productSkuId;
            private String productType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProductSkuId() {
                return productSkuId;
            }

            public void setProductSkuId(String productSkuId) {
                this.productSkuId = productSkuId;
            }

            public String getProductType() {
                return productType;
            }

            public void setProductType(String productType) {
                this.productType = productType;
            }

            /**
             * Empty constructor kept beside the Parcel one so the bean can also be built and
             * filled with setters.
             */
            public NotSignOrderListBean() {
            }

            /**
             * Reads the three strings in the order writeToParcel writes them; readValue, paired
             * with writeValue, lets a null field come back as null.
             */
            protected NotSignOrderListBean(Parcel in) {
                id = (String) in.readValue(getClass().getClassLoader());
                productSkuId = (String) in.readValue(getClass().getClassLoader());
                productType = (String) in.readValue(getClass().getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each writeValue stores a type tag before the string; reordering these lines
                // without the reads would swap id, productSkuId and productType.
                dest.writeValue(id);
                dest.writeValue(productSkuId);
                dest.writeValue(productType);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Required by Parcelable under this exact name; createFromParcel delegates to the
             * protected constructor.
             */
            public static final Creator<NotSignOrderListBean> CREATOR = new Creator<NotSignOrderListBean>() {
                @Override
                public NotSignOrderListBean createFromParcel(Parcel in) {
                    return new NotSignOrderListBean(in);
                }

                @Override
                public NotSignOrderListBean[] newArray(int size) {
                    return new NotSignOrderListBean[size];
                }
            };

        }
    }
}
