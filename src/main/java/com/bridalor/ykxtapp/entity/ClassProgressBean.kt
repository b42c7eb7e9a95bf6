package com.bridalor.ykxtapp.entity

/**
 * One study card of the progress tab: its title, progress fraction and study time in seconds.
 */
class ClassProgressBean {
    var title: String? = null
    var percentage: String? = null
    var duration: String? = null
}
