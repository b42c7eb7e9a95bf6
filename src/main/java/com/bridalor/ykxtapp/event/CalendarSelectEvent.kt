package com.bridalor.ykxtapp.event

/**
 * A day with lessons picked in the calendar dialog, as yyyy-MM-dd.
 */
class CalendarSelectEvent(val day: String)
