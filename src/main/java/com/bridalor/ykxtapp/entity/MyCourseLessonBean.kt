package com.bridalor.ykxtapp.entity

/**
 * A finished download in a course list (MyCourseBean): the stored row, and whether it is selected
 * (checked for deletion, or the lesson now playing).
 */
class MyCourseLessonBean(var isSelect: Boolean, entity: DownLoadEntity) : DownLoadEntity(
    entity.id, entity.classTitle, entity.skuId, entity.courseTitle, entity.courseId,
    entity.lesperiod, entity.lesperiodName, entity.downloadUrl, entity.filePath, entity.state,
    entity.downLocation, entity.fileSize, entity.type, entity.userId, entity.imageUrl,
    entity.keyVal, entity.examType, entity.progressPosition
)
