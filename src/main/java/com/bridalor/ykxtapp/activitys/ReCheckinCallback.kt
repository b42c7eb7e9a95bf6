package com.bridalor.ykxtapp.activitys

/**
 * What the runnables of a made-up check-in need once the answered card's copy is in: the card
 * list and the position of the answered card (its copy sits at position + 1).
 */
class ReCheckinCallback(val activity: CardListActivity, val position: Int)
