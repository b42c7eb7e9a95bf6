package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyCallBack

/**
 * 挂断（放下手）的回调: the caller has already reset the panel and reported the hang-up, so neither
 * answer changes anything more.
 */
class HandsDownCallBack : CCBarLeyCallBack<Void> {
    override fun onSuccess(result: Void?) {
    }

    override fun onFailure(err: String?) {
    }
}
