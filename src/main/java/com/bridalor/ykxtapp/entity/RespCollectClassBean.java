/*
 * Holds one page of collected classes: code, message and a DataBean whose records list holds each
 * class's id, name, image, buyer count, prices, spu type and teachers. The fields have getters
 * only, and counts and prices stay unparsed strings.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The classes the user has collected (getListPage4Class), a page at a time.
 */
public class RespCollectClassBean {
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

    public static class DataBean {
        /**
         * Holds only the current page; nothing here says which page it is or whether more follow,
         * so the caller tracks that.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String skuName;
            private String image;
            private String buyers;
            private String priceSale;
            private String priceView;
            private String spuType;
            private List<TeacherListBean> teacherList;

            public String getId() {
                return id;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getImage() {
                return image;
            }

            public String getBuyers() {
                return buyers;
            }

            public String getPriceSale() {
                return priceSale;
            }

            public String getPriceView() {
                return priceView;
            }

            public String getSpuType() {
                return spuType;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            /**
             * Carries only a photo url, a lighter type than the detail bean's TeacherListBean, so
             * the two cannot be passed for each other.
             */
            public static class TeacherListBean {
                private String photoUrl;

                public String getPhotoUrl() {
                    return photoUrl;
                }
            }
        }
    }
}
