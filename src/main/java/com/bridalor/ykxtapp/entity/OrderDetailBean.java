/*
 * Mirrors an order-detail reply: a code, a message and a timestamp wrapping one Data object. Data
 * holds the order's ids, state values, amounts and receiver address, plus an advance-order object,
 * a remittance voucher, and lists of items, shipments and refunds. All amounts, dates and states
 * are Strings as received, so any arithmetic or comparison needs parsing first. Only
 * OrderItemList's hide flag has a setter. getPayTypeFin is the only getter that replaces a value;
 * every other getter returns the field as held, null included.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * An order with its items, prices, payment, delivery, remittance voucher and refunds.
 */
public class OrderDetailBean {
    private int code;
    private String message;
    /**
     * The timestamp is kept as text, not parsed into a time type.
     */
    private String timestamp;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Data getData() {
        return data;
    }

    /**
     * This class is named Data, not DataBean as in the other beans, so references read
     * OrderDetailBean.Data.
     */
    public static class Data {
        // orders: the id of a class-change order (ChangeDetailActivity)
        private String id;

        public String getId() {
            return id;
        }

        // home: the ordered class the balance is paid for (CourseFragment)
        private String objectId;

        public String getObjectId() {
            return objectId;
        }

        /**
         * The product, state and audit values below are plain strings with no getter-side
         * defaults, so a missing value comes back as null.
         */
        private String productId;
        private String productSkuId;
        private String productType;
        private String orderModel;
        private String orderState;
        private String auditId;
        private String auditStatus;
        private String payStatus;
        /**
         * payType is returned as held, while payTypeFin goes through the null-replacing getter
         * below, so only the latter is safe for string calls without a null check.
         */
        private String payType;
        private String payTypeFin;
        private String payTime;
        private String signType;
        private String actId;
        private String actType;
        /**
         * The four amount fields are unrelated here; nothing computes or checks payAmt from
         * totalAmt and discountAmt.
         */
        private String totalAmt;
        private String discountAmt;
        private String payAmt;
        private String paidSum;
        private String spocOrderNumber;
        private String insertDate;
        private String chooseGiveaway;
        private String sendType;
        private String addressId;
        private String sarsType;
        private String linkType;
        private String operationType;
        /**
         * The receiver's name, phone and address parts are kept apart; joining them into one
         * address line is left to the caller.
         */
        private String receiverName;
        private String receiverPhone;
        private String receiverProvinceName;
        private String receiverCityName;
        private String receiverRegionName;
        private String receiverDetailAddress;
        /**
         * AdvanceOrder has its own payType and payTime, separate from the order-level fields of
         * the same names.
         */
        private AdvanceOrder advanceOrder;
        private RemitVoucher remitVoucher;
        /**
         * The three lists are returned as the held references, not copies, and are null when the
         * reply leaves them out.
         */
        private List<OrderItemList> orderItemList;
        private List<OrderShippingList> orderShippingList;
        private List<RefundList> refundList;

        public String getProductId() {
            return productId;
        }

        public String getProductSkuId() {
            return productSkuId;
        }

        public String getProductType() {
            return productType;
        }

        public String getOrderModel() {
            return orderModel;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getAuditId() {
            return auditId;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getPayType() {
            return payType;
        }

        /** "" when the order names no channel */
        public String getPayTypeFin() {
            // Mapping null to an empty string lets callers use equals or isEmpty directly on the
            // result, which the other getters don't allow.
            return payTypeFin == null ? "" : payTypeFin;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getSignType() {
            return signType;
        }

        public String getActId() {
            return actId;
        }

        public String getActType() {
            return actType;
        }

        public String getTotalAmt() {
            return totalAmt;
        }

        public String getDiscountAmt() {
            return discountAmt;
        }

        public String getPayAmt() {
            return payAmt;
        }

        public String getPaidSum() {
            return paidSum;
        }

        public String getSpocOrderNumber() {
            return spocOrderNumber;
        }

        public String getInsertDate() {
            return insertDate;
        }

        public String getChooseGiveaway() {
            return chooseGiveaway;
        }

        public String getSendType() {
            return sendType;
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

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverProvinceName() {
            return receiverProvinceName;
        }

        public String getReceiverCityName() {
            return receiverCityName;
        }

        public String getReceiverRegionName() {
            return receiverRegionName;
        }

        public String getReceiverDetailAddress() {
            return receiverDetailAddress;
        }

        public AdvanceOrder getAdvanceOrder() {
            return advanceOrder;
        }

        public RemitVoucher getRemitVoucher() {
            return remitVoucher;
        }

        public List<OrderItemList> getOrderItemList() {
            return orderItemList;
        }

        public List<OrderShippingList> getOrderShippingList() {
            return orderShippingList;
        }

        public List<RefundList> getRefundList() {
            return refundList;
        }

        public static class OrderItemList {
            private String skuName;
            private String valText;
            private String productSkuPicture;
            /**
             * Kept as an unparsed JSON string; reading its keys is up to the caller.
             */
            private String keyValJson;
            /**
             * As a primitive, hide starts false when the reply omits it. It is the only field in
             * these beans with a setter, so it can be flipped in place after loading.
             */
            private boolean hide;

            public String getSkuName() {
                return skuName;
            }

            public String getValText() {
                return valText;
            }

            public String getProductSkuPicture() {
                return productSkuPicture;
            }

            public String getKeyValJson() {
                return keyValJson;
            }

            public boolean getHide() {
                return hide;
            }

            public void setHide(boolean hide) {
                this.hide = hide;
            }

            // orders: the course of a class-change order (ChangeDetailActivity)
            private String productPrice;
            /**
             * Like productPrice, the spuType value is text as received.
             */
            private String spuType;

            public String getProductPrice() {
                return productPrice;
            }

            public String getSpuType() {
                return spuType;
            }
        }

        /**
         * Holds the payment channel and time of an advance payment, apart from the main order's.
         */
        public static class AdvanceOrder {
            private String payType;
            private String payTime;

            public String getPayType() {
                return payType;
            }

            public String getPayTime() {
                return payTime;
            }
        }

        /**
         * The voucher is kept as a single string, whatever form it takes in the reply.
         */
        public static class RemitVoucher {
            private String remitterName;
            private String remitterVoucher;

            public String getRemitterName() {
                return remitterName;
            }

            public String getRemitterVoucher() {
                return remitterVoucher;
            }
        }

        /**
         * Each shipment keeps its express status and message as text; nothing here orders the list
         * by date.
         */
        public static class OrderShippingList {
            private String id;
            private String deliveryDate;
            private String expressStatus;
            private String expressMsg;
            private String insertDate;

            public String getId() {
                return id;
            }

            public String getDeliveryDate() {
                return deliveryDate;
            }

            public String getExpressStatus() {
                return expressStatus;
            }

            public String getExpressMsg() {
                return expressMsg;
            }

            public String getInsertDate() {
                return insertDate;
            }
        }

        /**
         * A refund carries three separate time strings (insertDate, auditDate, refundTime) and one
         * status, with no check that they agree.
         */
        public static class RefundList {
            private String status;
            private String amount;
            private String refundNote;
            private String refundOutNum;
            private String insertDate;
            private String auditDate;
            private String refundTime;

            public String getStatus() {
                return status;
            }

            public String getAmount() {
                return amount;
            }

            public String getRefundNote() {
                return refundNote;
            }

            public String getRefundOutNum() {
                return refundOutNum;
            }

            public String getInsertDate() {
                return insertDate;
            }

            public String getAuditDate() {
                return auditDate;
            }

            public String getRefundTime() {
                return refundTime;
            }
        }
    }
}
