package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.ActConfigBean;
import com.bridalor.ykxtapp.entity.AlertClassBean;
import com.bridalor.ykxtapp.entity.CcSessionBean;
import com.bridalor.ykxtapp.entity.ClassCourseBean;
import com.bridalor.ykxtapp.entity.ClassCourseMeetBean;
import com.bridalor.ykxtapp.entity.ClassCourseItemBean;
import com.bridalor.ykxtapp.entity.CourseDetailNumBean;
import com.bridalor.ykxtapp.entity.CourseLesperiodBean;
import com.bridalor.ykxtapp.entity.CourseProgrressBean;
import com.bridalor.ykxtapp.entity.InterviewClassBean;
import com.bridalor.ykxtapp.entity.LiveBean;
import com.bridalor.ykxtapp.entity.MaterialBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespClassDetailBean;
import com.bridalor.ykxtapp.entity.RespCollectStateBean;
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean;
import com.bridalor.ykxtapp.entity.RespCourseTaskBean;
import com.bridalor.ykxtapp.entity.RespKeyValBean;
import com.bridalor.ykxtapp.entity.RespProductBean;
import com.bridalor.ykxtapp.entity.RespProductUseBean;
import com.bridalor.ykxtapp.entity.RespQrCodeBean;
import com.bridalor.ykxtapp.entity.RespStudyBean;
import com.bridalor.ykxtapp.entity.RespSystemItemBean;
import com.bridalor.ykxtapp.entity.RespTodayCourseBean;
import com.bridalor.ykxtapp.entity.RespUndeterminedBean;
import com.bridalor.ykxtapp.entity.RespUpdateClassBean;
import com.bridalor.ykxtapp.entity.SystemClassItemBean;
import com.bridalor.ykxtapp.entity.TeacherWeChatBean;
import com.bridalor.ykxtapp.entity.VipSkuCourseBean;
import com.bridalor.ykxtapp.entity.WeekBean;
import com.bridalor.ykxtapp.entity.BaseBean;
import com.bridalor.ykxtapp.entity.BaseResponse;
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean;
import com.bridalor.ykxtapp.entity.RespCollectClassBean;
import com.bridalor.ykxtapp.entity.RespDateBean;
import com.bridalor.ykxtapp.entity.RespMyClassDetailBean;
import com.bridalor.ykxtapp.entity.RespRecordBean;
import com.bridalor.ykxtapp.entity.ClassDurationBean;
import com.bridalor.ykxtapp.entity.CourseListBean;
import com.bridalor.ykxtapp.entity.InterveiwDetailBean;
import com.bridalor.ykxtapp.entity.MiniClazzNoticeBean;
import com.bridalor.ykxtapp.entity.NoticeBean;
import com.bridalor.ykxtapp.entity.RespBaseBean;
import com.bridalor.ykxtapp.entity.RespCommentBean;
import com.bridalor.ykxtapp.entity.RespCommentStarBean;
import com.bridalor.ykxtapp.entity.RespSpecialClassBean;
import com.bridalor.ykxtapp.entity.RespStarTagBean;
import com.bridalor.ykxtapp.entity.RespSmsLoginBean;
import com.bridalor.ykxtapp.entity.RespUserBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's API: one method a call the app makes, posted to a path of the method's name.
 */
public interface ApiService {

    /** a new access token for the stored refresh token (HeaderInterceptor, on a 401) */
    @POST("refresh")
    Call<RespSmsLoginBean> refresh(@Query("clientType") String clientType, @Query("refreshToken") String refreshToken);

    /** the signed-in user's profile */
    @POST("getUser")
    Observable<RespUserBean> getUser();

    // account

    // home

    // courses

    /** a class the user owns, with its lesson counts and next lesson */
    @POST("myCScourseDetailVo")
    Observable<RespMyClassDetailBean> myCScourseDetailVo(@Query("skuId") String skuId);

    /** the days of the current interview week of a class */
    @POST("getWeekAppointInfo")
    Observable<WeekBean> getWeekAppointInfo(@Query("skuId") String skuId, @Query("beginDate") String beginDate, @Query("endDate") String endDate);

    /** the classes the user has collected, a page at a time */
    @POST("getListPage4Class")
    Observable<RespCollectClassBean> getListPage4Class(@Query("size") String size, @Query("current") String current);

    /** the lessons of a free (spuType 8) class as one course */
    @POST("listZeroCourseLesNews")
    Observable<ClassCourseMeetBean> listZeroCourseLesNews(@Query("current") String current, @Query("size") String size, @Query("skuId") String skuId, @Query("type") String type);

    /** the user's viewing history, a page at a time */
    @POST("getListPage")
    Observable<RespRecordBean> getListPage(@Query("size") String size, @Query("current") String current);

    /** the days of a month with the user's lessons */
    @POST("getMonthDay")
    Observable<RespDateBean> getMonthDay(@Query("month") String month);

    /** a rating of a course (type "1") or a lesson: text, stars, chosen tag ids */
    @POST("submitEvaluate")
    Observable<RespBaseBean> submitEvaluate(@Query("comment") String comment, @Query("skuId") String skuId, @Query("gDegree") String gDegree, @Query("tagId") String tagId, @Query("lesperiodId") String lesperiodId);

    /** the wording of a star count (type "1" course, "2" lesson) */
    @POST("getListPageStar")
    Observable<RespCommentStarBean> getListPageStar(@Query("type") String type, @Query("star") String star, @Query("current") String current, @Query("size") String size);

    /** the rating tags offered for a star count */
    @POST("listEvaluateTagByType")
    Observable<RespStarTagBean> listEvaluateTagByType(@Query("star") String star, @Query("type") String type);

    /** the user's earlier rating of a course or lesson */
    @POST("listEvaluateByType")
    Observable<RespCommentBean> listEvaluateByType(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** an interview lesson's detail: bookings and waiting places left, the user's flags */
    @POST("getMiniClazzDayLesInfoById")
    Observable<InterveiwDetailBean> getMiniClazzDayLesInfoById(@Query("lesperiodId") String lesperiodId);

    /** the reminder of an interview lesson on ("1") or off */
    @POST("lookOrCancel")
    Observable<BaseBean> lookOrCancel(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** book ("1") or cancel an interview lesson */
    @POST("appointOrCancel")
    Observable<BaseBean> appointOrCancel(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** join ("1") or leave the waiting list of an interview lesson */
    @POST("lineOrCancel")
    Observable<BaseBean> lineOrCancel(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId, @Query("type") String type);

    /** how many interview bookings the user has left in a class */
    @POST("getUserInteractNumber")
    Observable<MiniClazzNoticeBean> getUserInteractNumber(@Query("skuId") String skuId);

    /** a class's study progress and time, written and interview */
    @POST("getProgressAndDuration")
    Observable<ClassDurationBean> getProgressAndDuration(@Query("skuId") String skuId);

    /** a class's notices */
    @POST("getListBySkuId")
    Observable<NoticeBean> getListBySkuId(@Query("skuId") String skuId);

    /** a class's lessons with the user's progress and homework */
    @POST("listLesperiodBySkuIdAndUserId")
    Observable<RespSpecialClassBean> listLesperiodBySkuIdAndUserId(@Query("skuId") String skuId);

    /** the user's classes that have homework, a page at a time */
    @POST("myHomeworkSkuList")
    Observable<CourseListBean> myHomeworkSkuList(@Query("current") String current, @Query("size") String size);

    /** a class detail opened (counted) */
    @POST("addClickNum")
    Observable<RespBaseInfo> addClickNum(@Query("skuId") String skuId);

    /** interview lesson reminders of a class on */
    @POST("addUserMiniClazzNotice")
    Observable<RespBaseInfo> addUserMiniClazzNotice(@Query("skuId") String skuId);

    /** interview lesson reminders of a class off */
    @POST("cancelUserMiniClazzNotice")
    Observable<RespBaseInfo> cancelUserMiniClazzNotice(@Query("skuId") String skuId);

    /** how the reminder switch of a class shows */
    @POST("showUserMiniClazzNotice")
    Observable<MiniClazzNoticeBean> showUserMiniClazzNotice(@Query("skuId") String skuId);

    /** the specification values that can be bought */
    @POST("getAbleValSet")
    Observable<RespProductUseBean> getAbleValSet(@Query("spuId") String spuId);

    /** the interview lessons of a day, a page at a time, filtered by booked / bookable */
    @POST("getAppDayLesListInfo2")
    Observable<InterviewClassBean> getAppDayLesListInfo2(@Query("dayStr") String dayStr, @Query("size") String size, @Query("current") String current, @Query("skuId") String skuId, @Query("subscribeAlready") String subscribeAlready, @Query("subscribeCan") String subscribeCan);

    /** the counts of a class detail */
    @POST("getAppDayLesListInfo3")
    Observable<CourseDetailNumBean> getAppDayLesListInfo3(@Query("skuId") String skuId);

    /** a course product page */
    @POST("getAppSkuDetail")
    Observable<RespClassDetailBean> getAppSkuDetail(@Query("skuId") String skuId);

    /** the specification dimensions of a product */
    @POST("getKeyListPage")
    Observable<RespProductBean> getKeyListPage(@Query("spuId") String spuId);

    /** the names of chosen specification values */
    @POST("getKvTexts")
    Observable<RespKeyValBean> getKvTexts(@Query("keyValJson") String keyValJson);

    /** a lesson with its play state and addresses */
    @POST("getLesperiod")
    Observable<RespCourseLesperiodBean> getLesperiod(@Query("id") String id);

    /** the class teacher's WeChat */
    @POST("getLinkTeacherBySkuId")
    Observable<TeacherWeChatBean> getLinkTeacherBySkuId(@Query("skuId") String skuId);

    /** an unpaid order of the class */
    @POST("getOrderIdBySkuIdAndKeyValJson")
    Observable<RespUndeterminedBean> getOrderIdBySkuIdAndKeyValJson(@Query("skuId") String skuId);

    /** the promotion of a course */
    @POST("getSkuActivityConfig")
    Observable<ActConfigBean> getSkuActivityConfig(@Query("actId") String actId, @Query("skuId") String skuId, @Query("type") String type, @Query("token") String token);

    /** the classes a class can be upgraded to */
    @POST("getSkuRelationByType")
    Observable<RespUpdateClassBean> getSkuRelationByType(@Query("skuIds") String skuIds, @Query("type") String type);

    /** the user's progress in a lesson */
    @POST("getUserLesperiodProgressVo")
    Observable<CourseProgrressBean> getUserLesperiodProgressVo(@Query("lesperiodId") String lesperiodId);

    /** the lower class the user owns of a course */
    @POST("getVipSku")
    Observable<VipSkuCourseBean> getVipSku(@Query("skuId") String skuId);

    /** whether the user has bought a class */
    @POST("isBySku")
    Observable<RespStudyBean> isBySku(@Query("skuId") String skuId);

    /** whether the user has collected a class */
    @POST("isSkuCollection")
    Observable<RespCollectStateBean> isSkuCollection(@Query("skuId") String skuId);

    /** whether the user may study a class */
    @POST("isStudySku")
    Observable<RespStudyBean> isStudySku(@Query("skuId") String skuId);

    /** enrol in a free course */
    @POST("joinZeroPcourse")
    Observable<RespBaseInfo> joinZeroPcourse(@Query("skuId") String skuId);

    /** the lesson last watched in a class */
    @POST("lastLesperiodRecordBySkuId")
    Observable<AlertClassBean> lastLesperiodRecordBySkuId(@Query("skuId") String skuId);

    /** the catalogue courses of a project, filtered */
    @POST("listCScourseSku")
    Observable<SystemClassItemBean> listCScourseSku(@Query("projectId") String projectId, @Query("keyValJson") String keyValJson, @Query("size") String size, @Query("current") String current);

    /** the chapters of a course */
    @POST("listCourseChapterByCourseId")
    Observable<BaseResponse<List<RespCourseTaskBean.DataBean.ItemDataBean>>> listCourseChapterByCourseId(@Query("courseId") String courseId);

    /** the courses of a class (type "2" interview) */
    @POST("listCourseNew")
    Observable<ClassCourseBean> listCourseNew(@Query("current") String current, @Query("size") String size, @Query("skuId") String skuId, @Query("type") String type);

    /** the courses of a class (type "1" written) */
    @POST("listCourseNewForWritten")
    Observable<RespCourseTaskBean> listCourseNewForWritten(@Query("current") String current, @Query("size") String size, @Query("skuId") String skuId, @Query("type") String type);

    /** the lessons of a chapter */
    @POST("listLesperiodByCourseIdAndChapterId")
    Observable<BaseResponse<List<CourseTaskLesperiodBean>>> listLesperiodByCourseIdAndChapterId(@Query("chapterId") String chapterId, @Query("courseId") String courseId);

    /** the documents of a lesson */
    @POST("listLesperiodDocByLesperiodId")
    Observable<CourseLesperiodBean> listLesperiodDocByLesperiodId(@Query("id") String id);

    /** the live lessons of a class */
    @POST("listMiniLesperiodNow")
    Observable<LiveBean> listMiniLesperiodNow(@Query("liveType") String liveType, @Query("skuId") String skuId);

    /** the catalogue projects with their categories */
    @POST("listSkuProject")
    Observable<RespSystemItemBean> listSkuProject();

    /** the teachers' materials of a class */
    @POST("listTeacherMaterialBySkuId")
    Observable<MaterialBean> listTeacherMaterialBySkuId(@Query("skuId") String skuId);

    /** the lessons of a course with progress */
    @POST("listUserCourseLespByCourseId")
    Observable<ClassCourseItemBean> listUserCourseLespByCourseId(@Query("courseId") String courseId);

    /** the user's lessons of a day */
    @POST("listUserLesperiodByDayTime")
    Observable<RespTodayCourseBean> listUserLesperiodByDayTime(@Query("selectDate") String selectDate);

    /** book a public lesson */
    @POST("orderPcourse")
    Observable<RespBaseInfo> orderPcourse(@Query("skuId") String skuId);

    /** collect ("1") or uncollect a class */
    @POST("userCollectClass")
    Observable<RespBaseInfo> userCollectClass(@Query("praise") String praise, @Query("skuId") String skuId, @Query("type") String type, @Query("lesperiodId") String lesperiodId, @Query("relationType") String relationType, @Query("spuType") String spuType);

    /** the signed address of a file */
    @POST("wholeUrl")
    Observable<RespQrCodeBean> wholeUrl(@Query("fileName") String fileName);

    /** a session for the interactive classroom */
    @POST("yunCreateSessionid")
    Observable<CcSessionBean> yunCreateSessionid(@Query("type") String type, @Query("nickname") String nickname, @Query("ccToken") String ccToken, @Query("role") String role, @Query("roomId") String roomId);

    // live

    // exams

    // cards_tasks

    // orders

    // points

    // downloads

    // qa

}
