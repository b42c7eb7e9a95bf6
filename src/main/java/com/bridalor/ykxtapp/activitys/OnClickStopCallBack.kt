/*
 * Callback for a stop request that ignores both success and failure.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyCallBack

class OnClickStopCallBack : CCBarLeyCallBack<Void?>{
    override fun onSuccess(result: Void?) {
    }
    override fun onFailure(err: String) {
    }
}
