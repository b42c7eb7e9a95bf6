/*
 * Holds the exercises home of a subject: a DataBean with the user's totals, the exam-date settings
 * and a list of RecordsBean question banks. How the date row shows is derived from three fields
 * together. hideExamDay decides whether the row shows at all. defineExamDay then picks between
 * examMonth, no date, and the examDay countdown. Each bank carries its own counts and its hot,
 * paid and bought flags.
 */
package com.bridalor.ykxtapp.entity;

import java.util.List;

/**
 * The exercises tab of a subject (getExamHomePage): the user's counts, target score, exam date and
 * the question banks.
 */
public class RespExamHomeEntity {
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
        private int doTotal;
        /**
         * Text rather than a number, so any formatting or arithmetic needs a parse first, and a
         * missing value is null.
         */
        private String accuracy;
        private String targetScore;
        /** 1 shows the exam-date row */
        private int hideExamDay;
        /** 1 a month (examMonth), 3 no date, others a countdown (examDay) */
        private int defineExamDay;
        private int choiceExamDay;
        private String examMonth;
        /**
         * Used when defineExamDay is neither 1 nor 3; e.g. defineExamDay 2 with examDay 30 gives a
         * 30-day countdown, while defineExamDay 1 ignores it and uses examMonth.
         */
        private int examDay;
        /**
         * May be null when the subject has no banks in the answer.
         */
        private List<RecordsBean> records;

        public int getDoTotal() {
            return doTotal;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public String getTargetScore() {
            return targetScore;
        }

        public int getHideExamDay() {
            return hideExamDay;
        }

        public int getDefineExamDay() {
            return defineExamDay;
        }

        public int getChoiceExamDay() {
            return choiceExamDay;
        }

        public String getExamMonth() {
            return examMonth;
        }

        public int getExamDay() {
            return examDay;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String catg;
            private String catgName;
            private String remarks;
            private int type;
            /**
             * An int count, 0 when absent.
             */
            private int errorTotal;
            private int onlineNum;
            /** 1 marks a hot bank */
            private int hot;
            /** "2" a paid bank */
            private String isFree;
            /** "1" not bought */
            private String buyStatus;

            public String getCatg() {
                return catg;
            }

            public String getCatgName() {
                return catgName;
            }

            public String getRemarks() {
                return remarks;
            }

            public int getType() {
                return type;
            }

            public int getErrorTotal() {
                return errorTotal;
            }

            public int getOnlineNum() {
                return onlineNum;
            }

            public int getHot() {
                return hot;
            }

            public String getIsFree() {
                return isFree;
            }

            public String getBuyStatus() {
                return buyStatus;
            }
        }
    }
}
