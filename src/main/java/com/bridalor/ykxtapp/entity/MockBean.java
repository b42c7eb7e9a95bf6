package com.bridalor.ykxtapp.entity;

/**
 * The mock exam on offer: its poster and id (a blank id means the list of all mock exams).
 */
public class MockBean {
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
        private String image;
        private String mockId;

        public String getImage() {
            return image;
        }

        public String getMockId() {
            return mockId;
        }
    }
}
