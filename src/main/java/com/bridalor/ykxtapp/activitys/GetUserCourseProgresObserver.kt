/*
 * Handles the answer to a study-progress request and then starts video playback on the replay
 * screen. On success a saved position in seconds is kept in seekProgress as milliseconds, and
 * failure skips that step. With type 0 the player is created first and the source comes from the
 * launching intent. Any other type plays the given videoUrl on the player that already exists.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.StudyProgressBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class GetUserCourseProgresObserver(private val activity: RePlayRecordingActivity, private val type: Int, private val videoUrl: String,
                                   context: Context) : BaseObserver<StudyProgressBean>(context) {

    override fun onSuccess(t: StudyProgressBean?) {
        if (t != null) {
            if (t.code == 0) {
                if (t.data != null) {
                    if (t.data.videoCoordinate != null) {
                        // Converts seconds to milliseconds as a string, for example 75 becomes
                        // "75000". A null reply, a non-zero code or a null coordinate keeps the
                        // previous value.
                        activity.seekProgress = (t.data.videoCoordinate.toLong() * 1000).toString()
                    }
                }
            }
        }

        // A "url" list of qualities selects streamed playback (playType 0). Otherwise the
        // "filePath" extra is played (playType 1).
        if (type == 0) {
            val startIv = activity.findViewById<ImageView>(R.id.startIv)
            startIv.isSelected = true
            activity.initVodPlayer(activity)
            if (activity.mVodPlayer != null) {
                if (activity.intent.hasExtra("url")) {
                    activity.playType = 0
                    val list = activity.intent.getParcelableArrayListExtra<QualityBean>("url")
                    activity.qualityList = list
                    // An empty or missing list still sets playType 0 but starts nothing. Otherwise
                    // the first quality's title is shown and its URL is played.
                    if (activity.qualityList != null && activity.qualityList!!.isNotEmpty()) {
                        val qualityTv = activity.findViewById<TextView>(R.id.qualityTv)
                        qualityTv.text = activity.qualityList!![0].title
                        activity.mVodPlayer!!.startPlay(activity.qualityList!![0].url.replace("https://vod-source.example", "https://vod-mirror.example", false))
                    }
                } else {
                    activity.playType = 1
                    activity.mVodPlayer!!.startPlay(activity.intent.getStringExtra("filePath"))
                }
            }
        } else {
            // Each occurrence of the first prefix is replaced by the second, matching case
            // exactly.
            activity.mVodPlayer!!.startPlay(videoUrl.replace("https://vod-source.example", "https://vod-mirror.example", false))
        }
    }

    /**
     * On failure only type 0 starts playback, as above but without touching seekProgress; other
     * types play nothing.
     */
    override fun onFail(e: ApiException?) {
        if (type == 0) {
            val startIv = activity.findViewById<ImageView>(R.id.startIv)
            startIv.isSelected = true
            activity.initVodPlayer(activity)
            if (activity.mVodPlayer != null) {
                if (activity.intent.hasExtra("url")) {
                    activity.playType = 0
                    val list = activity.intent.getParcelableArrayListExtra<QualityBean>("url")
                    activity.qualityList = list
                    if (activity.qualityList != null && activity.qualityList!!.isNotEmpty()) {
                        val qualityTv = activity.findViewById<TextView>(R.id.qualityTv)
                        qualityTv.text = activity.qualityList!![0].title
                        activity.mVodPlayer!!.startPlay(activity.qualityList!![0].url.replace("https://vod-source.example", "https://vod-mirror.example", false))
                    }
                } else {
                    activity.playType = 1
                    activity.mVodPlayer!!.startPlay(activity.intent.getStringExtra("filePath"))
                }
            }
        }
    }
}
