package com.bridalor.ykxtapp.event

import com.haibin.calendarview.Calendar

/**
 * The days with interview lessons, keyed as the calendar marks them; posted sticky before the
 * calendar dialog opens.
 */
class CalendarDayEvent(val map: HashMap<String, Calendar>?)
