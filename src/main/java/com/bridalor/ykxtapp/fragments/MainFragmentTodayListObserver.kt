/*
 * Turns today's course list into one-time course alerts for MainFragment. Courses with status "20"
 * are checked against an AlertSaveBean kept as JSON under "alertBean". That bean holds a date and
 * the ids already alerted on that date. Courses not yet recorded for the calendar's day are
 * collected in mainFragment.alertList. The bean is then saved and App.startAlert is called, unless
 * a live, replay or classroom screen is on top. On the first run it then requests the mini-class
 * prompt. That step is skipped if an alert was started or the top screen caused an early return.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.entity.AlertSaveBean
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.google.gson.Gson
import java.util.Calendar

class MainFragmentTodayListObserver(private val mainFragment: MainFragment, private val calendar: Calendar, context: Context?) : BaseObserver<RespTodayCourseBean>(context) {
    override fun onSuccess(t: RespTodayCourseBean?) {
        if (t != null) {

            if (t.code == 0 && t.data != null) {
                // The list is rebuilt on each response, so it only ever holds courses new in this
                // response.
                mainFragment.alertList?.clear()
                var alertSaveBean: AlertSaveBean? = null
                // An absent or empty saved value leaves alertSaveBean null, and the first matching
                // course then starts a fresh record.
                if (SPUtils.getStringPreference(mainFragment.activity!!, "jswApp", "alertBean", "") != null) {
                    if (SPUtils.getStringPreference(mainFragment.activity!!, "jswApp", "alertBean", "")!!.isNotEmpty()) {
                        alertSaveBean = Gson().fromJson(SPUtils.getStringPreference(mainFragment.activity!!, "jswApp", "alertBean", ""), AlertSaveBean::class.java)
                    }
                }
                // Only courses with status "20" can raise an alert; all others are ignored.
                for (i in t.data) {
                    if (i.status == "20") {
                        if (alertSaveBean == null) {
                            alertSaveBean = AlertSaveBean()
                            // The date key is year-month-day with no zero padding. Calendar.MONTH
                            // counts from zero, so a month index of 2 is stored as 3.
                            alertSaveBean.date = (calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DAY_OF_MONTH).toString())
                            var ids = ArrayList<String>()
                            ids.add(i.id)
                            alertSaveBean.ids = ArrayList()
                            alertSaveBean.ids.addAll(ids)
                            mainFragment.alertList?.add(i)
                        } else {
                            // On the same day, a course is alerted only if its id is not yet in
                            // the saved list, so each course alerts at most once per day.
                            if (alertSaveBean.date == (calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DAY_OF_MONTH).toString())) {
                                var hasData = false
                                for (a in alertSaveBean.ids) {
                                    if (a == i.id) {
                                        hasData = true
                                    }
                                }
                                if (!hasData) {
                                    alertSaveBean.ids.add(i.id)
                                    mainFragment.alertList?.add(i)
                                }
                            } else {
                                // A saved record from another day is replaced entirely. Later
                                // courses in this loop then match the new date and are checked
                                // against the new id list.
                                alertSaveBean = AlertSaveBean()
                                alertSaveBean.date = (calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1).toString() + "-" + calendar.get(Calendar.DAY_OF_MONTH).toString())
                                var ids = ArrayList<String>()
                                ids.add(i.id)
                                alertSaveBean.ids = ArrayList()
                                alertSaveBean.ids.addAll(ids)
                                mainFragment.alertList?.add(i)
                            }

                        }
                    }


                }
                // If one of these screens is on top, nothing is saved or shown. Returning here
                // also skips the isFirst follow-up at the end.
                if (AppManager.getInstance().topActivity.localClassName == "activitys.LiveActivity") {
                    return
                } else if (AppManager.getInstance().topActivity.localClassName == "activitys.RePlayActivity") {
                    return
                }else if (AppManager.getInstance().topActivity.localClassName == "activitys.RePlayLocalActivity") {
                    return
                }else if (AppManager.getInstance().topActivity.localClassName == "activitys.ClassRoomActivity") {
                    return
                }else if (AppManager.getInstance().topActivity.localClassName == "activitys.RePlayRecordingActivity") {
                    return
                }else if (AppManager.getInstance().topActivity.localClassName == "activitys.RePlayLocalRecordingActivity") {
                    return
                }
                // The record is saved only when something is alerted, so an unchanged day writes
                // nothing. Clearing isFirst keeps the follow-up from running.
                if (mainFragment.alertList!!.isNotEmpty() && alertSaveBean != null) {
                    SPUtils.setStringPreferences(mainFragment.activity!!, "jswApp", "alertBean", Gson().toJson(alertSaveBean))
                    App.getInstance().startAlert(mainFragment.alertList!!)
                    mainFragment.isFirst = false
                }
            }
        }
        // On the first run the mini-class prompt comes next; without one, its observer goes on to
        // the mock popup. isFirst is cleared first, so the call receives false.
        if (mainFragment.isFirst) {
            mainFragment.isFirst = false
            mainFragment.getUserMiniClazzWindowsByDeviceTypee(mainFragment.isFirst)
        }
    }

    override fun onFail(e: ApiException) {

    }

}
