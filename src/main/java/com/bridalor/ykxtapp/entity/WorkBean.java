package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * An occupation of the occupation picker: levelMax "1" marks one with occupations under it, which
 * the screen fetches into itemBean. The picker shows the name. Java getters, so the screen's
 * null checks on itemBean read as a platform type.
 */
public class WorkBean {
    private String id = "";
    private String name = "";
    private String levelMax = "";
    private List<WorkBean> itemBean;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevelMax() {
        return levelMax;
    }

    public List<WorkBean> getItemBean() {
        return itemBean;
    }

    public void setItemBean(List<WorkBean> itemBean) {
        this.itemBean = itemBean;
    }

    @Override
    public String toString() {
        return name;
    }
}
