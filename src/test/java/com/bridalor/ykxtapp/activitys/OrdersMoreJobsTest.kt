/*
 * Drives the balance payment of a deposit order through Robolectric. ApiServer stubs supply the
 * order and its activity's payment-window config, and the test opens either OrderDetailActivity or
 * the classes tab of MainActivity. It taps the pay entry, then checks the requests recorded for
 * each path and the screen or Intent that follows. The order detail is reopened after the config
 * is re-stubbed, so the same order is seen both before and after its window opens. Neither test
 * lets money move: the WeChat path ends at a toast with no orderPay request, and the tab path ends
 * at the balance price on PayTailActivity.
 */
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

/** Paying the balance of a prepaid class, from the order detail or the classes tab (no payment ever passes). */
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

    /**
     * Decodes the query string of the latest request recorded for path, so assertions compare
     * readable text such as orderId=o5. last() throws if no request to that path was recorded,
     * which fails the test.
     */
    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")

    /**
     * Only paymentTimeStatus varies between calls. With 0 the detail screen shows 未开始 and the pay
     * tap only toasts; with 1 it shows 正在进行 and the tap opens OrderPayActivity.
     */
    private fun config(status: Int) = """{"code":0,"message":"success","data":{"countLimit":100,"multiplesFactor":"2",
        "directReduction":100.0,"deposit":200.0,"paymentStartTime":"2026-12-20 10:00:00","paymentEndTime":"2026-12-31 10:00:00","paymentTimeStatus":$status}}"""


    /**
     * Each call builds a new detail screen for order o5, so it fetches the order and the config
     * again with whatever stubs are current.
     */
    private fun openOrder() = start(OrderDetailActivity::class.java,
        Intent(App.instance, OrderDetailActivity::class.java).putExtra("orderId", "o5")).also { idle() }

    @Test
    fun aUserPaysTheBalanceOfAPrepaidClassOnlyOnceItsPaymentWindowOpens() {
        // a prepaid (deposit) order of an activity: orderModel 4, actType 1, still unpaid
        ApiServer.answer("getUserOrder", 200, """{"code":0,"message":"success","data":{"id":"o5","orderState":"1","orderModel":"4",
            "actType":"1","actId":"act1","productSkuId":"sku5","payTypeFin":"1","totalAmt":"2180.00","payAmt":"1780.00","paidSum":"200.00","discountAmt":"0.00",
            "spocOrderNumber":"SO5","advanceOrder":{"payType":"WX","payTime":"2026-12-01 09:00:00"},
            "orderItemList":[{"id":"i5","skuName":"2027国考笔试系统班","productSkuPicture":""}]}}""")
        ApiServer.answer("getSkuActivityConfig", 200, config(0))
        var detail = openOrder()
        // The state label is filled after the stubbed responses arrive, so the test waits on its
        // text rather than asserting at once.
        waitUntil("the balance window's state") { text(detail, R.id.textStateEnd) == "未开始" }
        assertEquals("orderId=o5", query("getUserOrder"))
        // The decoded query is passed as the failure message, so a mismatch shows what was
        // actually sent.
        assertTrue(query("getSkuActivityConfig"), query("getSkuActivityConfig").contains("actId=act1"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.payTv).visibility)

        // the balance window has not opened yet: the tap only says when it does
        detail.findViewById<View>(R.id.payTv).performClick()
        // Before the window opens, the tap must only toast about when the balance can be paid, and
        // start no activity.
        val early = ShadowToast.getTextOfLatestToast()
        assertTrue(early, early.startsWith("别心急哦") && early.endsWith("开始支付尾款"))
        assertNull(shadowOf(detail).nextStartedActivity)

        // later, with the window open, the tap opens the payment page for the balance
        ApiServer.answer("getSkuActivityConfig", 200, config(1))
        // Reopening after re-stubbing config with status 1 is what lets the same order reach the
        // open-window state.
        detail = openOrder()
        waitUntil("the balance window open") { text(detail, R.id.textStateEnd) == "正在进行" }
        detail.findViewById<View>(R.id.payTv).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(OrderPayActivity::class.java.name, intent.component!!.className)
        assertEquals("o5", intent.getStringExtra("orderId"))
        // The price extra carries payAmt (1780.00), not totalAmt 2180.00 nor paidSum 200.00.
        assertEquals("1780.00", intent.getStringExtra("price"))

        val pay = start(OrderPayActivity::class.java, intent)
        assertEquals("￥1780.00", text(pay, R.id.tv_price))
        pay.findViewById<View>(R.id.rl_wxpay).performClick()
        // Time is let pass between choosing WeChat and tapping pay, so the second tap is not
        // dropped as a quick repeat.
        aWhilePasses()
        pay.findViewById<View>(R.id.tv_pay).performClick()
        idle()
        // The pay tap ends at this toast, and no orderPay request is recorded, so no payment is
        // made.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("orderPay").isEmpty())
    }

    @Test
    fun theClassesTabPromptOfAnExpiredPrepaidClassOpensThePaymentOfWhatItsOrderOwes() {
        // The preference and the signed-in user are in place before MainActivity is created, so it
        // reads them on start.
        vellador.zhixing.com.vellador.utils.SPUtils.setBooleanPreferences(App.instance, "jswApp", "beginners_guide_main", true)
        App.instance.user = com.bridalor.ykxtapp.entity.RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        // The class's expiryDate lies in the past, matching the expired prepaid class in the test
        // name. getTailMoneyOrderList then ties it to order o5.
        ApiServer.answer("mySkuVoAllLimitList", 200, """{"code":0,"message":"success","timestamp":"1797238800000","data":{"records":[{"id":"sku5","skuName":"2027国考笔试系统班",
            "spuType":7,"isDisabled":0,"scopeType":1,"limitType":1,"expiryDate":"2020-01-01 00:00:00","listLesperiod":[{"periodName":"第8讲","beginDate":"2026-12-13 00:00:00","endDate":"2026-12-15 23:59:59"}]}]}}""")
        ApiServer.answer("getTailMoneyOrderList", 200, """{"code":0,"message":"success","data":[{"id":"o5"}]}""")
        ApiServer.answer("getUserOrder", 200, """{"code":0,"message":"success","data":{"id":"o5","objectId":"obj5","orderState":"1","orderModel":"4","payAmt":"1780.00","paidSum":"200.00"}}""")
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_course).performClick()
        idle()
        // single() fails the test unless exactly one CourseFragment is attached after switching
        // tabs.
        val classes = main.supportFragmentManager.fragments.filterIsInstance<com.bridalor.ykxtapp.fragments.CourseFragment>().single()
            .requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.courseRv)
        // The list is measured and laid out by hand at 1080x1920. Without a layout pass,
        // findViewHolderForAdapterPosition returns null and the !! below would throw.
        classes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        classes.layout(0, 0, 1080, 1920)
        aWhilePasses()
        classes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.starBtn).performClick()
        // The prompt is a PopupWindow, so it is read from the application's shadow rather than
        // from the activity.
        val prompt = shadowOf(App.instance).latestPopupWindow.contentView
        assertEquals("去支付", prompt.findViewById<TextView>(R.id.rightTv).text.toString())
        prompt.findViewById<View>(R.id.rightTv).performClick()
        idle()
        // The order id sent here is the one returned by getTailMoneyOrderList for this class.
        assertEquals("orderId=o5", query("getUserOrder"))
        var intent = nextScreen()
        // Other screens may be started first along the way, so intents are taken one by one until
        // the PayTailActivity one turns up.
        while (intent.component!!.className != PayTailActivity::class.java.name) intent = nextScreen()
        // The balance screen shows the order's payAmt (1780.00) with the ￥ prefix.
        assertEquals("￥1780.00", text(start(PayTailActivity::class.java, intent), R.id.tv_price))
    }
}
