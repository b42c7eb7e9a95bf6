package com.bridalor.ykxtapp.entity;

/**
 * The mock exam of the user's class that the home page announces (getMockPopup).
 */
public class MockPopBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** "1": sign-up is open */
        private String allowEnroll;
        /** "2": the user has signed up already */
        private String signUp;
        private String skuName;
        private String mockId;

        public String getAllowEnroll() {
            return allowEnroll;
        }

        public String getSignUp() {
            return signUp;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getMockId() {
            return mockId;
        }
    }
}
