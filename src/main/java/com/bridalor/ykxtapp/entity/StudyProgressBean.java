package com.bridalor.ykxtapp.entity;

/**
 * Where the user left off in a lesson, in the envelope's data: videoCoordinate is the position in
 * whole seconds, as text.
 */
public class StudyProgressBean {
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
        private String videoCoordinate;

        public String getVideoCoordinate() {
            return videoCoordinate;
        }
    }
}
