/*
 * Runs on the UI thread to apply a chosen speed, mapping list positions 0 to 3 onto player speeds
 * 0.8, 1.0, 1.25 and 1.5, with the matching label in speedTv.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.TextView
import com.bridalor.ykxtapp.R

/**
 * 倍速改变

 */
internal class SpeedPopRunnable(private val listener: SpeedItemClickListener, private val position: Int) : Runnable {
    override fun run() {
        val activity = listener.activity
        // Any other position changes nothing. For example, position 2 sets 1.25f and shows
        // "1.25x", replacing the SpeedBean title written just before.
        when (position) {
            0 -> {
                activity.findViewById<TextView>(R.id.speedTv).text = "0.8x"
                activity.player!!.setSpeed(0.8f)
            }
            1 -> {
                activity.findViewById<TextView>(R.id.speedTv).text = "1.0x"
                activity.player!!.setSpeed(1.0f)
            }
            2 -> {
                activity.findViewById<TextView>(R.id.speedTv).text = "1.25x"
                activity.player!!.setSpeed(1.25f)
            }
            3 -> {
                activity.findViewById<TextView>(R.id.speedTv).text = "1.5x"
                activity.player!!.setSpeed(1.5f)
            }
        }
    }
}
