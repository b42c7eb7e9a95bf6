package com.bridalor.ykxtapp.event

/**
 * Posted once an order's class has been changed; the course page and the sign-success page react.
 */
class ChangeClassEvent
