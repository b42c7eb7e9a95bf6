package com.bridalor.ykxtapp.activitys

/**
 * The classroom's click action as PermissionGrantedTask reaches it: the screen it acts on.
 */
class ClassRoomOnClickAction(val activity: ClassRoomActivity)
