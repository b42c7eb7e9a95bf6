package com.bridalor.ykxtapp.utils.http.exception;

public interface ApiErrorCode {
    int ERROR_CLIENT_AUTHORIZED = 0;//客户端未认证
    int SUCCUSE_CLIENT = 200;//客户端请求成功
    int TOKEN_OVERDUE = 401;    // 凭证过期
    int TOKEN_OUT = 403;        // 用户未登录
    /**
     * Values from 1000 up are local error kinds, kept apart from the 0–403 codes above.
     */
    int UNKNOWN = 1000;    // 未知错误
    int PARSE_ERROR = 1001;    // 解析错误
    int NETWORD_ERROR = 1002;    // 网络错误
    int HTTP_ERROR = 1003;    // 协议出错
}
