package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.URLDecoder

/** Job 54: paying the balance of a prepaid class (no payment ever passes). */
@RunWith(RobolectricTestRunner::class)
class OrdersMoreJobsTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")

    private fun config(status: Int) = """{"code":0,"message":"success","data":{"countLimit":100,"multiplesFactor":"2",
        "directReduction":100.0,"deposit":200.0,"paymentStartTime":"2026-12-20 10:00:00","paymentEndTime":"2026-12-31 10:00:00","paymentTimeStatus":$status}}"""


    private fun openOrder() = start(OrderDetailActivity::class.java,
        Intent(App.instance, OrderDetailActivity::class.java).putExtra("orderId", "o5")).also { idle() }

    @Test
    fun job54_aUserPaysTheBalanceOfAPrepaidClassOnlyOnceItsPaymentWindowOpens() {
        // a prepaid (deposit) order of an activity: orderModel 4, actType 1, still unpaid
        ApiServer.answer("getUserOrder", 200, """{"code":0,"message":"success","data":{"id":"o5","orderState":"1","orderModel":"4",
            "actType":"1","actId":"act1","productSkuId":"sku5","payTypeFin":"1","totalAmt":"2180.00","payAmt":"1780.00","paidSum":"200.00","discountAmt":"0.00",
            "spocOrderNumber":"SO5","advanceOrder":{"payType":"WX","payTime":"2026-12-01 09:00:00"},
            "orderItemList":[{"id":"i5","skuName":"2027国考笔试系统班","productSkuPicture":""}]}}""")
        ApiServer.answer("getSkuActivityConfig", 200, config(0))
        var detail = openOrder()
        waitUntil("the balance window's state") { text(detail, R.id.textStateEnd) == "未开始" }
        assertEquals("orderId=o5", query("getUserOrder"))
        assertTrue(query("getSkuActivityConfig"), query("getSkuActivityConfig").contains("actId=act1"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.payTv).visibility)

        // the balance window has not opened yet: the tap only says when it does
        detail.findViewById<View>(R.id.payTv).performClick()
        val early = ShadowToast.getTextOfLatestToast()
        assertTrue(early, early.startsWith("别心急哦") && early.endsWith("开始支付尾款"))
        assertNull(shadowOf(detail).nextStartedActivity)

        // later, with the window open, the tap opens the payment page for the balance
        ApiServer.answer("getSkuActivityConfig", 200, config(1))
        detail = openOrder()
        waitUntil("the balance window open") { text(detail, R.id.textStateEnd) == "正在进行" }
        detail.findViewById<View>(R.id.payTv).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(OrderPayActivity::class.java.name, intent.component!!.className)
        assertEquals("o5", intent.getStringExtra("orderId"))
        assertEquals("1780.00", intent.getStringExtra("price"))

        val pay = start(OrderPayActivity::class.java, intent)
        assertEquals("￥1780.00", text(pay, R.id.tv_price))
        pay.findViewById<View>(R.id.rl_wxpay).performClick()
        aWhilePasses()
        pay.findViewById<View>(R.id.tv_pay).performClick()
        idle()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("orderPay").isEmpty())
    }
}
