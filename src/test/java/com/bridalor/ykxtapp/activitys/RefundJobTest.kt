/*
 * Walks a refund through the order list: completing a refund sent back for more information,
 * viewing it, cancelling it, and reading the records. The order list stub is re-answered with new
 * refund codes before each step that refreshes the list, so the first refund button changes label
 * as the refund moves on. Each refund screen is started from the Intent the list or the previous
 * screen launched. The requests sent are checked by their decoded query.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.URLDecoder

/** Requesting a refund from the order list and following it. */
@RunWith(RobolectricTestRunner::class)
class RefundJobTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Lays the list out 8000 pixels tall, so every row and the nested refund list get holders
     * before one is picked.
     */
    private fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Decodes the query of the last request to path; it fails the test when none was sent.
     */
    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")

    /** the order list with one paid order of two courses whose refund shows these buttons */
    private fun ordersWithRefundButtons(codes: String) = ApiServer.answer("getUserOrderListPage", 200, """{"code":0,"message":"success","data":{"total":1,"records":[
        {"id":"o5","spocOrderNumber":"SO5","productSkuId":"sku5","productType":"1","orderState":"3","payAmt":"1980.00","orderModel":"1","chooseGiveaway":"1",
         "refundRightShowStatus":"$codes","paymentTimeStatus":0,"orderItemList":[
         {"id":"oi5","itemType":"1","skuName":"2027省考笔试系统班","valText":"笔试","productSkuPicture":""},{"id":"oi6","itemType":"1","skuName":"申论专项课","valText":"申论","productSkuPicture":""}]}]}}""")

    /**
     * Calls row twice: first for the order on orderRv, then for the first button on that order's
     * nested refundRv. The label assertion fails early when the stubbed codes give a different
     * button.
     */
    private fun refundButton(orders: MyOrderListActivity, label: String): View {
        val list = orders.findViewById<RecyclerView>(R.id.orderRv)
        val button = row(row(list, 0).findViewById(R.id.refundRv), 0)
        assertEquals(label, text(button, R.id.refoundTv))
        return button
    }

    @Test
    fun aUserCompletesARejectedRefundThenCancelsItAndSeesTheRecords() {
        // The first code picks the first button. With "1,3" it is 完善退款信息; later "2,3" gives 查看退款信息
        // and "3" gives 退款记录.
        ordersWithRefundButtons("1,3")
        val orders = start(MyOrderListActivity::class.java)
        refundButton(orders, "完善退款信息").performClick()

        // the screenshots the user sent before are still on the server: no new photo is taken
        val submit = start(RefundSubmitActivity::class.java, nextScreen(RefundSubmitActivity::class.java))
        idle()
        assertEquals("orderId=o5", query("getRefundByOrderId"))
        assertEquals("退款信息待完善", submit.findViewById<TextView>(R.id.tvRefundState).text.toString())
        assertEquals("银行卡号有误", submit.findViewById<TextView>(R.id.tvBackReason).text.toString())
        // The city field must sit inside the llAddress row.
        assertEquals(submit.findViewById<View>(R.id.llAddress), submit.findViewById<View>(R.id.tvCity).parent)
        // after the two screenshots, the add tile offers the camera and the album
        shadowOf(App.instance).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Position 2 is the add tile that follows the two screenshots already on the server.
        row(submit.findViewById(R.id.pictureRv), 2).findViewById<View>(R.id.imageViewItemIv).performClick()
        shadowOf(App.instance).latestPopupWindow.apply { assertTrue(contentView.findViewById<View>(R.id.btn_pickphoto) != null) }.dismiss()
        aWhilePasses()
        submit.findViewById<View>(R.id.tvSubmit).performClick()
        // Without a bank number the submit stops at this toast.
        assertEquals("请填写16-19位银行卡号", ShadowToast.getTextOfLatestToast())

        submit.findViewById<EditText>(R.id.etBankNumber).setText("6217000010001234567")
        aWhilePasses()
        submit.findViewById<View>(R.id.tvSubmit).performClick()
        // Re-stubbed before confirming, so the list refreshed after a successful submit shows
        // 查看退款信息 first.
        ordersWithRefundButtons("2,3")
        shadowOf(App.instance).latestPopupWindow.contentView.findViewById<View>(R.id.rightTv).performClick()
        idle()
        val asked = query("perfectRefundWorkData")
        assertTrue(asked, asked.contains("id=r1") && asked.contains("bankNumber=6217000010001234567") && asked.contains("name=王小明")
                && asked.contains("bankLessonName=海淀支行") && asked.contains("nameProvince=北京市") && asked.contains("pictures=refund/sms1.jpg,refund/sms2.jpg&"))
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(submit.isFinishing)

        // the list has been refreshed: the refund is now under review
        aWhilePasses()
        // The detail now reports status 2, shown as 退款审核中.
        ApiServer.answer("getRefundByOrderId", 200, """{"code":0,"message":"success","data":{"id":"r1","status":"2","refundRightShowStatus":"2","refundWay":"2","refundAmt":"1980.00","bankNo":"6217000010001234567"}}""")
        refundButton(orders, "查看退款信息").performClick()
        val detail = start(RefundDetailActivity::class.java, nextScreen(RefundDetailActivity::class.java))
        idle()
        assertEquals("退款审核中", detail.findViewById<TextView>(R.id.tvRefundState).text.toString())
        val bank = detail.findViewById<TextView>(R.id.tvBankNumber)
        reveal(bank) // the page scrolls down to the account the refund is paid to
        val at = IntArray(2).also { bank.getLocationInWindow(it) }
        // The bank number must end up visible and fully inside the window's height after the
        // scroll.
        assertTrue(bank.isShown && bank.height > 0 && at[1] + bank.height <= detail.window.decorView.height)
        // Re-stubbed before cancelling, so the list refreshed afterwards offers only 退款记录.
        ordersWithRefundButtons("3")
        aWhilePasses()
        detail.findViewById<View>(R.id.tvCancel).performClick()
        shadowOf(App.instance).latestPopupWindow.contentView.findViewById<View>(R.id.rightTv).performClick()
        idle()
        // Cancelling sends only the refund id, after the popup's confirm button is tapped.
        assertEquals("id=r1", query("cancelRefund"))
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.isFinishing)

        aWhilePasses()
        refundButton(orders, "退款记录").performClick()
        val records = start(RefundRecordListActivity::class.java, nextScreen(RefundRecordListActivity::class.java))
        idle()
        assertEquals("orderId=o5", query("getRecordsByOrderId"))
        val list = records.findViewById<RecyclerView>(R.id.rvRecord)
        // Records appear in the order the stub gives them: first to a named account, then back
        // along the original route.
        assertEquals("指定账号", text(row(list, 0), R.id.tvRefundWay))
        assertEquals("原路退回", text(row(list, 1), R.id.tvRefundWay))
    }

    @Test
    fun aRefundWhoseScreenshotsAreNotAskedForIsHandedInWithoutThem() {
        ordersWithRefundButtons("1")
        // This refund already has every bank and payee field filled in, so submit goes straight to
        // the confirm popup.
        ApiServer.answer("getRefundByOrderId", 200, """{"code":0,"message":"success","data":{"id":"r1","status":"1","refundRightShowStatus":"1","refundWay":"2","refundAmt":"1980.00","bookWay":"1","billWay":"1","isdiffer":"1","payeeName":"王小明","receiveBank":"中国银行","branchBankProvice":"北京市","branchBankCity":"北京市","branchBank":"海淀支行","bankNo":"6217000010001234567"}}""")
        val orders = start(MyOrderListActivity::class.java)
        refundButton(orders, "完善退款信息").performClick()
        val submit = start(RefundSubmitActivity::class.java, nextScreen(RefundSubmitActivity::class.java))
        idle()
        // With code 1 alone, the screenshot section is hidden and the refund is sent without
        // pictures.
        assertEquals(View.GONE, submit.findViewById<View>(R.id.llRefundPicture).visibility)
        aWhilePasses()
        submit.findViewById<View>(R.id.tvSubmit).performClick()
        shadowOf(App.instance).latestPopupWindow.contentView.findViewById<View>(R.id.rightTv).performClick()
        idle()
        assertTrue(query("perfectRefundWorkData").contains("id=r1"))
    }
}
