package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The user's viewing history (getListPage), a page at a time: the class, the lesson and where the
 * video stopped (seconds).
 */
public class RespRecordBean {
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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String skuId;
            private String skuName;
            private String lesperiodId;
            private String lesperiodName;
            private String videoCoordinate;

            public String getSkuId() {
                return skuId;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getLesperiodId() {
                return lesperiodId;
            }

            public String getLesperiodName() {
                return lesperiodName;
            }

            public String getVideoCoordinate() {
                return videoCoordinate;
            }
        }
    }
}
