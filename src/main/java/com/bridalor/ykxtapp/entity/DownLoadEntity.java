package com.bridalor.ykxtapp.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A lesson or courseware file the user chose to download, kept in table DOWN_LOAD_ENTITY
 * (greenDao/DownLoadEntityDao): state 0 waiting, 1 running, 2 stopped, 3 finished; progressPosition is
 * where offline playback stopped.
 */
@Entity
public class DownLoadEntity {

    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long id;
    @Property(nameInDb = "classTitle")
    private String classTitle;
    @Property(nameInDb = "skuId")
    private String skuId;
    @Property(nameInDb = "courseTitle")
    private String courseTitle;
    @Property(nameInDb = "courseId")
    private String courseId;
    @Property(nameInDb = "lesperiod")
    private String lesperiod;
    @Property(nameInDb = "lesperiodName")
    private String lesperiodName;
    @Property(nameInDb = "downloadUrl")
    private String downloadUrl;
    @Property(nameInDb = "filePath")
    private String filePath;
    @Property(nameInDb = "state")
    private int state;
    @Property(nameInDb = "downLocation")
    private Long downLocation;
    @Property(nameInDb = "fileSize")
    private Long fileSize;
    @Property(nameInDb = "type")
    private int type;
    @Property(nameInDb = "userId")
    private String userId;
    @Property(nameInDb = "imageUrl")
    private String imageUrl;
    @Property(nameInDb = "keyVal")
    private String keyVal;
    @Property(nameInDb = "examType")
    private int examType;
    @Property(nameInDb = "progressPosition")
    private Long progressPosition;

    @Generated
    public DownLoadEntity(Long id, String classTitle, String skuId, String courseTitle, String courseId, String lesperiod, String lesperiodName, String downloadUrl, String filePath, int state, Long downLocation, Long fileSize, int type, String userId, String imageUrl, String keyVal, int examType, Long progressPosition) {
        this.id = id;
        this.classTitle = classTitle;
        this.skuId = skuId;
        this.courseTitle = courseTitle;
        this.courseId = courseId;
        this.lesperiod = lesperiod;
        this.lesperiodName = lesperiodName;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.state = state;
        this.downLocation = downLocation;
        this.fileSize = fileSize;
        this.type = type;
        this.userId = userId;
        this.imageUrl = imageUrl;
        this.keyVal = keyVal;
        this.examType = examType;
        this.progressPosition = progressPosition;
    }

    @Generated
    public DownLoadEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassTitle() {
        return this.classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCourseTitle() {
        return this.courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLesperiod() {
        return this.lesperiod;
    }

    public void setLesperiod(String lesperiod) {
        this.lesperiod = lesperiod;
    }

    public String getLesperiodName() {
        return this.lesperiodName;
    }

    public void setLesperiodName(String lesperiodName) {
        this.lesperiodName = lesperiodName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getDownLocation() {
        return this.downLocation;
    }

    public void setDownLocation(Long downLocation) {
        this.downLocation = downLocation;
    }

    public Long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getKeyVal() {
        return this.keyVal;
    }

    public void setKeyVal(String keyVal) {
        this.keyVal = keyVal;
    }

    public int getExamType() {
        return this.examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public Long getProgressPosition() {
        return this.progressPosition;
    }

    public void setProgressPosition(Long progressPosition) {
        this.progressPosition = progressPosition;
    }
}
