/*
 * Handles the saved-study-position reply and then starts playback. On code 0, videoCoordinate is
 * multiplied by 1000 and stored as a string in seekProgress, or "0" if it is absent; with any
 * other code, seekProgress is left unchanged. Afterwards, type 0 calls initPlayer and any other
 * type calls loginToCcLive with the ids and token given to the constructor. A failed request skips
 * the position step but starts playback the same way.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.StudyProgressBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class UserCourseProgressObserver(val activity: RePlayActivity, private val type: Int, private val userId: String, private val roomId: String, private val liveId: String, private val recordId: String, private val viewerToken: String, context: Context) : BaseObserver<StudyProgressBean>(context) {
    override fun onSuccess(t: StudyProgressBean?) {
        if (t != null) {
            if (t.code == 0) {
                if (t.data != null && t.data.videoCoordinate != null) {
                    val seek = t.data.videoCoordinate
                    // For example, "95" becomes "95000"; a non-numeric value makes parseLong
                    // throw.
                    activity.seekProgress = (java.lang.Long.parseLong(seek) * 1000).toString()
                } else {
                    activity.seekProgress = "0"
                }
            }
        }

        if (type == 0) {
            activity.initPlayer()
        } else {
            // The last argument is true only when examType equals "2".
            activity.loginToCcLive(userId, roomId, liveId, recordId, viewerToken, activity.examType == "2")
        }
    }

    override fun onFail(e: ApiException) {
        if (type == 0) {
            activity.initPlayer()
        } else {
            activity.loginToCcLive(userId, roomId, liveId, recordId, viewerToken, activity.examType == "2")
        }
    }
}
