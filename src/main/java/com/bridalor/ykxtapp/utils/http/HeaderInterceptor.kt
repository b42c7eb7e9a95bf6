/*
 * Adds a JSON content type, a trace id and, when a token is held, a Bearer Authorization header to
 * each request. It then hands the response to getRequest unless the URL is the logout endpoint.
 * getRequest acts only on a 401: it calls the refresh endpoint synchronously through a separate
 * client, stores the new access, cc and refresh tokens in App and in the jswApp preferences, and
 * retries the original request once. If the refresh call fails or returns a non-zero code, it
 * sends the user to login and returns the 401 as is.
 */
package com.bridalor.ykxtapp.utils.http

import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.http.gson.MyGsonConverterFactory
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var mrequest: Request
        val request = chain.request()
        // Rebuilds the URL without changes; getRequest reuses it for the retry.
        val url = request.url().newBuilder().build()
        val builder = request.newBuilder()
        builder.addHeader("Content-Type", "application/json;charset=UTF-8")
        builder.addHeader("trace_cid_header", "10017")
        // No Authorization header is sent while the token is null or empty, for example before
        // login.
        if (!App.getInstance().token.isNullOrEmpty()) {
            builder.addHeader("Authorization", "Bearer " + App.getInstance().token)
        }
        builder.method(request.method(), request.body())
        builder.url(url)
        mrequest = builder.build()
        var response = chain.proceed(mrequest)//获取响应
        val surl = url.toString()
        // Logout responses skip the refresh path, so a 401 there never triggers a token refresh or
        // a login redirect.
        if (surl.contains("/auth/logout/userAuth/token")) {//正常退出
        } else {
            response = getRequest(response, chain, url)
        }
        return response
    }

    /**
     * token过期时刷新token并重发请求，刷新失败则跳转登录
     */
    @Synchronized
    fun getRequest(response: Response, chain: Interceptor.Chain, url: HttpUrl): Response {
        var mrequest: Request

        if (response.code() == 401) {//过期
            val refreshToken = SPUtils.getStringPreference(App.getInstance(), "jswApp", "refreshToken", "")
            // Without a stored refresh token, the 401 is returned untouched and no login redirect
            // happens.
            if (refreshToken != null && refreshToken.length > 0) {
                //获取token
                val builder = OkHttpClient().newBuilder()
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                builder.connectTimeout(60, TimeUnit.SECONDS)
                val httpLoggingInterceptor = HttpLoggingInterceptor()
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
                builder.addInterceptor(httpLoggingInterceptor)
                val client = builder.build()
                val retrofit = Retrofit.Builder()
                        .baseUrl(System.getProperty("ykxt.server", "https://api.app.example/"))
                        .client(client)
                        .addConverterFactory(MyGsonConverterFactory.create())
                        .build()
                val service = retrofit.create(ApiService::class.java)
                val tokenCall = service.refresh("5", refreshToken)
                // Runs synchronously on the calling thread; because getRequest is synchronized,
                // concurrent 401s refresh one after another.
                val respon = tokenCall.execute()
                if (respon.code() == 200) {
                    val tokenBean = respon.body()
                    // Code 0 in the response body marks success; any other code goes to login.
                    if (tokenBean.getCode() == 0) {
                        mrequest = chain.request()
                        //保存本地
                        App.getInstance().token = tokenBean.data.access_token
                        App.getInstance().ccToken = tokenBean.data.cc_token
                        SPUtils.setStringPreferences(App.getInstance(), "jswApp", "ccToken", tokenBean.data.cc_token)
                        SPUtils.setStringPreferences(App.getInstance(), "jswApp", "token", tokenBean.data.access_token)
                        SPUtils.setStringPreferences(App.getInstance(), "jswApp", "refreshToken", tokenBean.data.refresh_token)
                        val newrequest = chain.request()
                                .newBuilder()
                                .addHeader("Content-Type", "application/json;charset=UTF-8")
                                .addHeader("Authorization", "Bearer " + App.getInstance().token)
                                .method(mrequest.method(), mrequest.body())
                                .url(url).build()
                        // The retry is not checked again, so at most one refresh happens per
                        // request. The 401 is closed first: OkHttp sends nothing more while it is open.
                        response.close()
                        return chain.proceed(newrequest)
                    } else {
                        // On LiveActivity the login call gets an extra true flag; every other
                        // screen uses the one-argument form.
                        val runningActivity = AppManager.getInstance().topActivity
                        if (runningActivity.getLocalClassName() == "activitys.LiveActivity") {
                            App.getInstance().startToLogin(401, true)
                        } else {
                            App.getInstance().startToLogin(401)
                        }
                    }
                } else {
                    val runningActivity = AppManager.getInstance().topActivity
                    if (runningActivity.getLocalClassName() == "activitys.LiveActivity") {
                        App.getInstance().startToLogin(401, true)
                    } else {
                        App.getInstance().startToLogin(401)
                    }
                }
            }
        }
        // Non-401 responses and failed refreshes reach here and pass through unchanged.
        return response
    }
}
