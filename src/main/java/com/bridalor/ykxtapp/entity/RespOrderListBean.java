/*
 * Models a page of orders as a wrapper with a code, a message, a timestamp and a DataBean that
 * holds a total and the page's records. Each RecordsBean, its OrderItemListBean items, and its
 * WorkformRefundMapsBean with RefundListBean entries implement Parcelable, so an order can be
 * passed between Android components in a Parcel. Every Parcel constructor reads values with
 * readValue in exactly the order writeToParcel writes them, and nested objects travel the same
 * way, so adding, removing or reordering a field must change both methods in step. The wrapper
 * classes have plain getters and setters and are not Parcelable.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/** A page of the user's orders (getUserOrderListPage, getBeInvoiceOrderListPage). */
public class RespOrderListBean {
    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Unlike the other response classes here, this wrapper and its DataBean have setters, so a
     * caller can build or change a page by hand.
     */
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is an int kept apart from records, so it can differ from records.size(); a
         * DataBean without a total reads 0.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One order. Parcelable lets it be written into a Parcel, for example as an Intent extra,
         * and rebuilt through CREATOR; only the fields handled in writeToParcel and the Parcel
         * constructor come across.
         */
        public static class RecordsBean implements Parcelable {
            private String id;
            private String spocOrderNumber;
            private String productSkuId;
            private String productType;
            private String orderState;
            private String actType;
            private String actId;
            private String signType;
            private String payAmt;
            private String payTime;
            private String payTypeFin;
            private String delFlag;
            /**
             * A primitive boolean and a primitive int sit among the strings; in a Parcel,
             * writeValue boxes them to Boolean and Integer.
             */
            private boolean isCheckOrder;
            private int paymentTimeStatus;
            private String paymentStartTime;
            private String paymentEndTime;
            private String userPayEndTime;
            private String auditId;
            private String auditStatus;
            private String chooseGiveaway;
            private String chooseGiftFlag;
            private String refundRightShowStatus;
            private String orderModel;
            private String advanceStartTime;
            private String advanceEndTime;
            /**
             * Declared as ArrayList rather than List so that the cast of readValue's result in the
             * Parcel constructor matches what Parcel returns for a written list.
             */
            private ArrayList<OrderItemListBean> orderItemList;
            /**
             * A single Parcelable object that is written and read as one value, with its refund
             * entries inside it.
             */
            private WorkformRefundMapsBean workformRefundMaps;
            // an address is still to be given, and the parcels sent, as the order detail reads them
            private String addressId;
            /**
             * sarsType, linkType, operationType and orderShippingList, like addressId and
             * originalId, have only getters and are not part of writeToParcel or the Parcel
             * constructor, so an order rebuilt from a Parcel has all six null.
             */
            private String sarsType;
            private String linkType;
            private String operationType;
            private List<OrderDetailBean.Data.OrderShippingList> orderShippingList;
            // the order a class change replaced (the server's order records carry it, as MainOrderPopBean reads them)
            private String originalId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSpocOrderNumber() {
                return spocOrderNumber;
            }

            public void setSpocOrderNumber(String spocOrderNumber) {
                this.spocOrderNumber = spocOrderNumber;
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

            public String getOrderState() {
                return orderState;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public String getActType() {
                return actType;
            }

            public void setActType(String actType) {
                this.actType = actType;
            }

            public String getActId() {
                return actId;
            }

            public void setActId(String actId) {
                this.actId = actId;
            }

            public String getSignType() {
                return signType;
            }

            public void setSignType(String signType) {
                this.signType = signType;
            }

            public String getPayAmt() {
                return payAmt;
            }

            public void setPayAmt(String payAmt) {
                this.payAmt = payAmt;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getPayTypeFin() {
                return payTypeFin;
            }

            public void setPayTypeFin(String payTypeFin) {
                this.payTypeFin = payTypeFin;
            }

            public String getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag;
            }

            public boolean isCheckOrder() {
                return isCheckOrder;
            }

            public void setCheckOrder(boolean isCheckOrder) {
                this.isCheckOrder = isCheckOrder;
            }

            public int getPaymentTimeStatus() {
                return paymentTimeStatus;
            }

            public void setPaymentTimeStatus(int paymentTimeStatus) {
                this.paymentTimeStatus = paymentTimeStatus;
            }

            public String getPaymentStartTime() {
                return paymentStartTime;
            }

            public void setPaymentStartTime(String paymentStartTime) {
                this.paymentStartTime = paymentStartTime;
            }

            public String getPaymentEndTime() {
                return paymentEndTime;
            }

            public void setPaymentEndTime(String paymentEndTime) {
                this.paymentEndTime = paymentEndTime;
            }

            public String getUserPayEndTime() {
                return userPayEndTime;
            }

            public void setUserPayEndTime(String userPayEndTime) {
                this.userPayEndTime = userPayEndTime;
            }

            public String getAuditId() {
                return auditId;
            }

            public void setAuditId(String auditId) {
                this.auditId = auditId;
            }

            public String getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(String auditStatus) {
                this.auditStatus = auditStatus;
            }

            public String getChooseGiveaway() {
                return chooseGiveaway;
            }

            public void setChooseGiveaway(String chooseGiveaway) {
                this.chooseGiveaway = chooseGiveaway;
            }

            public String getChooseGiftFlag() {
                return chooseGiftFlag;
            }

            public void setChooseGiftFlag(String chooseGiftFlag) {
                this.chooseGiftFlag = chooseGiftFlag;
            }

            public String getRefundRightShowStatus() {
                return refundRightShowStatus;
            }

            public void setRefundRightShowStatus(String refundRightShowStatus) {
                this.refundRightShowStatus = refundRightShowStatus;
            }

            public String getOrderModel() {
                return orderModel;
            }

            public void setOrderModel(String orderModel) {
                this.orderModel = orderModel;
            }

            public String getAdvanceStartTime() {
                return advanceStartTime;
            }

            public void setAdvanceStartTime(String advanceStartTime) {
                this.advanceStartTime = advanceStartTime;
            }

            public String getAdvanceEndTime() {
                return advanceEndTime;
            }

            public void setAdvanceEndTime(String advanceEndTime) {
                this.advanceEndTime = advanceEndTime;
            }

            public ArrayList<OrderItemListBean> getOrderItemList() {
                return orderItemList;
            }

            public void setOrderItemList(ArrayList<OrderItemListBean> orderItemList) {
                this.orderItemList = orderItemList;
            }

            public WorkformRefundMapsBean getWorkformRefundMaps() {
                return workformRefundMaps;
            }

            public String getAddressId() {
                return addressId;
            }

            public String getSarsType() {
                return sarsType;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getOperationType() {
                return operationType;
            }

            public List<OrderDetailBean.Data.OrderShippingList> getOrderShippingList() {
                return orderShippingList;
            }

            public String getOriginalId() {
                return originalId;
            }

            public void setWorkformRefundMaps(WorkformRefundMapsBean workformRefundMaps) {
                this.workformRefundMaps = workformRefundMaps;
            }

            /**
             * A no-argument constructor that leaves every field at its default: null for objects,
             * false and 0 for the primitives. It is separate from the Parcel constructor below,
             * which CREATOR calls.
             */
            public RecordsBean() {
            }

            /**
             * Rebuilds an order from a Parcel by reading 27 values in the order writeToParcel
             * wrote them. Each readValue returns the next value, so one read out of place shifts
             * every later field. For example, swapping the boolean and int reads would cast an
             * Integer to Boolean and throw a ClassCastException.
             */
            protected RecordsBean(Parcel in) {
                // The class loader is passed so readValue can find Parcelable classes by name,
                // such as OrderItemListBean and WorkformRefundMapsBean; String values do not need
                // it.
                id = (String) in.readValue(getClass().getClassLoader());
                spocOrderNumber = (String) in.readValue(getClass().getClassLoader());
                productSkuId = (String) in.readValue(getClass().getClassLoader());
                productType = (String) in.readValue(getClass().getClassLoader());
                orderState = (String) in.readValue(getClass().getClassLoader());
                actType = (String) in.readValue(getClass().getClassLoader());
                actId = (String) in.readValue(getClass().getClassLoader());
                signType = (String) in.readValue(getClass().getClassLoader());
                payAmt = (String) in.readValue(getClass().getClassLoader());
                payTime = (String) in.readValue(getClass().getClassLoader());
                payTypeFin = (String) in.readValue(getClass().getClassLoader());
                delFlag = (String) in.readValue(getClass().getClassLoader());
                // The boolean and the int are read as Object first, because writeToParcel writes
                // them as a Boolean and an Integer. A null read falls back to false or 0, so the
                // code never unboxes null.
                Object isCheckOrderValue = in.readValue(getClass().getClassLoader());
                isCheckOrder = isCheckOrderValue == null ? false : (Boolean) isCheckOrderValue;
                Object paymentTimeStatusValue = in.readValue(getClass().getClassLoader());
                paymentTimeStatus = paymentTimeStatusValue == null ? 0 : (Integer) paymentTimeStatusValue;
                paymentStartTime = (String) in.readValue(getClass().getClassLoader());
                paymentEndTime = (String) in.readValue(getClass().getClassLoader());
                userPayEndTime = (String) in.readValue(getClass().getClassLoader());
                auditId = (String) in.readValue(getClass().getClassLoader());
                auditStatus = (String) in.readValue(getClass().getClassLoader());
                chooseGiveaway = (String) in.readValue(getClass().getClassLoader());
                chooseGiftFlag = (String) in.readValue(getClass().getClassLoader());
                refundRightShowStatus = (String) in.readValue(getClass().getClassLoader());
                orderModel = (String) in.readValue(getClass().getClassLoader());
                advanceStartTime = (String) in.readValue(getClass().getClassLoader());
                advanceEndTime = (String) in.readValue(getClass().getClassLoader());
                // readValue returns the list written by writeValue as an ArrayList, and each
                // element comes back through OrderItemListBean's CREATOR. The cast is unchecked,
                // so element types are not checked here, and a null list reads back as null.
                orderItemList = (ArrayList<OrderItemListBean>) in.readValue(getClass().getClassLoader());
                // Rebuilt through WorkformRefundMapsBean.CREATOR, which is found with the class
                // loader; a null stays null.
                workformRefundMaps = (WorkformRefundMapsBean) in.readValue(getClass().getClassLoader());
            }

            /**
             * Writes 27 values in the same order the Parcel constructor reads them. writeValue
             * tags each value with its type, so nulls stay null. The flags argument is not used.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(id);
                dest.writeValue(spocOrderNumber);
                dest.writeValue(productSkuId);
                dest.writeValue(productType);
                dest.writeValue(orderState);
                dest.writeValue(actType);
                dest.writeValue(actId);
                dest.writeValue(signType);
                dest.writeValue(payAmt);
                dest.writeValue(payTime);
                dest.writeValue(payTypeFin);
                dest.writeValue(delFlag);
                // These two are boxed here to Boolean and Integer, and the constructor's null
                // checks match this.
                dest.writeValue(isCheckOrder);
                dest.writeValue(paymentTimeStatus);
                dest.writeValue(paymentStartTime);
                dest.writeValue(paymentEndTime);
                dest.writeValue(userPayEndTime);
                dest.writeValue(auditId);
                dest.writeValue(auditStatus);
                dest.writeValue(chooseGiveaway);
                dest.writeValue(chooseGiftFlag);
                dest.writeValue(refundRightShowStatus);
                dest.writeValue(orderModel);
                dest.writeValue(advanceStartTime);
                dest.writeValue(advanceEndTime);
                // A list is written element by element, and each OrderItemListBean element is
                // written with its class name and its own writeToParcel.
                dest.writeValue(orderItemList);
                dest.writeValue(workformRefundMaps);
            }

            /**
             * 0 means the contents hold no file descriptors; the three nested classes return 0
             * too.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static CREATOR field to rebuild RecordsBean values from
             * a Parcel. createFromParcel hands off to the Parcel constructor.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    // Makes an array of the requested size whose slots are all null.
                    return new RecordsBean[size];
                }
            };

            /**
             * One item of an order. Its five strings travel in the Parcel, written and read in the
             * same order: id, itemType, skuName, valText, productSkuPicture.
             */
            public static class OrderItemListBean implements Parcelable {
                private String id;
                private String itemType;
                private String skuName;
                private String valText;
                private String productSkuPicture;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getItemType() {
                    return itemType;
                }

                public void setItemType(String itemType) {
                    this.itemType = itemType;
                }

                /** Never null: "" when the order has no subject chosen. */
                @androidx.annotation.NonNull
                public String getSkuName() {
                    // Only the getter substitutes the value: the field itself stays null, and
                    // writeToParcel writes that null as is, so a rebuilt item still returns ""
                    // here.
                    return skuName == null ? "" : skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public String getValText() {
                    return valText;
                }

                public void setValText(String valText) {
                    this.valText = valText;
                }

                public String getProductSkuPicture() {
                    return productSkuPicture;
                }

                public void setProductSkuPicture(String productSkuPicture) {
                    this.productSkuPicture = productSkuPicture;
                }

                public OrderItemListBean() {
                }

                /**
                 * Reads the five strings in the order writeToParcel writes them, and a null that
                 * was written comes back as null.
                 */
                protected OrderItemListBean(Parcel in) {
                    id = (String) in.readValue(getClass().getClassLoader());
                    itemType = (String) in.readValue(getClass().getClassLoader());
                    skuName = (String) in.readValue(getClass().getClassLoader());
                    valText = (String) in.readValue(getClass().getClassLoader());
                    productSkuPicture = (String) in.readValue(getClass().getClassLoader());
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeValue(id);
                    dest.writeValue(itemType);
                    dest.writeValue(skuName);
                    dest.writeValue(valText);
                    dest.writeValue(productSkuPicture);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Parcel needs this when it reads an OrderItemListBean by class name, as it does
                 * for each element of a RecordsBean's orderItemList.
                 */
                public static final Creator<OrderItemListBean> CREATOR = new Creator<OrderItemListBean>() {
                    @Override
                    public OrderItemListBean createFromParcel(Parcel in) {
                        return new OrderItemListBean(in);
                    }

                    @Override
                    public OrderItemListBean[] newArray(int size) {
                        return new OrderItemListBean[size];
                    }
                };

            }

            /**
             * Wraps the refund entries of an order; its only state is refundList, which crosses a
             * Parcel as one list value.
             */
            public static class WorkformRefundMapsBean implements Parcelable {
                private ArrayList<RefundListBean> refundList;

                public ArrayList<RefundListBean> getRefundList() {
                    return refundList;
                }

                public void setRefundList(ArrayList<RefundListBean> refundList) {
                    this.refundList = refundList;
                }

                public WorkformRefundMapsBean() {
                }

                /**
                 * The unchecked cast relies on readValue returning an ArrayList for a written
                 * list, and each entry is rebuilt through RefundListBean.CREATOR.
                 */
                protected WorkformRefundMapsBean(Parcel in) {
                    refundList = (ArrayList<RefundListBean>) in.readValue(getClass().getClassLoader());
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes the list, or a null marker when refundList is null, so the
                    // constructor gets null back.
                    dest.writeValue(refundList);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<WorkformRefundMapsBean> CREATOR = new Creator<WorkformRefundMapsBean>() {
                    @Override
                    public WorkformRefundMapsBean createFromParcel(Parcel in) {
                        return new WorkformRefundMapsBean(in);
                    }

                    @Override
                    public WorkformRefundMapsBean[] newArray(int size) {
                        return new WorkformRefundMapsBean[size];
                    }
                };

                /**
                 * One refund entry that holds only a work form id; it is Parcelable so it can
                 * travel inside refundList.
                 */
                public static class RefundListBean implements Parcelable {
                    private String workFormId;

                    public String getWorkFormId() {
                        return workFormId;
                    }

                    public void setWorkFormId(String workFormId) {
                        this.workFormId = workFormId;
                    }

                    public RefundListBean() {
                    }

                    /**
                     * Reads the single string that writeToParcel wrote.
                     */
                    protected RefundListBean(Parcel in) {
                        workFormId = (String) in.readValue(getClass().getClassLoader());
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeValue(workFormId);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Parcel uses this when it reads each element of refundList back.
                     */
                    public static final Creator<RefundListBean> CREATOR = new Creator<RefundListBean>() {
                        @Override
                        public RefundListBean createFromParcel(Parcel in) {
                            return new RefundListBean(in);
                        }

                        @Override
                        public RefundListBean[] newArray(int size) {
                            return new RefundListBean[size];
                        }
                    };

                }
            }
        }
    }
}
