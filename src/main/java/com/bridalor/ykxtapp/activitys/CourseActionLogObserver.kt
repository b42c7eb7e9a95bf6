/*
 * Observes a request that returns RespBaseInfo: when finish is set, it calls the activity's
 * finishInfo on both success and failure, so the activity closes either way. Otherwise the result
 * is ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class CourseActionLogObserver internal constructor(
  private var activity: LiveActivity?,
  private var finish: Boolean,
  context: Context?
) : BaseObserver<RespBaseInfo?>(
  context
) {
  override fun onSuccess(beans: RespBaseInfo?) {
    if (finish) {
      activity!!.finishInfo()
    }
  }

  override fun onFail(e: ApiException?) {
    if (finish) {
      activity!!.finishInfo()
    }
  }

}
