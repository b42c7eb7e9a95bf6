package com.bridalor.ykxtapp.entity;

/**
 * The answer to a WeChat login: the tokens (code 0), or, for a WeChat account bound to no phone
 * (code 62002), its extra.unionId.
 */
public class RespWeChatCodeBean {
    private int code;
    private String message;
    private DataBean data;
    private ExtraBean extra;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class DataBean {
        private String access_token;
        private String refresh_token;
        private String cc_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getCc_token() {
            return cc_token;
        }
    }

    public static class ExtraBean {
        private String unionId;

        public String getUnionId() {
            return unionId;
        }
    }
}
