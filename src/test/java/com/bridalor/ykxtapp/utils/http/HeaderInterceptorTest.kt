/*
 * Checks HeaderInterceptor through real calls on RetrofitFactory's service. The Authorization
 * header is Bearer plus App's token, and it is left out when the token is empty. Setup stores
 * access-1 as the token and refresh-1 under refreshToken in the jswApp preferences. On a 401, the
 * interceptor calls refresh with clientType=5 and that refresh token, stores the new access, cc
 * and refresh tokens, and repeats the request. With no refresh token, or a refresh answer of code
 * 1, the 401 is handed back and the token is kept. The logout path never refreshes.
 */
package com.bridalor.ykxtapp.utils.http

import android.app.Activity
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.AppManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import vellador.zhixing.com.vellador.utils.SPUtils

/** The token header, and its refresh when the server answers 401. */
@RunWith(RobolectricTestRunner::class)
class HeaderInterceptorTest {

    private val app get() = App.getInstance()

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        app.token = "access-1"
        SPUtils.setStringPreferences(app, "jswApp", "refreshToken", "refresh-1")
    }

    /**
     * blockingFirst throws the HttpException of a 401 that is handed back, which runCatching
     * captures in the tests below.
     */
    private fun getUserCode(): Int = RetrofitFactory.getFactory().createService().getUser().blockingFirst().code

    @Test
    fun sendsTheTokenOnlyWhenOneIsHeld() {
        getUserCode()
        // With an empty token, the second request carries no Authorization header at all.
        app.token = ""
        getUserCode()
        val requests = ApiServer.requests()
        assertEquals("Bearer access-1", requests[0].authorization)
        assertNull(requests[1].authorization)
    }

    @Test
    fun a401RefreshesTheTokenAndSendsTheRequestAgain() {
        ApiServer.answerOnce("getUser", 401, "{}")
        assertEquals(0, getUserCode())
        val requests = ApiServer.requests()
        // The original call, the refresh, then the repeated call, which carries the access-2 that
        // the refresh answer supplied.
        assertEquals(listOf("getUser", "refresh", "getUser"), requests.map { it.path })
        assertEquals("clientType=5&refreshToken=refresh-1", requests[1].query)
        assertEquals("Bearer access-2", requests[2].authorization)
        assertEquals("access-2", app.token)
        assertEquals("cc-2", app.ccToken)
        assertEquals("refresh-2", SPUtils.getStringPreference(app, "jswApp", "refreshToken", ""))
        assertEquals("access-2", SPUtils.getStringPreference(app, "jswApp", "token", ""))
    }

    @Test
    fun a401WithoutARefreshTokenIsReturnedAsItIs() {
        SPUtils.setStringPreferences(app, "jswApp", "refreshToken", "")
        ApiServer.answerOnce("getUser", 401, "{}")
        val failure = runCatching { getUserCode() }.exceptionOrNull()
        assertEquals(401, (failure as retrofit2.HttpException).code())
        assertEquals(listOf("getUser"), ApiServer.requests().map { it.path })
    }

    @Test
    fun aRejectedRefreshKeepsTheOldTokenAndReturnsThe401() {
        AppManager.getInstance().addActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        ApiServer.answerOnce("getUser", 401, "{}")
        // Refresh answers 200 with code 1; it counts as rejected, so no repeat of getUser follows.
        ApiServer.answerOnce("refresh", 200, "{\"code\":1,\"message\":\"refresh token expired\"}")
        val failure = runCatching { getUserCode() }.exceptionOrNull()
        assertEquals(401, (failure as retrofit2.HttpException).code())
        assertEquals(listOf("getUser", "refresh"), ApiServer.requests().map { it.path })
        assertEquals("access-1", app.token)
    }

    @Test
    fun theLogoutRequestNeverStartsARefresh() {
        ApiServer.answer("auth/logout/userAuth/token", 401, "{}")
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
        // A bare OkHttpClient with only HeaderInterceptor tests it apart from the Retrofit setup;
        // ApiServer.start() returns the base URL the path is appended to.
        val response = client.newCall(Request.Builder().url(ApiServer.start() + "auth/logout/userAuth/token").build()).execute()
        assertEquals(401, response.code())
        // Only the logout call reached the server, so no refresh followed its 401.
        assertEquals(listOf("auth/logout/userAuth/token"), ApiServer.requests().map { it.path })
    }
}
