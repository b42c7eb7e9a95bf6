package com.bridalor.ykxtapp.event;

import com.bridalor.ykxtapp.entity.DownLoadEntity;

/** A download's progress: its row with the bytes done (downLocation) and its state. */
public class DownLoadProgressEvent {
    private final DownLoadEntity entity;

    public DownLoadProgressEvent(DownLoadEntity entity) {
        this.entity = entity;
    }

    public DownLoadEntity getEntity() {
        return entity;
    }
}
