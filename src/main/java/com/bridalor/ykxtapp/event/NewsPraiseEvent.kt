package com.bridalor.ykxtapp.event

/**
 * Posted after the user praised a news item: the news lists show the praise again.
 */
class NewsPraiseEvent
