package com.bridalor.ykxtapp.entity;

/** The JD Pay screen's answer (its jdpay_Result extra). */
public class JdPayBean {
    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

}
