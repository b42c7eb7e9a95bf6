package com.bridalor.ykxtapp.entity

/**
 * The papers with wrong questions of one exercise bank, as MistakesItemActivity lists them.
 */
class MistakesItemBeam {
    data class ListBean(
        var examName: String? = null,
        var number: String? = null,
        var examPaperId: String? = null
    )
}
