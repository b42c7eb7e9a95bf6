/*
 * Exercises the address screens against ApiServer, with RxJava schedulers made synchronous by
 * OrdersTestRules so that requests are answered within the click that sends them. The list's
 * RecyclerView is measured and laid out by hand before rows are read. The add form is given up to
 * 5 s of real time for provinceList to fill, then a region is picked through the dialog's
 * NumberPicker wheels. Requests are read back per path, URL-decoded where the content matters. A
 * refusing answer in the body is shown as a toast and keeps the form open.
 */
package com.bridalor.ykxtapp.orders

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.ChooseOrderAddressActivity
import com.bridalor.ykxtapp.activitys.IncreaseAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.URLDecoder

/** Manage shipping addresses (ChooseOrderAddressActivity, IncreaseAddressActivity). */
@RunWith(RobolectricTestRunner::class)
class ShippingAddressTest {

    @Before
    fun setUp() = OrdersTestRules.setUp()

    @After
    fun tearDown() = OrdersTestRules.tearDown()

    /**
     * Runs pending main-looper work, then measures and lays the list out at 1080×1920 so that view
     * holders exist for the adapter positions read below.
     */
    private fun rows(activity: ChooseOrderAddressActivity) = activity.findViewById<RecyclerView>(R.id.addressRv).apply {
        OrdersTestRules.idle()
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * The `!!` throws if the position has no view holder after that layout.
     */
    private fun row(activity: ChooseOrderAddressActivity, position: Int) =
            rows(activity).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Depth-first search for the first TextView whose text equals text, used to reach the dialog's
     * confirm and cancel buttons.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Collects every NumberPicker under view, depth first, so first() below is the leftmost wheel
     * found.
     */
    private fun wheels(view: View): List<NumberPicker> = if (view is NumberPicker) listOf(view)
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { wheels((view as ViewGroup).getChildAt(it)) }

    @Test
    fun aUserAddsANewAddressFromTheAddressList() {
        val list = Robolectric.buildActivity(ChooseOrderAddressActivity::class.java).setup().get()
        assertEquals(2, rows(list).adapter!!.itemCount)

        list.findViewById<View>(R.id.addAddressTv).performClick()
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(IncreaseAddressActivity::class.java.name, intent.component!!.className)

        val add = Robolectric.buildActivity(IncreaseAddressActivity::class.java, intent).setup().get()
        // Busy-waits on wall time rather than the looper, giving up after 5 s so a list that never
        // fills doesn't hang the test.
        val deadline = System.currentTimeMillis() + 5000
        while (add.provinceList.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        add.findViewById<EditText>(R.id.et_name).setText("张三")
        // A 7-digit phone is refused with a toast; the single addUserAddress request checked later
        // shows that this commit sent none.
        add.findViewById<EditText>(R.id.et_phone).setText("1370000")
        add.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast())

        add.findViewById<EditText>(R.id.et_phone).setText("13700000000")
        add.findViewById<View>(R.id.ll_address).performClick()
        val picker: Dialog = ShadowDialog.getLatestDialog()
        // Confirming the untouched picker fills the address field with the region the picker
        // starts on.
        findText(picker.window!!.decorView, "确定")!!.performClick()
        assertEquals("北京市北京市东城区", add.findViewById<TextView>(R.id.tv_address).text.toString())
        // another province is turned to, then the pick is cancelled: the shown region is sent
        add.findViewById<View>(R.id.ll_address).performClick()
        val turned = ShadowDialog.getLatestDialog().window!!.decorView
        // setValueInternal is private and so is invoked by reflection; passing true lets the
        // wheel's change listener run as on a turn by the user.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(wheels(turned).first(), 1, true)
        findText(turned, "取消")!!.performClick()
        add.findViewById<EditText>(R.id.et_address).setText("建国路1号")
        add.findViewById<View>(R.id.tv_commit).performClick()
        OrdersTestRules.idle()

        val sent = URLDecoder.decode(OrdersTestRules.requests("addUserAddress").single().query, "UTF-8")
        assertTrue(sent, sent.contains("name=张三") && sent.contains("phone=13700000000") && sent.contains("areaCode=110101") && sent.contains("addressMsg=建国路1号"))
        assertTrue(add.isFinishing)
    }

    @Test
    fun anAddressBecomesTheDefaultAndAnotherIsDeletedAfterConfirming() {
        val list = Robolectric.buildActivity(ChooseOrderAddressActivity::class.java).setup().get()
        row(list, 1).findViewById<View>(R.id.isDefaultLl).performClick()
        // Clicking the second row's default toggle sends only its id, and the activity's list then
        // shows the flags 0 and 1 in row order.
        assertEquals("id=a2", OrdersTestRules.requests("changeDefault").single().query)
        assertEquals(listOf("0", "1"), list.list.map { it.defaultFlag })

        row(list, 0).findViewById<View>(R.id.deleteLl).performClick()
        // The delete confirmation is a PopupWindow, reached as the application's latest popup.
        val confirm = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        confirm.findViewById<View>(R.id.btn_cancel).performClick()
        // Cancel sends no delete request.
        assertTrue(OrdersTestRules.requests("delUserAddress").isEmpty())

        row(list, 0).findViewById<View>(R.id.deleteLl).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals("id=a1", OrdersTestRules.requests("delUserAddress").single().query)
        // After the confirmed delete, only a2 remains in the activity's list.
        assertEquals(listOf("a2"), list.list.map { it.id })
    }

    @Test
    fun aRefusedAddressKeepsTheFormOpenWithTheServersReason() {
        // A 200 reply whose body carries code 3001 and a message: the refusal comes in the body,
        // not in the HTTP status.
        ApiServer.answer("addUserAddress", 200, "{\"code\":3001,\"message\":\"收货地址最多添加20个\"}")
        val add = Robolectric.buildActivity(IncreaseAddressActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 5000
        while (add.provinceList.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        add.findViewById<EditText>(R.id.et_name).setText("张三")
        add.findViewById<EditText>(R.id.et_phone).setText("13700000000")
        add.findViewById<View>(R.id.ll_address).performClick()
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        add.findViewById<EditText>(R.id.et_address).setText("建国路1号")
        add.findViewById<View>(R.id.tv_commit).performClick()
        OrdersTestRules.idle()
        assertEquals("收货地址最多添加20个", ShadowToast.getTextOfLatestToast())
        assertTrue(!add.isFinishing)
    }
}
