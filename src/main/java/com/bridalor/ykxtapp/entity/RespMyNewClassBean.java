/*
 * Holds a page of the user's classes as a wrapper with a code, a message, a timestamp and a
 * DataBean of records. Each record mixes strings, boxed Integer fields and one int, plus two
 * lists: lessons under listLesperiod and IntegralLesPeriodListBean entries that carry only
 * effective minutes. Two fields, isMiNiClass and timerTips, have setters, so a caller can change
 * them on the device; the rest are read-only.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * A page of the user's classes with their next lesson, validity and activity state.
 */
public class RespMyNewClassBean {
    private int code;
    private String message;
    /**
     * The timestamp is a string, so it has to be parsed before it can be used as a time.
     */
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String id;
            private String skuId;
            private String skuName;
            /**
             * These four fields are Integer, not int, so they can be null. Unboxing a null, as in
             * getIsDisabled() == 1, throws a NullPointerException, so compare with
             * Integer.valueOf(1).equals(...) or check for null first.
             */
            private Integer spuType;
            private Integer isDisabled;
            private Integer scopeType;
            private Integer limitType;
            /**
             * The start and expiry dates stay strings, so parse them before comparing.
             */
            private String expiryDate;
            private String startDate;
            /**
             * This is the only primitive count in the record, and it reads 0 when unset.
             */
            private int weekNumber;
            /**
             * The lesson counts come as strings, so a progress figure such as 3 of 10 needs
             * Integer.parseInt on both values, which throws on a null or non-numeric value.
             */
            private String lesCount;
            private String finishLesCount;
            private String goodId;
            private String goodName;
            private String getMode;
            /**
             * isMiNiClass and getMode are strings, not booleans, so both have to be compared as
             * text.
             */
            private String isMiNiClass;
            /**
             * Because setTimerTips can change it, a caller can replace the server's text with one
             * it computes.
             */
            private String timerTips;
            private String roomId;
            private String userId;
            private String validToken;
            private String teacherRoomId;
            private String studentUserId;
            private List<IntegralLesPeriodListBean> integralLesPeriodList;
            private List<ListLesperiodBean> listLesperiod;

            public String getId() {
                return id;
            }

            public String getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public Integer getSpuType() {
                return spuType;
            }

            public Integer getIsDisabled() {
                return isDisabled;
            }

            public Integer getScopeType() {
                return scopeType;
            }

            public Integer getLimitType() {
                return limitType;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public String getStartDate() {
                return startDate;
            }

            public int getWeekNumber() {
                return weekNumber;
            }

            public String getLesCount() {
                return lesCount;
            }

            public String getFinishLesCount() {
                return finishLesCount;
            }

            public String getGoodId() {
                return goodId;
            }

            public String getGoodName() {
                return goodName;
            }

            public String getGetMode() {
                return getMode;
            }

            public String getIsMiNiClass() {
                return isMiNiClass;
            }

            public void setIsMiNiClass(String isMiNiClass) {
                this.isMiNiClass = isMiNiClass;
            }

            public String getTimerTips() {
                return timerTips;
            }

            public void setTimerTips(String timerTips) {
                this.timerTips = timerTips;
            }

            public String getRoomId() {
                return roomId;
            }

            public String getUserId() {
                return userId;
            }

            public String getValidToken() {
                return validToken;
            }

            public String getTeacherRoomId() {
                return teacherRoomId;
            }

            public String getStudentUserId() {
                return studentUserId;
            }

            public List<IntegralLesPeriodListBean> getIntegralLesPeriodList() {
                return integralLesPeriodList;
            }

            public List<ListLesperiodBean> getListLesperiod() {
                return listLesperiod;
            }

            public static class IntegralLesPeriodListBean {
                /**
                 * The minutes are an int, so an entry without them reads 0.
                 */
                private int effectiveMinute;

                public int getEffectiveMinute() {
                    return effectiveMinute;
                }
            }
        }
    }

    /**
     * Nested in the outer class beside DataBean, and holds only a tag text.
     */
    public static class AppTeacherTagListBean {
        private String tagText;

        public String getTagText() {
            return tagText;
        }
    }
}
