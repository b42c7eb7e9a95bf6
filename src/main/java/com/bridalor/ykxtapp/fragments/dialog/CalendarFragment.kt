/*
 * Shows a month calendar in a dialog that sits along the bottom of the screen and lets the user
 * pick a day that carries the "有课" scheme. Day marks arrive through a sticky CalendarDayEvent on
 * EventBus. The fragment registers in initView and unregisters in onDestroy. A clicked, marked day
 * is posted back as a CalendarSelectEvent holding a zero-padded year-month-day string, and then
 * the dialog closes. The header label is set once in initData and is rewritten on every month
 * change.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.CalendarDayEvent
import com.bridalor.ykxtapp.event.CalendarSelectEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.dialog_calendar.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarFragment: BaseDialogFragment(), View.OnClickListener,
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener {

    override fun getContentView(): Int {
        return R.layout.dialog_calendar
    }

    fun newInstance(): CalendarFragment {
        var fragment = CalendarFragment()
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window: Window = dialog!!.window!!
        // requestFeature has to run before any content is added to the window, so it comes ahead
        // of the inflate call.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getContentView(), null)
    }


    override fun initView() {
        // The subscriber is sticky, so registering here delivers the last posted CalendarDayEvent
        // at once, even if it was posted before the dialog opened.
        EventBus.getDefault().register(this)
        setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
    }
    override fun initListener() {
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnMonthChangeListener(this)
        calendarPreIv.setOnClickListener(this)
        calendarNextIv.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        val window: Window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp: WindowManager.LayoutParams = dialog!!.window!!.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full width, a fixed 400 dp height converted to pixels by ToolUtils.dip2px, and BOTTOM
        // gravity together make the dialog a strip along the bottom edge.
        lp.height = ToolUtils.dip2px(activity!!, 400F)
        lp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes.windowAnimations = R.style.BottomDialogAnimation
        dialog!!.window!!.attributes = lp
    }

    override fun initData() {

        // For example, a curYear of 2024 and a curMonth of 3 give "2024年3月". onMonthChange writes
        // the same format.
        dateTv.text = "${calendarView.curYear}年${calendarView.curMonth}月"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.calendarPreIv -> {
                // The arrow buttons page the calendar one month back or forward.
                calendarView.scrollToPre()
            }
            R.id.calendarNextIv -> {
                calendarView.scrollToNext()
            }
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        activity!!.runOnUiThread {
            // Only a real click (isClick true) on a day whose scheme equals "有课" acts. Other
            // selections and unmarked days leave the dialog open.
            if (calendar!!.scheme == "有课" && isClick) {
                // Month and day are zero-padded to two digits. For example, 2024, 3 and 7 become
                // "2024-03-07".
                var month = if (calendar.month<10){"0${calendar.month}"}else{calendar.month.toString()}
                var day = if (calendar.day<10){"0${calendar.day}"}else{calendar.day.toString()}

                EventBus.getDefault()
                    .post(CalendarSelectEvent("${calendar.year}-${month}-${day}"))
                // The date is posted before dismiss is called, so subscribers get it as the dialog
                // closes.
                dismiss()
            }
        }
    }

    override fun onMonthChange(year: Int, month: Int) {
        dateTv.text = "${year}年${month}月"
    }

    /**
     * Delivery on the main thread lets the handler update calendarView directly.
     */
    @Subscribe( threadMode = ThreadMode. MAIN, sticky = true)
    fun onCalendarDayEvent(event: CalendarDayEvent) {
        // A null map is ignored, and the calendar keeps whatever marks it already has.
        if (event.map!=null){
            calendarView.setSchemeDate(event.map)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
