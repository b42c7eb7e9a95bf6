package com.bridalor.ykxtapp.entity;

/**
 * The payload of a push: type "1"/"2" a lesson (not public / public), "7" an agreement to sign,
 * "8" an order. A Java bean: MessageActivity passes its fields on as plain Strings.
 */
public class PushBean {
    private String type;
    private String lesperiodId = "";
    private String skuId;
    private String orderId;
    private String spuType;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLesperiodId() { return lesperiodId; }
    public void setLesperiodId(String lesperiodId) { this.lesperiodId = lesperiodId; }
    public String getSkuId() { return skuId; }
    public void setSkuId(String skuId) { this.skuId = skuId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getSpuType() { return spuType; }
    public void setSpuType(String spuType) { this.spuType = spuType; }
}
