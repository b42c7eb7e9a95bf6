package com.bridalor.ykxtapp.entity;

/**
 * The report of one practised paper (ExamReportActivity). Getters, so a caller's null check of
 * data lets it read data's fields.
 */
public class ReportBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * insertDate: hand-in time; accuracy and averageAccuracy: percent; duration: seconds;
     * lastAccuracy: the accuracies of the latest attempts, comma-separated, newest first;
     * examResult: one character per question ('1' right, '2' wrong, else blank).
     */
    public static class DataBean {
        private String insertDate;
        private String accuracy;
        private String duration;
        private String averageAccuracy;
        private String lastAccuracy;
        private String examResult;

        public String getInsertDate() {
            return insertDate;
        }

        public void setInsertDate(String insertDate) {
            this.insertDate = insertDate;
        }

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getAverageAccuracy() {
            return averageAccuracy;
        }

        public void setAverageAccuracy(String averageAccuracy) {
            this.averageAccuracy = averageAccuracy;
        }

        public String getLastAccuracy() {
            return lastAccuracy;
        }

        public void setLastAccuracy(String lastAccuracy) {
            this.lastAccuracy = lastAccuracy;
        }

        public String getExamResult() {
            return examResult;
        }

        public void setExamResult(String examResult) {
            this.examResult = examResult;
        }
    }
}
