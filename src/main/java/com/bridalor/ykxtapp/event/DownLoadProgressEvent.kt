package com.bridalor.ykxtapp.event

import com.bridalor.ykxtapp.entity.DownLoadEntity

/** A download's progress: its row with the bytes done (downLocation) and its state. */
class DownLoadProgressEvent(val entity: DownLoadEntity? = null)
