/*
 * Exercises paying by bank transfer with photos of the voucher: from the pay screen to the upload
 * screen, the checks before sending, picking photos through the picture selector, uploading them
 * with the OSS SDK to ApiServer, and submitting; then sending again for a rejected order from the
 * order detail, and the rejected state in the order list. A photo is fed in by answering the
 * selector's activity result with a LocalMedia list. Before each pick, a wholeUrl answer is queued
 * that points back at ApiServer, so the shown address can be loaded.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.contrarywind.view.WheelView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.io.File
import java.net.URLDecoder

/** Paying by bank transfer with photos of the payment vouchers, and sending them again once rejected. */
@RunWith(RobolectricTestRunner::class)
class VoucherJobTest {

    /**
     * Base address returned by ApiServer.start() in setUp; photoAddress puts it in front of a key.
     */
    private lateinit var server: String

    @Before
    fun setUp() {
        accountTestSetUp()
        server = ApiServer.start()
        App.instance.token = "access-1"
        // Camera and storage are granted up front so the photo sheet and the selector do not stop
        // at a permission request.
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = accountTestTearDown()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Decodes the last request's query, so Chinese names and commas compare as written.
     */
    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")


    private fun pictures(upload: Activity) = upload.findViewById<RecyclerView>(R.id.imgRv)

    /** a photo's key in the OSS bucket, as the screen names it */
    private fun key(name: String) = "android/payVoucher/$name"

    /** where an earlier upload, which put the token in the key, keeps a photo (the order's stored vouchers) */
    private fun keptKey(name: String) = "android/payVoucher/access-1/$name"

    /** wholeUrl's next answer: the address where the stand-in serves the kept photo */
    private fun photoAddress(name: String, path: String = key(name)) =
        ApiServer.answerOnce("wholeUrl", 200, """{"code":0,"message":"success","data":"$server$path"}""")

    /** a photo on the phone, as the picture selector hands back its compressed copy */
    private fun photo(name: String, bytes: String) = File(App.instance.cacheDir, name).apply { writeText(bytes) }

    /** the user taps add, chooses the album and picks one photo; the selector answers as the system would */
    private fun pickPhoto(upload: UploadCertificatesPayActivity, file: File) {
        // the user takes longer than the selector's own double-tap guard (0.8 s) before picking again
        Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, 0L)
        // Queued before the pick, so the wholeUrl call that follows this photo's upload gets its
        // address.
        photoAddress(file.name)
        upload.findViewById<View>(R.id.addIv).performClick()
        shadowOf(App.instance).latestPopupWindow.contentView.findViewById<View>(R.id.btn_pickphoto).performClick()
        // The album choice starts the selector for a result; its intent is kept to answer it.
        val picker = shadowOf(upload).nextStartedActivityForResult
        // path and compressPath both point at the file, with isCompressed set, so the screen has a
        // file to upload.
        val chosen = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true; mimeType = "image/png" }
        // putIntentResult packs the list as the selector's result, and receiveResult hands it to
        // the screen with RESULT_OK.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(chosen)))
    }

    /**
     * Flattens a view tree depth-first, root first, so the dialog's wheel and button can be found
     * without ids.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun row(list: RecyclerView, position: Int): View {
        idle()
        // An exact 1080x2000 measure and layout binds the visible rows, so the holder for position
        // exists; the idle() before it applies pending adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aUserPaysByBankTransferWithTwoPhotosOfTheSlip() {
        val pay = start(OrderPayActivity::class.java, Intent(App.instance, OrderPayActivity::class.java)
            .putExtra("orderId", "o52").putExtra("skuId", "sku52").putExtra("price", "2980.00"))
        // Choosing transfer then pay sends no orderPay request and opens the upload screen with
        // payTypeFin DGZZ.
        pay.findViewById<View>(R.id.rl_transfer).performClick()
        pay.findViewById<View>(R.id.tv_pay).performClick()
        val intent = shadowOf(pay).nextStartedActivity
        assertEquals(UploadCertificatesPayActivity::class.java.name, intent.component!!.className)
        assertEquals("DGZZ", intent.getStringExtra("payTypeFin"))
        assertTrue(sent("orderPay").isEmpty())

        val upload = start(UploadCertificatesPayActivity::class.java, intent)
        idle()
        // The price extra is shown with ￥ in front.
        assertEquals("￥2980.00", text(upload, R.id.priceTv))
        assertEquals("2027国考笔试系统班", text(upload, R.id.classNameTv))
        assertEquals("北京某某教育科技有限公司", text(upload, R.id.nameTv))
        assertEquals("1109 0000 0000 0052", text(upload, R.id.numberTv))
        assertEquals("招商银行北京分行", text(upload, R.id.bankTv))
        assertEquals(View.GONE, upload.findViewById<View>(R.id.aPayLl).visibility)

        // sent with no name, then with a name but no photo of the slip: nothing leaves
        upload.findViewById<View>(R.id.sendTv).performClick()
        // The name is checked before the photos, so this toast comes first.
        assertEquals("请输入转账人姓名", ShadowToast.getTextOfLatestToast())
        upload.findViewById<EditText>(R.id.realNameEt).setText("王小明")
        upload.findViewById<View>(R.id.sendTv).performClick()
        assertEquals("请上传支付凭证", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("submitRemitVoucher").isEmpty())

        // the user opens the album from the photo sheet, then backs out of it without a photo
        upload.findViewById<View>(R.id.addIv).performClick()
        shadowOf(App.instance).latestPopupWindow.contentView.findViewById<View>(R.id.btn_pickphoto).performClick()
        val picker = shadowOf(upload).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(188, picker.requestCode)
        // A cancelled pick with no data asks for no OSS token and adds no picture.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(sent("ossTokenGet").isEmpty())
        assertEquals(0, pictures(upload).adapter!!.itemCount)

        // two photos of the transfer slip, each put into the bucket by the OSS SDK and shown
        ApiServer.answer("ossTokenGet", 200, """{"code":0,"message":"success","data":{"accessKeyId":"STS.key","accessKeySecret":"secret",
            "securityToken":"sts-token","bucketName":"ykxt-files"}}""")
        pickPhoto(upload, photo("voucher1.png", "slip one"))
        // The photo is shown only after its upload ends, so the test waits for the count instead
        // of asserting at once.
        waitUntil("the first photo shown") { pictures(upload).adapter!!.itemCount == 1 }
        pickPhoto(upload, photo("voucher2.png", "slip two"))
        waitUntil("the second photo shown") { pictures(upload).adapter!!.itemCount == 2 }
        // The OSS token is asked for with type=1.
        assertEquals("type=1", query("ossTokenGet"))
        // ApiServer holds the exact bytes under the key the screen built, which has no token
        // segment.
        assertArrayEquals("slip one".toByteArray(), ApiServer.file(key("voucher1.png")))
        assertArrayEquals("slip two".toByteArray(), ApiServer.file(key("voucher2.png")))
        // wholeUrl is called once per photo, in pick order, with the object key.
        assertEquals(listOf("fileName=" + key("voucher1.png"), "fileName=" + key("voucher2.png")),
            sent("wholeUrl").map { URLDecoder.decode(it.query, "UTF-8") })
        assertEquals(View.VISIBLE, upload.findViewById<View>(R.id.addIv).visibility)
        // a third photo is the most the page takes: the add button goes
        pickPhoto(upload, photo("voucher3.png", "slip three"))
        waitUntil("the third photo shown") { pictures(upload).adapter!!.itemCount == 3 }
        assertEquals(View.GONE, upload.findViewById<View>(R.id.addIv).visibility)

        upload.findViewById<View>(R.id.sendTv).performClick()
        idle()
        // The keys are joined with commas in pick order and sent with the order id, the name and
        // payTypeFin.
        assertEquals("orderId=o52&remitterName=王小明&remitterVoucher=" + key("voucher1.png") + "," + key("voucher2.png") + ","
                + key("voucher3.png") + "&payTypeFin=DGZZ", query("submitRemitVoucher"))
        assertEquals("提交成功，请耐心等待系统人员审核您提交的凭证哦～", ShadowToast.getTextOfLatestToast())
        assertTrue(upload.isFinishing)
        // A successful send also finishes the pay screen left behind.
        assertTrue(pay.isFinishing)
    }

    @Test
    fun aRejectedVoucherIsSentAgainFromTheOrderDetail() {
        // the order's two earlier photos are still kept; the order detail shows them first
        ApiServer.putFile(keptKey("old1.png"), "wrong slip".toByteArray())
        ApiServer.putFile(keptKey("old2.png"), "slip".toByteArray())
        // answerOnce answers are used up, so these two serve the order detail and the two below
        // serve the upload screen.
        photoAddress("old1.png", keptKey("old1.png"))
        photoAddress("old2.png", keptKey("old2.png"))
        val detail = start(OrderDetailActivity::class.java, Intent(App.instance, OrderDetailActivity::class.java).putExtra("orderId", "o53"))
        // The rejected state shows only after the order loads, so the test waits for it before
        // checking the audit button.
        waitUntil("the rejected order") { text(detail, R.id.payTypeTopTv) == "被驳回" }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.auditTv).visibility)
        detail.findViewById<View>(R.id.auditTv).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(UploadCertificatesPayActivity::class.java.name, intent.component!!.className)

        photoAddress("old1.png", keptKey("old1.png"))
        photoAddress("old2.png", keptKey("old2.png"))
        val upload = start(UploadCertificatesPayActivity::class.java, intent)
        // The upload screen reloads the order's kept vouchers and fills in the earlier name.
        waitUntil("the earlier photos shown") { pictures(upload).adapter!!.itemCount == 2 }
        assertEquals("王小明", text(upload, R.id.realNameEt))
        // The last two wholeUrl calls name the keys that have the token in them, as the order
        // stored them.
        assertEquals(listOf("fileName=" + keptKey("old1.png"), "fileName=" + keptKey("old2.png")),
            sent("wholeUrl").takeLast(2).map { URLDecoder.decode(it.query, "UTF-8") })
        assertEquals(View.VISIBLE, upload.findViewById<View>(R.id.aPayLl).visibility)
        assertEquals("pay@edu.example", text(upload, R.id.aNumberTv))

        // the first photo was the wrong slip: the user removes it; the money went by Alipay, which the user now says
        row(pictures(upload), 0).findViewById<View>(R.id.deleteIv).performClick()
        assertEquals(1, pictures(upload).adapter!!.itemCount)
        upload.findViewById<View>(R.id.payTypeTv).performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // The wheel has no id, so the first visible WheelView in the dialog is set to item 1,
        // which the screen shows as 支付宝.
        views(picker).filterIsInstance<WheelView>().first { it.visibility == View.VISIBLE }.currentItem = 1
        views(picker).filterIsInstance<TextView>().first { it.text.toString() == "确定" }.performClick()
        assertEquals("支付宝", text(upload, R.id.payTypeTv))
        upload.findViewById<View>(R.id.sendTv).performClick()
        idle()
        // One key, with payTypeFin changed from DGZZ to ZFB.
        assertEquals("orderId=o53&remitterName=王小明&remitterVoucher=" + keptKey("old2.png") + "&payTypeFin=ZFB",
            query("submitRemitVoucher"))
        assertEquals("提交成功，请耐心等待系统人员审核您提交的凭证哦～", ShadowToast.getTextOfLatestToast())
        assertTrue(upload.isFinishing)
    }

    @Test
    fun aRejectedOrderInTheListShowsWhyAndTakesANewVoucher() {
        // One order; the list shows this record as 被驳回.
        ApiServer.answer("getUserOrderListPage", 200, """{"code":0,"message":"success","data":{"total":1,"records":[
            {"id":"o53","spocOrderNumber":"SO20261201053","productSkuId":"sku52","productType":"1","orderState":"1","payAmt":"1280.00",
             "orderModel":"1","chooseGiveaway":"1","refundRightShowStatus":"","paymentTimeStatus":0,
             "auditId":"a53","auditStatus":"3","payTypeFin":"DGZZ",
             "orderItemList":[{"id":"oi53","itemType":"1","skuName":"2027 笔试班","valText":"笔试","productSkuPicture":""}]}]}}""")
        // The audit note that the rejection popup shows.
        ApiServer.answer("getAudit", 200, """{"code":0,"message":"success","data":{"auditNote":"凭证金额与订单不符"}}""")
        val orders = start(MyOrderListActivity::class.java)
        // row() lays out the order list, so the first order's holder exists.
        val order = row(orders.findViewById(R.id.orderRv), 0)
        assertEquals("被驳回", order.findViewById<TextView>(R.id.orderStateTv).text.toString())

        // the rejected state tells why, and its button leads to a new upload
        order.findViewById<View>(R.id.orderStateTv).performClick()
        // Tapping the state fetches the audit by the order's auditId.
        assertEquals("id=a53", query("getAudit"))
        val reason = shadowOf(App.instance).latestPopupWindow.contentView
        assertEquals("凭证金额与订单不符", reason.findViewById<TextView>(R.id.titleTv).text.toString())
        reason.findViewById<View>(R.id.sureTv).performClick()
        // Confirming the popup starts a screen for order o53.
        assertEquals("o53", shadowOf(orders).nextStartedActivity.getStringExtra("orderId"))

        // or straight to it
        assertEquals("重新上传", order.findViewById<TextView>(R.id.voucherTv).text.toString())
        order.findViewById<View>(R.id.voucherTv).performClick()
        val upload = shadowOf(orders).nextStartedActivity
        assertEquals(UploadCertificatesPayActivity::class.java.name, upload.component!!.className)
        // The resend button starts the upload screen with the order id and the order's own
        // payTypeFin.
        assertEquals("o53" to "DGZZ", upload.getStringExtra("orderId") to upload.getStringExtra("payTypeFin"))
    }
}
