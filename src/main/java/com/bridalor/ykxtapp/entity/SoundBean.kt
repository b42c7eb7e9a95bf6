/*
 * Holds one mutable check flag, false unless the constructor receives true.
 */
package com.bridalor.ykxtapp.entity

class SoundBean{
    var isCheck:Boolean = false

    constructor(isCheck: Boolean = false) {
        this.isCheck = isCheck
    }


}
