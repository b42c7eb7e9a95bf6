/*
 * Robolectric tests of the order list, coupons, Q&A package buying, personal invoices, gift
 * courses and agreement signing. ApiServer answers every request, and results are checked through
 * recorded queries, toasts, popups and the next started screen. row lays a list out at 1080 by
 * 8000 so even far rows have view holders. Where the visible screen matters, touchWord taps words
 * on the window's decor view instead of calling performClick on a found view. Each test starts
 * from accountTestSetUp, and tearDown undoes it.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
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

/** Managing orders, coupons, buying a Q&A package. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * idle comes first so adapter updates land; the tall exact size binds rows a phone screen
     * would leave unbound. The !! fails fast on a missing position.
     */
    private fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Decodes the last recorded query to the path so it can be compared as plain text. last()
     * throws if no request was sent.
     */
    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")

    @Test
    fun aUserCancelsAnUnpaidOrderDeletesACancelledOneAndOpensAnOrder() {
        val orders = start(MyOrderListActivity::class.java)
        // The list opens the guide screen first. Popping it here keeps later nextStartedActivity
        // checks aimed at screens the taps open.
        assertEquals(GuideOrderActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        val list = orders.findViewById<RecyclerView>(R.id.orderRv)
        // on the screen: the order with its course picture (loaded on Glide's threads) is a row, not a window
        waitUntil("the first order's picture") {
            // The decor view is laid out again on every poll, so the row and its picture are
            // measured once the image arrives.
            layOut(orders.window.decorView)
            list.getChildAt(0)?.findViewById<android.widget.ImageView>(R.id.courseIIv)?.drawable != null
        }
        val first = list.getChildAt(0)
        // The pay button's bottom in list coordinates is the row's top plus the button's bottom
        // inside the row; it must fit within the list's height.
        assertTrue(first.findViewById<View>(R.id.payTv).bottom + first.top <= list.height)
        assertEquals("待支付", text(row(list, 0), R.id.orderStateTv))
        assertEquals("已取消", text(row(list, 1), R.id.orderStateTv))
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.payTv).visibility)

        // the server refuses once: the order stays unpaid
        ApiServer.answerOnce("cancelOrder", 200, "{\"code\":5001,\"message\":\"订单状态已变更\"}")
        row(list, 0).findViewById<View>(R.id.cancelTv).performClick()
        idle()
        assertEquals("订单状态已变更", ShadowToast.getTextOfLatestToast())
        // After the refusal the row keeps its unpaid state.
        assertEquals("待支付", text(row(list, 0), R.id.orderStateTv))

        row(list, 0).findViewById<View>(R.id.cancelTv).performClick()
        idle()
        // The second cancel gets the lasting answer: row 0 turns cancelled and shows its delete
        // button.
        assertEquals("orderId=o1", query("cancelOrder"))
        assertEquals("已取消", text(row(list, 0), R.id.orderStateTv))
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.deleteTv).visibility)

        row(list, 1).findViewById<View>(R.id.deleteTv).performClick()
        idle()
        assertEquals("orderId=o2", query("delOrder"))
        // Two list loads: the first one and the reload after deleting.
        assertEquals(2, sent("getUserOrderListPage").size)

        // A row's products form a nested list; tapping one opens the detail with that order's id.
        val items = row(list, 1).findViewById<RecyclerView>(R.id.orderItemRv)
        assertEquals("申论专项课", text(row(items, 0), R.id.productSkuNameTv))
        row(items, 0).performClick()
        val detail = shadowOf(orders).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("o2", detail.getStringExtra("orderId"))
        // the order names no pay channel and its course no spec: the detail still shows
        ApiServer.answer("getUserOrder", 200, """{"code":0,"message":"success","data":{"id":"o2","productId":"spu2","productSkuId":"sku2","orderState":"6","orderItemList":[{"id":"oi2","skuName":"申论专项课"}]}}""")
        val shown = start(OrderDetailActivity::class.java, detail)
        idle()
        assertEquals("已取消", shown.findViewById<TextView>(R.id.payTypeTopTv).text.toString())
    }

    @Test
    fun aUserSeesTheirCouponsAndUsesAnUnusedOne() {
        val coupons = start(MyDiscountCouponActivity::class.java)
        val list = coupons.findViewById<RecyclerView>(R.id.discountCouponRv)
        assertEquals("立即使用", text(row(list, 0), R.id.statusBtn))
        assertEquals("已使用", text(row(list, 1), R.id.statusBtn))
        // Row 2 is a 满减券 whose price hint is hidden.
        assertEquals("满减券", text(row(list, 2), R.id.discountNameTv)) // priced in yuan, like 抵价券
        assertEquals(View.GONE, row(list, 2).findViewById<View>(R.id.priceHintTv).visibility)

        // Tapping a used coupon leaves the page open. An unused one opens SystemClassActivity and
        // closes this page.
        row(list, 1).findViewById<View>(R.id.statusBtn).performClick()
        assertFalse(coupons.isFinishing)
        row(list, 0).findViewById<View>(R.id.statusBtn).performClick()
        assertEquals(SystemClassActivity::class.java.name, shadowOf(coupons).nextStartedActivity.component!!.className)
        assertTrue(coupons.isFinishing)
    }

    @Test
    fun aUserPicksTwoQaPackagesAndWeChatIsMissingSoNoOrderIsMade() {
        // timesSurplus of 3 is what the page's own count shows as 3次.
        ApiServer.answer("getAskUser", 200, """{"code":0,"message":"success","data":{"id":"u1","timesSurplus":3,"timesTotle":5,"userId":"u1"}}""")
        val buy = start(AskBuyActivity::class.java)
        idle()
        val left = buy.findViewById<TextView>(R.id.numTv) // the page's own count, not a package's
        assertTrue(left.isShown)
        assertEquals("3次", left.text.toString())
        val list = buy.findViewById<RecyclerView>(R.id.answerRv)
        val pay = buy.findViewById<TextView>(R.id.payTv)
        // Payment stays disabled until some package is chosen.
        assertFalse(pay.isEnabled)
        assertEquals(buy.findViewById<View>(R.id.weChatPayLl), buy.findViewById<View>(R.id.weChatSelectIv).parent)

        // One of the first package, then two adds and one removal of the second, give the total
        // price and count checked below.
        touchWord(buy.window.decorView, "+") // the first package's + (its word on it)
        row(list, 1).findViewById<View>(R.id.addIv).performClick()
        row(list, 1).findViewById<View>(R.id.addIv).performClick()
        row(list, 1).findViewById<View>(R.id.deleteIv).performClick()
        assertEquals("¥49.80", buy.findViewById<TextView>(R.id.priceTv).text.toString())
        assertEquals("6", buy.findViewById<TextView>(R.id.bottomNumTv).text.toString())
        assertTrue(pay.isEnabled)

        reveal(pay) // under the packages: the page scrolls to it
        touchWord(buy.window.decorView, "确认购买")
        // Without WeChat the page stops at a toast, and no order request is sent.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("addAskOrder").isEmpty())

        // the purchase record offers buying again
        aWhilePasses()
        buy.findViewById<View>(R.id.buyRecordTv).performClick()
        val record = start(AskBuyRecordActivity::class.java, nextScreen(AskBuyRecordActivity::class.java))
        aWhilePasses()
        touchWord(record.window.decorView, "购买答疑套餐")
        nextScreen(AskBuyActivity::class.java)
    }


    @Test
    fun aUserAsksForAPersonalInvoiceForTheOneOrderThatAllowsIt() {
        val orders = start(MyOrderListActivity::class.java)
        assertEquals(GuideOrderActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        assertEquals(View.VISIBLE, orders.findViewById<View>(R.id.applyInvoiceIv).visibility)
        assertEquals(View.VISIBLE, orders.findViewById<View>(R.id.invoiceHistoryIv).visibility) // the user has invoices
        // The tap goes through the visible 申请开票 word on the list page.
        touchWord(orders.window.decorView, "申请开票") // above the orders, whatever their number

        // Set after the tap but before the chooser starts, so the chooser's load gets these two
        // orders.
        ApiServer.answer("getBeInvoiceOrderListPage", 200, """{"code":0,"message":"success","data":{"total":2,"records":[
            {"id":"o3","spocOrderNumber":"SO3","orderState":"3","payAmt":"2980.00","delFlag":"1","orderItemList":[{"id":"i3","skuName":"2027省考笔试系统班","productSkuPicture":""}]},
            {"id":"o4","spocOrderNumber":"SO4","orderState":"3","payAmt":"1280.00","delFlag":"0","orderItemList":[{"id":"i4","skuName":"申论专项课","productSkuPicture":""}]}]}}""")
        val choose = start(InvoiceChooseOrderActivity::class.java, nextScreen())
        val list = choose.findViewById<RecyclerView>(R.id.orderRv)
        // Row 1 (o4) shows the hint, and a tap on it only brings up the popup saying it can't be
        // invoiced online.
        assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.selectHintTv).visibility)
        row(list, 1).findViewById<View>(R.id.orderDetailLl).performClick()
        assertEquals("该笔订单暂不支持线上开票，如需帮助请联系客服进行处理哦~", text(shadowOf(App.instance).latestPopupWindow.contentView, R.id.titleTv))
        // Dismissed so that the latest popup later is the one the form opens.
        shadowOf(App.instance).latestPopupWindow.dismiss()
        row(list, 0).findViewById<View>(R.id.orderDetailLl).performClick()
        touchWord(choose.window.decorView, "个人")
        touchWord(choose.window.decorView, "去开票") // under the orders, on screen
        // The full query is the failure message, so a wrong order id shows in the report.
        assertTrue(query("getSubmitInvoiceBeforeInfo"), query("getSubmitInvoiceBeforeInfo").contains("orderIds=o3"))

        val form = start(InvoicePersonalActivity::class.java, nextScreen())
        val phone = form.findViewById<android.widget.EditText>(R.id.phoneEt)
        // An empty phone number is refused before anything is sent.
        phone.setText("")
        form.findViewById<View>(R.id.sendTv).performClick()
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("13800000000")
        form.findViewById<View>(R.id.sendTv).performClick()
        idle()
        // The first valid send brings up a popup that closes on 关闭; the next send brings up the
        // confirm window.
        touchWord(shadowOf(App.instance).latestPopupWindow.contentView, "关闭") // the confirm closes on its word
        assertFalse(shadowOf(App.instance).latestPopupWindow.isShowing)
        form.findViewById<View>(R.id.sendTv).performClick()
        val confirm = shadowOf(App.instance).latestPopupWindow.contentView
        assertEquals("王小明", text(confirm, R.id.invoiceNameTv))
        assertEquals(confirm.findViewById<View>(R.id.checkLl), confirm.findViewById<View>(R.id.checkIv).parent) // the tick is in the row that takes the tap
        assertFalse(confirm.findViewById<View>(R.id.rightTv).isEnabled) // 确定 waits for the tick
        confirm.findViewById<View>(R.id.checkLl).performClick()
        assertTrue(confirm.findViewById<View>(R.id.rightTv).isEnabled)
        aWhilePasses()
        confirm.findViewById<View>(R.id.rightTv).performClick()
        idle()
        val asked = query("submitPersonInvoice")
        // invoiceAmt is o3's payAmt of 2980.00; the name comes from the form and the phone from
        // the field.
        assertTrue(asked, asked.contains("orderIds=o3") && asked.contains("invoiceAmt=2980.00") && asked.contains("invoiceCustName=王小明") && asked.contains("linkPhone=13800000000"))
        assertEquals(InvoiceHistoryActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(form.isFinishing)
    }

    @Test
    fun aUserPicksTheGiftCoursesOfAPaidOrder() {
        // the course gives two of its three gifts
        ApiServer.answer("getAppSkuDetail", 200, """{"code":0,"message":"success","data":{"id":"sku3","giveawayAllNumber":"3","giveawayOptionalNumber":"2"}}""")
        val orders = start(MyOrderListActivity::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.orderRv)
        // Row 0 offers no gift choice; row 2 does.
        assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.giftTv).visibility)
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.giftTv).visibility) // gifts are there to choose
        row(list, 2).findViewById<View>(R.id.giftTv).performClick()
        var intent = nextScreen()
        // Screens opened on the way are skipped until the gift chooser's intent turns up.
        while (intent.component!!.className != OrderChooseGiftActicity::class.java.name) intent = nextScreen()

        val gifts = start(OrderChooseGiftActicity::class.java, intent)
        idle()
        // The gift list is asked for by the order's sku, sku3.
        assertEquals("sku3", query("getGiveawayOptionalBySkuId").substringAfter("skuId="))
        val screen = gifts.window.decorView // a finger on the page as the screen shows it
        touchWord(screen, "面试入门课") // already owned: nothing happens
        touchWord(screen, "常识判断专项课")
        touchWord(screen, "确定")
        // With one gift picked and two required, 确定 only shows a toast and sends nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("必选2项"))
        assertTrue(sent("setGiveawayOptional").isEmpty())

        touchWord(screen, "申论范文精讲")
        touchWord(screen, "确定")
        idle()
        // Two picks satisfy the rule; their ids go as one comma-joined listSku.
        assertEquals("orderId=o3&listSku=g1,g2", query("setGiveawayOptional"))
        assertEquals(" 赠品选课成功，开始学习吧！", ShadowToast.getTextOfLatestToast())
        assertTrue(gifts.isFinishing)
    }

    @Test
    fun aUserFillsInTheAgreementFormOfAPaidOrderBeforeSigning() {
        val orders = start(MyOrderListActivity::class.java)
        val list = orders.findViewById<RecyclerView>(R.id.orderRv)
        row(list, 2).findViewById<View>(R.id.agreementTv).performClick()
        val form = start(PaySuccessAgreementActivity::class.java, nextScreen(PaySuccessAgreementActivity::class.java))
        idle()
        // Opening the form asks for the contract by order id.
        assertEquals("orderId=o3", query("ContractSign"))
        val name = form.findViewById<android.widget.EditText>(R.id.et_name)
        val number = form.findViewById<android.widget.EditText>(R.id.et_number)
        assertEquals("王小明", name.text.toString())
        assertEquals("《课程服务协议》", text(form.findViewById(android.R.id.content), R.id.tv_Agreement))

        // A name of only a space is refused.
        name.setText(" ")
        form.findViewById<View>(R.id.tv_write_agreement).performClick()
        assertEquals("请正确输入真实姓名", ShadowToast.getTextOfLatestToast())
        name.setText("王小明")
        // A 17-digit number is refused; the 18-digit one below is accepted and passed to
        // SignActivity.
        number.setText("11010119900307451")
        form.findViewById<View>(R.id.tv_write_agreement).performClick()
        assertEquals("请正确输入证件号码", ShadowToast.getTextOfLatestToast())
        number.setText("110101199003074514")
        form.findViewById<View>(R.id.tv_write_agreement).performClick()
        val sign = shadowOf(form).nextStartedActivity
        assertEquals(SignActivity::class.java.name, sign.component!!.className)
        assertEquals("sign1", sign.getStringExtra("signId"))
        assertEquals("110101199003074514", sign.getStringExtra("number"))

        // the signature drawn is uploaded from where it was saved, then the agreement is marked signed
        shadowOf(App.instance).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pad = start(SignActivity::class.java, sign)
        // Both events share downTime t. The move comes 30 ms later to another point, so the pad
        // records a stroke.
        val t = android.os.SystemClock.uptimeMillis()
        pad.findViewById<View>(R.id.tv_sign).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.findViewById<View>(R.id.tv_sign).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        aWhilePasses()
        pad.findViewById<View>(R.id.tv_sure).performClick()
        // Saving and uploading finish later, so the test polls until the contract update is sent.
        waitUntil("the agreement signed") { sent("modifyContractSign").isNotEmpty() }
        // The uploaded file's path is read back from the query and looked up on ApiServer under
        // android/sign/.
        val imgPath = query("modifyContractSign").substringAfter("imgPath=")
        assertTrue(query("modifyContractSign").contains("signId=sign1") && ApiServer.file("android/sign/$imgPath") != null)
        val signed = nextScreen()
        assertEquals(SignSuccessActivity::class.java.name, signed.component!!.className)

        // the signed agreement: its address from wholeUrl, the file fetched (Aria) and shown in the viewer
        val success = start(SignSuccessActivity::class.java, signed)
        aWhilePasses()
        success.findViewById<View>(R.id.tv_sign).performClick()
        val viewer = start(PdfActivity::class.java, nextScreen()).findViewById<android.webkit.WebView>(R.id.pdfView)
        waitUntil("the agreement shown") { shadowOf(viewer).lastLoadedUrl?.contains("viewer.html?file=file://") == true }
        assertTrue(java.io.File(shadowOf(viewer).lastLoadedUrl.substringAfter("file=file://")).readText().contains("Contract"))
    }
}
