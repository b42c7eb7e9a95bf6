/*
 * Holds a catalogue page: envelope code, message and timestamp, and in data a records list of
 * RecordsBean. Each course carries price fields, a buyer count, activity fields and a teacherList
 * of photo URLs, all through getters only. Prices, deposit and countdownDate are Strings kept as
 * received.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A page of catalogue courses: prices, activity (deposit presale), teachers.
 */
public class SystemClassItemBean {
    private int code;
    private String message;
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null when no records are set, so callers must not assume an empty list.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String skuName;
            private String image;
            /**
             * spuType and buyers are boxed Integers and may be null; auto-unboxing either into an
             * int throws NullPointerException, so compare with null first.
             */
            private Integer spuType;
            private String priceSale;
            private String priceView;
            private Integer buyers;
            private String actType;
            private String deposit;
            /**
             * A String; any countdown has to parse it, because this class does no parsing.
             */
            private String countdownDate;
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

            public Integer getSpuType() {
                return spuType;
            }

            public String getPriceSale() {
                return priceSale;
            }

            public String getPriceView() {
                return priceView;
            }

            public Integer getBuyers() {
                return buyers;
            }

            public String getActType() {
                return actType;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getCountdownDate() {
                return countdownDate;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            /**
             * Same shape as the teacher entry in RespUpdateClassBean but not Parcelable, so these
             * rows cannot be passed as a Parcelable extra.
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
