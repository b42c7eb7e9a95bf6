package com.bridalor.ykxtapp.event

/**
 * The network state as NetUtil.getNetWorkState gives it: 1 Wi-Fi, 0 mobile data, -1 none.
 */
class NetEvent(var code: Int = -1)
