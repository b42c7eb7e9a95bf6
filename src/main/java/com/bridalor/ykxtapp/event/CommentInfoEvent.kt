/*
 * Carries two nullable strings that default to empty, yet may still hold null.
 */
package com.bridalor.ykxtapp.event

class CommentInfoEvent(var startNum:String?="", var startContent:String?="")
