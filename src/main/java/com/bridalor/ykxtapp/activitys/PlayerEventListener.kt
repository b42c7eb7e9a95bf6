package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer

/**
 * The replay player's events for RePlayActivity. The CC replay SDK is not served, and its stand-in
 * player (no recording) raises no events, so there is nothing here to hand on to the screen.
 */
class PlayerEventListener(private val activity: RePlayActivity) : DWReplayPlayer.PlayerEvent
