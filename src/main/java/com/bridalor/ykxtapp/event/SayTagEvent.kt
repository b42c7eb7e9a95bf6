/*
 * Carries two non-null mutable strings, each defaulting to empty when omitted.
 */
package com.bridalor.ykxtapp.event

class SayTagEvent(var tagId:String="", var tagName:String="")
