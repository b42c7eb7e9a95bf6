package com.bridalor.ykxtapp.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * Watch time of an offline replay or recorded lesson, kept in table RECORD_PROGRESS_ENTITY
 * (greenDao/RecordProgressEntityDao) while there is no network; MainActivity sends the records with
 * addUserCourseActionLog once the network is back.
 */
@Entity
public class RecordProgressEntity {

    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long id;
    @Property(nameInDb = "device")
    private String device;
    @Property(nameInDb = "duration")
    private long duration;
    @Property(nameInDb = "joinTime")
    private String joinTime;
    @Property(nameInDb = "lesperiodId")
    private String lesperiodId;
    @Property(nameInDb = "userId")
    private String userId;
    @Property(nameInDb = "videoCoordinate")
    private String videoCoordinate;
    @Property(nameInDb = "videoType")
    private String videoType;

    @Generated
    public RecordProgressEntity(Long id, String device, long duration, String joinTime, String lesperiodId, String userId, String videoCoordinate, String videoType) {
        this.id = id;
        this.device = device;
        this.duration = duration;
        this.joinTime = joinTime;
        this.lesperiodId = lesperiodId;
        this.userId = userId;
        this.videoCoordinate = videoCoordinate;
        this.videoType = videoType;
    }

    @Generated
    public RecordProgressEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevice() {
        return this.device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getJoinTime() {
        return this.joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getLesperiodId() {
        return this.lesperiodId;
    }

    public void setLesperiodId(String lesperiodId) {
        this.lesperiodId = lesperiodId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoCoordinate() {
        return this.videoCoordinate;
    }

    public void setVideoCoordinate(String videoCoordinate) {
        this.videoCoordinate = videoCoordinate;
    }

    public String getVideoType() {
        return this.videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
