// Stand-in for the CC classroom SDK's stream quality figures (com.bokecc.stream.bean), which is not
// served: plain data.
package com.bokecc.stream.bean;

public class CCStreamQuality {

    private double pktLostRate;
    private double downLostRate;
    private int rtt;
    private int txQuality;
    private int rxQuality;
    private double akbps;
    private double vkbps;
    private double fps;

    public double getPktLostRate() {
        return pktLostRate;
    }

    public void setPktLostRate(double pktLostRate) {
        this.pktLostRate = pktLostRate;
    }

    public double getDownLostRate() {
        return downLostRate;
    }

    public void setDownLostRate(double downLostRate) {
        this.downLostRate = downLostRate;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getTxQuality() {
        return txQuality;
    }

    public void setTxQuality(int txQuality) {
        this.txQuality = txQuality;
    }

    public int getRxQuality() {
        return rxQuality;
    }

    public void setRxQuality(int rxQuality) {
        this.rxQuality = rxQuality;
    }

    public double getAkbps() {
        return akbps;
    }

    public void setAkbps(double akbps) {
        this.akbps = akbps;
    }

    public double getVkbps() {
        return vkbps;
    }

    public void setVkbps(double vkbps) {
        this.vkbps = vkbps;
    }

    public double getFps() {
        return fps;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }
}
