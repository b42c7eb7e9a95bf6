/*
 * Drives the app's course-buying and class-change screens end to end under Robolectric. ApiServer
 * supplies the server's answers, and the query strings recorded by sent are checked afterwards.
 * Screens are chained by hand: each test starts an activity, lays it out, taps its views, and
 * passes the next intent (from nextScreen or a shadow's started-activity record) to the following
 * start call. Results from picker screens come back through receiveResult, sometimes after a
 * parcel round trip. setUp puts a logged-in user and token on App.instance and tearDown clears
 * both, so no test inherits another's account.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.jdpaysdk.author.JDPayAuthor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.URLDecoder

/** Buying a course (spec, address, coupon, agreement, payment) and changing the class of an order. */
@RunWith(RobolectricTestRunner::class)
class OrdersBuyJobsTest {

    /**
     * A getter, so every use reads App.instance at that moment instead of a value captured when
     * the test object was built.
     */
    private val app get() = App.instance

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
        // The user and token must be in place before any screen starts; tearDown resets them to
        // null and an empty token.
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        App.instance.token = "access-1"
    }

    @After
    fun tearDown() {
        accountTestTearDown()
        App.instance.user = null
        App.instance.token = ""
    }

    /**
     * idle runs first so pending main-looper work, such as adapter updates, lands before
     * measuring. The exact 1080 by 8000 size makes a RecyclerView bind rows far below a phone's
     * height, so findViewHolderForAdapterPosition can reach later positions.
     */
    private fun layOut(view: View): View {
        idle()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 8000)
        return view
    }

    private fun row(list: RecyclerView, position: Int): View {
        layOut(list)
        // The !! fails the test at once when the position has no bound row, for example when the
        // adapter holds fewer items than asked for.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Decodes the query of the last recorded request to that path, so assertions compare readable
     * text such as couponIds=c3&skuId=sku-5b. last() throws if nothing was sent.
     */
    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")

    /** the intent as another screen gets it on a device: written to a parcel and read back (no objects shared) */
    private fun delivered(intent: Intent): Intent {
        // setDataPosition(0) rewinds after writing so reading starts at the first byte. recycle
        // sits in finally, so the parcel is returned even if reading throws. Parcelable extras
        // come back as new objects, so a screen can only see what was written.
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun popup() = shadowOf(app).latestPopupWindow.contentView

    /** the course page's answers wait (as on a device) until its tabs' fragments have their views */
    private fun coursePage(skuId: String): CourseDetailActivity {
        // The TestScheduler is installed before start so io work begun in onCreate queues instead
        // of running. The decor view is then laid out so the tab fragments have views. The handler
        // is switched to trampoline before triggerActions, so work that the released answers start
        // runs inline.
        val network = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { network }
        val page = start(CourseDetailActivity::class.java, Intent(app, CourseDetailActivity::class.java).putExtra("skuId", skuId))
        layOut(page.window.decorView)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        network.triggerActions()
        idle()
        return page
    }

    @Test
    fun aUserPicksTheVipSpecAnAddressAndAnotherCouponAgreesAndTheJdPaymentStaysUnpaid() {
        val page = coursePage("sku-5a")
        assertEquals("立刻报名", text(page, R.id.tv_buy))

        // the first tap offers the specs, the course's own ticked; the user takes the VIP class
        aWhilePasses(); page.findViewById<View>(R.id.tv_buy).performClick()
        // The spec window is the latest popup; it is laid out so its nested lists have rows.
        val specs = layOut(popup())
        assertEquals("立即报名", text(specs, R.id.sendTv))
        // Row 1 of the outer filter list is the second spec group, and its inner itemRl holds that
        // group's options; row 1 there is the VIP class.
        val types = row(specs.findViewById(R.id.filterRl), 1).findViewById<RecyclerView>(R.id.itemRl)
        assertEquals("VIP班", text(row(types, 1), R.id.titleTv))
        row(types, 1).performClick()
        idle()
        assertEquals("￥899.00", text(specs, R.id.priceTv))
        specs.findViewById<View>(R.id.sendTv).performClick()

        // Set before the order screen starts, because the empty answer must be the one its first
        // address load receives.
        ApiServer.answer("getDefaultAddress", 200, "{\"code\":0,\"message\":\"success\"}") // no address yet
        val order = start(SubmitOrderActivity::class.java, nextScreen(SubmitOrderActivity::class.java))
        idle()
        assertEquals("2027 教师资格证 笔试VIP班", text(order, R.id.tv_courseTitle))
        assertEquals("已选：笔试两科、VIP班", text(order, R.id.tv_buyNum))
        val gifts = order.findViewById<RecyclerView>(R.id.courserRl)
        assertEquals(listOf("真题汇编", "学习手册"), (0..1).map { text(row(gifts, it), R.id.tv_name) })
        assertEquals("纸质版、2册", text(row(gifts, 0), R.id.tv_desc))
        // the server's best coupon is taken off at once
        assertEquals("-￥100.00", text(order, R.id.tv_coupon))
        assertEquals("￥799.00", text(order, R.id.tv_realPriceBottom))

        aWhilePasses(); order.findViewById<View>(R.id.submitTv).performClick()
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast())

        // the address and coupon rows hold what they show, so a tap on it reaches them
        assertEquals(order.findViewById<View>(R.id.rl_address), order.findViewById<View>(R.id.tv_no_address).parent)
        assertEquals(order.findViewById<View>(R.id.rl_discountCoupon), order.findViewById<View>(R.id.tv_coupon).parent)
        aWhilePasses(); order.findViewById<View>(R.id.rl_address).performClick()
        // The recorded intent is reused in receiveResult so the result is matched to this request.
        val pickAddress = shadowOf(order).nextStartedActivityForResult
        val addresses = start(ChooseOrderAddressActivity::class.java, pickAddress.intent)
        row(addresses.findViewById(R.id.addressRv), 1).performClick()
        shadowOf(order).receiveResult(pickAddress.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        assertEquals("收货人：李华", text(order, R.id.tv_userName))

        // the user swaps the offered coupon for the 8-tenths one; a used coupon can't be taken
        aWhilePasses(); order.findViewById<View>(R.id.rl_discountCoupon).performClick()
        val pickCoupon = shadowOf(order).nextStartedActivityForResult
        // The coupon picker gets a parcel-delivered intent, so it works on copies of the coupons
        // it was handed.
        val coupons = start(ChooseDiscountCouponActivity::class.java, delivered(pickCoupon.intent))
        val list = coupons.findViewById<RecyclerView>(R.id.discountCouponRv)
        // Row 0 is the coupon the order screen chose, so it arrives ticked.
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.checkIv).visibility)
        // Row 2 is the used coupon; the picker stays open after the tap.
        row(list, 2).findViewById<View>(R.id.discountLl).performClick()
        assertFalse(coupons.isFinishing)
        row(list, 1).findViewById<View>(R.id.discountLl).performClick()
        shadowOf(order).receiveResult(pickCoupon.intent, shadowOf(coupons).resultCode, delivered(shadowOf(coupons).resultIntent))
        // The 8-tenths coupon takes 899.00 × 0.2 = 179.80 off, leaving 899.00 − 179.80 = 719.20.
        assertEquals("-￥179.80", text(order, R.id.tv_coupon))
        assertEquals("￥719.20", text(order, R.id.tv_realPriceBottom))

        // not agreed yet: submitting opens the agreement; agreeing places the order
        while (shadowOf(app).nextStartedActivity != null) Unit
        aWhilePasses(); order.findViewById<View>(R.id.submitTv).performClick()
        assertTrue(sent("saveOrder").isEmpty())
        val agreement = start(AgreePdfActivity::class.java, nextScreen(AgreePdfActivity::class.java))
        // The contract's address is percent-encoded into the file parameter of the bundled pdf.js
        // viewer.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=https%3A%2F%2Fimg.example%2Fcontract%2F1.pdf",
            shadowOf(agreement.findViewById<android.webkit.WebView>(R.id.pdfView)).lastLoadedUrl)
        agreement.findViewById<View>(R.id.agreeTv).performClick()
        idle()
        // c3 is the coupon picked from row 1 and a2 is the address from row 1 of the list; sku-5b
        // is the VIP spec, and the remark is empty.
        assertEquals("couponIds=c3&skuId=sku-5b&addressId=a2&remark=", query("saveOrder"))
        assertTrue(order.isFinishing)

        // The payment page shows the discounted 719.20 carried over from the order.
        val pay = start(OrderPayActivity::class.java, nextScreen(OrderPayActivity::class.java))
        assertEquals("￥719.20", text(pay, R.id.tv_price))
        pay.findViewById<View>(R.id.rl_jd).performClick()
        aWhilePasses(); pay.findViewById<View>(R.id.tv_pay).performClick()
        idle()
        // type=JD follows from ticking the rl_jd row before paying.
        assertEquals("orderId=o51&type=JD&payWay=ANDROID&appId=&hbfqNum=&openId=", query("orderPay"))
        // JD Pay's screen answers unpaid: the app says so and stays on the payment page
        val jd = shadowOf(pay).nextStartedActivityForResult
        // JD Pay's activity is started in-process from the recorded intent, and its result code
        // and data are fed back to the payment page.
        val jdScreen = start(JDPayAuthor.PayActivity::class.java, jd.intent)
        shadowOf(pay).receiveResult(jd.intent, shadowOf(jdScreen).resultCode, shadowOf(jdScreen).resultIntent)
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast())
        assertFalse(pay.isFinishing)
        assertTrue(sent("getUserOrder").isEmpty())
    }

    /** A course of no spec of its own gets the server's usual order; 立即支付 with Alipay (ticked already) reaches Alipay, which answers unpaid */
    @Test
    fun theUsualOrderIsPaidWithAlipayAndStaysUnpaid() {
        // Gson builds the course object directly, so the order screen opens without the course
        // page; the extras give it the sku, no address, and no activity price.
        val course = com.google.gson.Gson().fromJson("""{"id":"sku-1","skuName":"2026 教师资格证 笔试精讲班","priceSale":"299","image":""}""",
            com.bridalor.ykxtapp.entity.RespClassDetailBean.DataBean::class.java)
        val order = start(SubmitOrderActivity::class.java, Intent(app, SubmitOrderActivity::class.java).putExtra("courseInfo", course)
            .putExtra("skuId", "sku-1").putExtra("hasAddress", false).putExtra("actFlag", false).putExtra("actPrice", "")).also { idle() }
        aWhilePasses(); order.findViewById<View>(R.id.submitTv).performClick()
        start(AgreePdfActivity::class.java, nextScreen(AgreePdfActivity::class.java)).findViewById<View>(R.id.agreeTv).performClick()
        idle()
        val pay = start(OrderPayActivity::class.java, nextScreen(OrderPayActivity::class.java))
        assertEquals("￥299.00", text(pay, R.id.tv_price))
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        aWhilePasses(); pay.findViewById<View>(R.id.tv_pay).performClick()
        // No payment row was tapped, yet the request carries type=ZFB.
        assertEquals("orderId=o61&type=ZFB&payWay=ANDROID&appId=&hbfqNum=&openId=", query("orderPay"))
        // The toast arrives later, so it is polled instead of checked right after idle().
        waitUntil("Alipay's answer") { ShadowToast.getTextOfLatestToast() == "支付失败,请稍后再试" }
        assertFalse(pay.isFinishing)
        assertTrue(sent("getUserOrder").isEmpty())
    }

    /** the order of a paid class opened from the user's class (isClass), as the class page's subject prompt does */
    private fun paidClassOrder() = start(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java)
        .putExtra("orderId", "o7").putExtra("isClass", true)).also { idle() }

    /** the change button of the order's course, its confirmation, then the subject window */
    private fun subjectWindow(detail: OrderDetailActivity): View {
        // Row 0 is the order's course; its change button asks for confirmation first, and rightTv
        // accepts it. The next latest popup is the subject window, laid out so its rows exist.
        row(detail.findViewById(R.id.productRl), 0).findViewById<View>(R.id.changeTv).performClick()
        popup().findViewById<View>(R.id.rightTv).performClick()
        return layOut(popup())
    }

    /**
     * The window is laid out again on each call, so rows rebound after a tap are found. Row 0 of
     * the filter list is the subject group.
     */
    private fun subjects(specs: View) = row(layOut(specs).findViewById(R.id.filterRl), 0).findViewById<RecyclerView>(R.id.itemRl)

    @Test
    fun aUserChangesTheSubjectOfAPaidClassAndIsAskedToPayTheDifference() {
        val detail = paidClassOrder()
        assertEquals("已支付", text(detail, R.id.payTypeTopTv))
        assertEquals("语文", text(row(detail.findViewById(R.id.productRl), 0), R.id.selectSubjectTv))

        // the subjects of the class; the user first clears the one ticked and confirms nothing
        val specs = subjectWindow(detail)
        assertEquals(listOf("语文", "数学"), (0..1).map { text(row(subjects(specs), it), R.id.titleTv) })
        row(subjects(specs), 0).performClick()
        specs.findViewById<View>(R.id.sendTv).performClick()
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast())
        // With no subject ticked, the server is never asked whether the change is allowed.
        assertTrue(sent("jugeChangeClazz").isEmpty())

        row(subjects(specs), 1).performClick()
        idle()
        // The window's price follows the ticked subject: 1280.00 for the second one.
        assertEquals("￥1280.00", text(specs, R.id.priceTv))
        specs.findViewById<View>(R.id.sendTv).performClick()
        idle()
        assertEquals("orderId=o7&skuId=sku-6b", query("jugeChangeClazz"))
        // The first rightTv accepts the check's answer. The second popup states the 300.00 to pay,
        // and its rightTv confirms the change.
        popup().findViewById<View>(R.id.rightTv).performClick()
        assertEquals("您更换的课程需要补费300.00元，确认更换吗?", text(popup(), R.id.titleTv))
        popup().findViewById<View>(R.id.rightTv).performClick()
        idle()
        assertEquals("orderId=o7&skuId=sku-6b", query("changeClazz"))

        val pay = start(OrderPayActivity::class.java, nextScreen(OrderPayActivity::class.java))
        assertEquals("￥300.00", text(pay, R.id.tv_price))
        // The payment page is given the new order o8, not the order o7 that was changed.
        assertEquals("o8", pay.intent.getStringExtra("orderId"))
        // After the change, the detail page no longer counts as opened from the user's class.
        assertFalse(detail.isClass)
    }

    /** A change the server lets go for free is made at once; the order is reloaded, with no change offered any more. */
    @Test
    fun aFreeClassChangeReloadsTheOrderWithoutPayment() {
        // Set before the page opens, so the change check returns this flag instead of the default
        // answer.
        ApiServer.answer("jugeChangeClazz", 200, """{"code":0,"message":"success","data":{"flag":2}}""")
        val detail = paidClassOrder()
        val specs = subjectWindow(detail)
        row(subjects(specs), 1).performClick()
        specs.findViewById<View>(R.id.sendTv).performClick()
        idle()
        popup().findViewById<View>(R.id.rightTv).performClick()
        idle()
        assertEquals("orderId=o7&skuId=sku-6b", query("changeClazz"))
        // Two order loads: the page's first one and the reload after the change.
        assertEquals(2, sent("getUserOrder").size)
        // generateSequence stops at the first null, so this drains every recorded screen. The list
        // doubles as the failure message.
        val screens = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertFalse(screens.toString(), OrderPayActivity::class.java.name in screens)
        assertEquals(View.GONE, row(detail.findViewById(R.id.productRl), 0).findViewById<View>(R.id.changeTv).visibility)
    }

    @Test
    fun aUserOpensTheChangeOfAnOrderFromTheListAndGoesToSignItsAgreement() {
        // the order the change made (it names the one it replaced), and a deposit order whose voucher is under review
        ApiServer.answer("getUserOrderListPage", 200, """{"code":0,"message":"success","data":{"total":2,"records":[
            {"id":"o8","originalId":"o7","spocOrderNumber":"SO20261214008","productSkuId":"sku-6b","productType":"1","orderState":"3","payAmt":"1280.00",
             "orderModel":"1","chooseGiveaway":"1","refundRightShowStatus":"","paymentTimeStatus":0,
             "orderItemList":[{"id":"oi8","itemType":"1","skuName":"2027 教师招聘 笔试班","valText":"数学","productSkuPicture":""}]},
            {"id":"o5","orderState":"1","orderModel":"4","actType":"1","auditStatus":"1","payAmt":"1780.00","refundRightShowStatus":"","orderItemList":[]}]}}""")
        // Row 1 is the deposit order whose voucher is under review; none of its change, pay or
        // cancel buttons show.
        val orders = start(MyOrderListActivity::class.java)
        val deposit = row(orders.findViewById(R.id.orderRv), 1)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.changeTv, R.id.payTv, R.id.cancelTv).map { deposit.findViewById<View>(it).visibility })
        row(orders.findViewById(R.id.orderRv), 0).findViewById<View>(R.id.changeTv).performClick()

        val change = start(ChangeDetailActivity::class.java, nextScreen(ChangeDetailActivity::class.java))
        idle()
        // The change page asks for its details by the new order's id, o8.
        assertEquals("orderId=o8", query("getChangeClazzDetail"))
        // The title joins the old and new subject.
        assertEquals("语文变更为数学", text(change, R.id.changeTitleTv))
        assertEquals("￥300.00", text(change, R.id.changePriceTv))
        assertEquals("￥1280.00", text(change, R.id.priceTv))
        assertEquals("签订协议", text(change, R.id.signTv))
        change.findViewById<View>(R.id.signTv).performClick()
        val sign = nextScreen(PaySuccessAgreementActivity::class.java)
        assertEquals("o8", sign.getStringExtra("orderId"))
    }

    /** the order page as the course page opens it for the VIP class (an address needed; the default one is there) */
    private fun orderOfTheVipClass(): SubmitOrderActivity {
        val course = com.google.gson.Gson().fromJson("""{"id":"sku-5b","skuName":"2027 教师资格证 笔试VIP班","priceSale":"899.00","image":""}""",
            com.bridalor.ykxtapp.entity.RespClassDetailBean.DataBean::class.java)
        return start(SubmitOrderActivity::class.java, Intent(app, SubmitOrderActivity::class.java).putExtra("courseInfo", course)
            .putExtra("skuId", "sku-5b").putExtra("hasAddress", true).putExtra("actFlag", false).putExtra("actPrice", "")).also { idle() }
    }

    /** Refusing the agreement places no order; ticking its box later opens it again, and agreeing places the order. */
    @Test
    fun anOrderWaitsUntilTheAgreementIsAccepted() {
        // The payAmt of this answer is what later reaches the payment page as its price.
        ApiServer.answer("saveOrder", 200, """{"code":0,"message":"success","data":{"id":"o53","productSkuId":"sku-5b","payAmt":"799.00"}}""")
        val order = orderOfTheVipClass()
        assertEquals("《课程服务协议》", text(order, R.id.tv_Agreement))
        aWhilePasses(); order.findViewById<View>(R.id.submitTv).performClick()
        val refused = start(AgreePdfActivity::class.java, nextScreen(AgreePdfActivity::class.java))
        assertEquals("《课程服务协议》", text(refused, R.id.tv_title))
        refused.findViewById<View>(R.id.disagreeTv).performClick()
        idle()
        assertTrue(refused.isFinishing)
        // Refusing leaves the agreement box unticked, and no order is sent.
        assertFalse(order.findViewById<android.widget.CheckBox>(R.id.cb_order).isChecked)
        assertTrue(sent("saveOrder").isEmpty())

        // Ticking the box opens the agreement again instead of simply ticking it.
        order.findViewById<View>(R.id.cb_order).performClick()
        val agreement = start(AgreePdfActivity::class.java, nextScreen(AgreePdfActivity::class.java))
        agreement.findViewById<View>(R.id.agreeTv).performClick()
        idle()
        // c1 and a1 are the coupon and default address the page picked by itself.
        assertEquals("couponIds=c1&skuId=sku-5b&addressId=a1&remark=", query("saveOrder"))
        val pay = nextScreen(OrderPayActivity::class.java)
        // The price goes to the payment page as the string from saveOrder's payAmt; sign is passed
        // as true.
        assertEquals("799.00", pay.getStringExtra("price"))
        assertTrue(pay.getBooleanExtra("sign", false))
    }

    /** A coupon the server finds expired; the user goes on and the order is placed at the full price. */
    @Test
    fun anExpiredCouponIsDroppedAndTheOrderPlacedAtTheFullPrice() {
        // An empty answer for this course, so submitting places the order without the agreement
        // step.
        ApiServer.answer("getBySkuId", 200, "{\"code\":0,\"message\":\"success\"}") // a course without an agreement
        ApiServer.answer("saveOrder", 200, """{"code":0,"message":"success","data":{"id":"o52","productSkuId":"sku-5b","payAmt":"899.00"}}""")
        // The once-answer is served to the first saveOrder; later calls fall back to the lasting
        // answer above.
        ApiServer.answerOnce("saveOrder", 200, """{"code":64004,"message":"优惠券已失效"}""")
        val order = orderOfTheVipClass()
        assertEquals("￥799.00", text(order, R.id.tv_realPriceBottom))

        aWhilePasses(); order.findViewById<View>(R.id.submitTv).performClick()
        idle()
        assertEquals("couponIds=c1&skuId=sku-5b&addressId=a1&remark=", query("saveOrder"))
        assertTrue(text(popup(), R.id.titleTv).startsWith("您的优惠券已失效"))
        assertEquals("继续支付", text(popup(), R.id.leftTv))
        aWhilePasses(); popup().findViewById<View>(R.id.leftTv).performClick()
        idle()
        // The retry sends no coupon, so the server prices the order at 899.00.
        assertEquals("couponIds=&skuId=sku-5b&addressId=a1&remark=", query("saveOrder"))
        assertEquals("暂无可用优惠券", text(order, R.id.tv_coupon))
        assertEquals("899.00", nextScreen(OrderPayActivity::class.java).getStringExtra("price"))
        assertTrue(order.isFinishing)
    }
}
