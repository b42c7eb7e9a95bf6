package com.bridalor.ykxtapp.entity

/**
 * The lessons of one day already put to the user as reminders (kept as JSON in the "alertBean"
 * preference): the day as "yyyy-M-d" and the lesson ids.
 */
class AlertSaveBean {
    var date: String = ""
    var ids: ArrayList<String> = ArrayList()
}
