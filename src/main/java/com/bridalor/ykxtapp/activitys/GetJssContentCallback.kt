package com.bridalor.ykxtapp.activitys

/**
 * What the picture grid of a talk post needs from the one who filled it: the detail screen, for
 * the screen width and the full-screen image watcher.
 */
interface GetJssContentCallback {
    val activity: SayDetailActivity
}
