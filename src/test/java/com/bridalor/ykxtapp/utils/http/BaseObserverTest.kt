/*
 * Subscribes a BaseObserver to the getUser call built by RetrofitFactory and records what reaches
 * onSuccess and onFail in two fields. Readable answers reach onSuccess with their code, error
 * codes such as 5001 included. Code 403 instead arrives in onFail as TOKEN_OUT with the server's
 * message. HTTP 500, an unparsable body and a ConnectException each map to their own ApiErrorCode.
 * An observer that does not override onFail shows a 401's message as a toast.
 */
package com.bridalor.ykxtapp.utils.http

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.utils.http.exception.ApiErrorCode
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.ConnectException

/** How the converter and BaseObserver turn the server's answers into onSuccess and onFail. */
@RunWith(RobolectricTestRunner::class)
class BaseObserverTest {

    /**
     * JUnit makes a new instance for each test, so both fields start null; asserting one stays
     * null shows that the other path was taken.
     */
    private var success: RespUserBean? = null
    private var failure: ApiException? = null

    private val observer = object : BaseObserver<RespUserBean>(App.instance) {
        override fun onSuccess(t: RespUserBean?) {
            success = t
        }

        override fun onFail(e: ApiException?) {
            failure = e
        }
    }

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
    }

    private fun getUser(target: BaseObserver<RespUserBean> = observer) =
            RetrofitFactory.getFactory().createService().getUser().subscribe(target)

    @Test
    fun everyReadableAnswerReachesOnSuccessWithItsCode() {
        getUser()
        // The default answer: code 0 and the user's nickname.
        assertEquals(0, success!!.code)
        assertEquals("学员小王", success!!.data.nickname)
        ApiServer.answer("getUser", 200, "{\"code\":5001,\"message\":\"用户不存在\"}")
        getUser()
        // A 5001 is still a success, and the observer gets the code and message itself.
        assertEquals(5001, success!!.code)
        assertEquals("用户不存在", success!!.message)
        assertNull(failure)
    }

    @Test
    fun aTokenCodeInTheAnswerIsAFailure() {
        ApiServer.answer("getUser", 200, "{\"code\":403,\"message\":\"请先登录\"}")
        getUser()
        assertNull(success)
        assertEquals(ApiErrorCode.TOKEN_OUT, failure!!.code)
        assertEquals("请先登录", failure!!.displayMessage)
    }

    @Test
    fun transportAndParseFailuresHaveTheirOwnCodes() {
        ApiServer.answer("getUser", 500, "{}")
        getUser()
        assertEquals(ApiErrorCode.HTTP_ERROR, failure!!.code)
        ApiServer.answer("getUser", 200, "<html>")
        getUser()
        assertEquals(ApiErrorCode.PARSE_ERROR, failure!!.code)
        // The ConnectException is fed straight to the observer rather than coming from the server.
        Observable.error<RespUserBean>(ConnectException()).subscribe(observer)
        assertEquals(ApiErrorCode.NETWORD_ERROR, failure!!.code)
        assertNull(success)
    }

    @Test
    fun theDefaultOnFailShowsTheMessage() {
        ApiServer.answer("getUser", 200, "{\"code\":401,\"message\":\"登录已过期\"}")
        getUser(object : BaseObserver<RespUserBean>(App.instance) {
            override fun onSuccess(t: RespUserBean?) {}
        })
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast())
    }
}
