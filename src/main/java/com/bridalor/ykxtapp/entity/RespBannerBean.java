package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The home banner's pictures (getCmsHurdlesIndex) and where a tap on each leads.
 */
public class RespBannerBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String imageUrl;
        private String link;
        /** 1 a web page; 4 an app link such as "JswApp://classDetail?skuId=…" */
        private int jumpType;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }

        public int getJumpType() {
            return jumpType;
        }
    }
}
