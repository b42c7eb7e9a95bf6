/*
 * Connects an RxJava stream to screen callbacks. onNext passes each value to the subclass's
 * onSuccess. onError turns any Throwable into an ApiException through toApiException, then calls
 * onFail, which by default toasts the message using the context given at construction.
 */
package com.bridalor.ykxtapp.utils.http;

import android.content.Context;

import com.bridalor.ykxtapp.utils.ToastUtil;
import com.bridalor.ykxtapp.utils.http.exception.ApiErrorCode;
import com.bridalor.ykxtapp.utils.http.exception.ApiException;
import com.google.gson.JsonParseException;


import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Every answer the converter could read reaches onSuccess, whatever its code: the screens check it
 * themselves. A request that failed reaches onFail as an ApiException, whose default shows its text.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public void onFail(ApiException e) {
        ToastUtil.showShort(context, e.getDisplayMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(toApiException(e));
    }

    @Override
    public void onComplete() {
    }

    /**
     * The order of checks matters. The Gson converter wraps its token ApiException in an
     * IOException, so the cause test must run before the IOException test, or a login error would
     * surface as a network error. JsonParseException is also tested before IOException. An
     * HttpException (a non-2xx reply) gets its status appended in parentheses, so a 500 reply ends
     * in (500).
     */
    static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e.getCause() instanceof ApiException) {
            return (ApiException) e.getCause();
        } else if (e instanceof HttpException) {
            return new ApiException(e, ApiErrorCode.HTTP_ERROR, "网络错误(" + ((HttpException) e).code() + ")");
        } else if (e instanceof JsonParseException) {
            return new ApiException(e, ApiErrorCode.PARSE_ERROR, "解析错误");
        } else if (e instanceof IOException) {
            return new ApiException(e, ApiErrorCode.NETWORD_ERROR, "网络连接失败，请检查网络");
        }
        return new ApiException(e, ApiErrorCode.UNKNOWN, "未知错误");
    }
}
