/*
 * Carries a status code and one set of short-lived OSS upload credentials with the target bucket
 * name. The class has only getters, so no other code can change the values once they are set.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The temporary credentials and bucket for an upload to OSS.
 */
public class RespOssTokenBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * accessKeyId, accessKeySecret and securityToken belong together as one temporary
         * credential set.
         */
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String bucketName;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }
    }
}
