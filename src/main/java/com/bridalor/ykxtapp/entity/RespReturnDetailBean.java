/*
 * Holds the parsed detail of one return request: a code and message around a DataBean that carries
 * the receiver's address in parts, the reason, the proof pictures and the status, and nests the
 * OrderItemBean of the course item it concerns. Every type has getters only, so these values are
 * read-only to the rest of the app once filled.
 */
package com.bridalor.ykxtapp.entity;

public class RespReturnDetailBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** a return (supply-again) request of SupplyAgainDetailDetailActivity */
    public static class DataBean {
        /**
         * orderItem is a nested object rather than an id; the order and SKU it refers to are read
         * through it.
         */
        private OrderItemBean orderItem;
        private String id;
        private String receiverPhone;
        private String receiverName;
        /**
         * provinceName, cityName, areaName and detailAddress are separate parts of one receiver
         * address; this class offers no joined form, so a screen that shows the full address must
         * join them itself.
         */
        private String provinceName;
        private String cityName;
        private String areaName;
        private String detailAddress;
        /**
         * companyAddressId is only an id; the address it names is not part of this object.
         */
        private String companyAddressId;
        private String reason;
        /**
         * proofPics is a single String rather than a list.
         */
        private String proofPics;
        /**
         * lastUpdateDate and status are kept as text; nothing here parses them into a date or a
         * number.
         */
        private String lastUpdateDate;
        private String description;
        private String status;

        public String getId() {
            return id;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getCompanyAddressId() {
            return companyAddressId;
        }

        public String getReason() {
            return reason;
        }

        public String getProofPics() {
            return proofPics;
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public OrderItemBean getOrderItem() {
            return orderItem;
        }

        /** the course item the return request is for */
        public static class OrderItemBean {
            private String id;
            private String orderId;
            private String orderSn;
            private String productId;
            private String productSkuId;
            private String productSkuPicture;
            private String skuName;
            private String valText;

            public String getId() {
                return id;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public String getProductId() {
                return productId;
            }

            public String getProductSkuId() {
                return productSkuId;
            }

            public String getProductSkuPicture() {
                return productSkuPicture;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getValText() {
                return valText;
            }
        }
    }
}
