package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.CheckOldPhoneBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespUploadPayBean;
import com.bridalor.ykxtapp.entity.RespReturnDetailBean;
import com.bridalor.ykxtapp.entity.SaveOrderBean;
import com.bridalor.ykxtapp.entity.AskOrderBean;
import com.bridalor.ykxtapp.entity.AskUserBean;
import com.bridalor.ykxtapp.entity.GatherBuyBean;
import com.bridalor.ykxtapp.entity.RespOssTokenBean;
import com.bridalor.ykxtapp.entity.RespQuestionBean;
import com.bridalor.ykxtapp.entity.RespQuestionListBean;
import com.bridalor.ykxtapp.entity.RespSetPsdCodeBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespClassDetailBean;
import com.bridalor.ykxtapp.entity.RespDownCourseWareBean;
import com.bridalor.ykxtapp.entity.RespKeyValBean;
import com.bridalor.ykxtapp.entity.BaseResp;
import com.bridalor.ykxtapp.entity.CardCenterAlertBean;
import com.bridalor.ykxtapp.entity.CardExamBean;
import com.bridalor.ykxtapp.entity.CheckInRecordBean;
import com.bridalor.ykxtapp.entity.ContinuousBean;
import com.bridalor.ykxtapp.entity.DoCardBean;
import com.bridalor.ykxtapp.entity.PeroidBean;
import com.bridalor.ykxtapp.entity.PreviousBean;
import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespOssTokenBean;
import com.bridalor.ykxtapp.entity.RespStartHomeWorkBean;
import com.bridalor.ykxtapp.entity.RespTaskBean;
import com.bridalor.ykxtapp.entity.RespTaskDetailBean;
import com.bridalor.ykxtapp.entity.RespTaskRedNumBean;
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean;
import com.bridalor.ykxtapp.entity.RespTodayCardBean;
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
import com.bridalor.ykxtapp.entity.RespStudentStatusBean;
import com.bridalor.ykxtapp.entity.RespWeChatCodeBean;
import com.bridalor.ykxtapp.entity.WorkRespBean;
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionBean;
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionListBean;
import com.bridalor.ykxtapp.entity.RespUserBean;
import com.bridalor.ykxtapp.entity.*;
import com.bridalor.ykxtapp.entity.RespBaseBean;
import com.bridalor.ykxtapp.entity.RespCommentBean;
import com.bridalor.ykxtapp.entity.RespCommentStarBean;
import com.bridalor.ykxtapp.entity.RespStarTagBean;

import java.util.Map;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Body;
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

    /** the guide's exam tags under a parent tag ("0" for the first level) */
    @POST("getGuideListPage")
    Observable<RespGuideBean> getGuideListPage(@Query("pid") String pid);

    /** stores the chosen exam tag on the signed-in user */
    @POST("updateAppUserTag")
    Observable<RespBaseInfo> updateAppUserTag(@Query("id") String id);

    // account

    /** logs in with the phone and its SMS code (`openId` empty) */
    @POST("smsLogin")
    Observable<RespSmsLoginBean> smsLogin(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("openId") String openId);

    /** logs in a WeChat account (`unionId`) by binding it to the phone and its SMS code */
    @POST("smscode")
    Observable<RespSmsLoginBean> smscode(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("unionId") String unionId);

    /** sends an SMS code to the phone */
    @POST("sendInvalidCodeSms")
    Observable<RespBaseInfo> sendInvalidCodeSms(@Query("phone") String phone);

    /** checks the SMS code of the bound (old) phone */
    @POST("checkOldPhone")
    Observable<CheckOldPhoneBean> checkOldPhone(@Query("phone") String phone, @Query("code") String code);

    /** binds the new phone, with the old phone's check (`oldSign`) and the new phone's code */
    @POST("updateNewPhone")
    Observable<RespBaseInfo> updateNewPhone(@Query("oldSign") String oldSign, @Query("phone") String phone, @Query("code") String code);

    /** checks the SMS code before a password is set */
    @POST("checkPhoneCodeForPwd")
    Observable<RespSetPsdCodeBean> checkPhoneCodeForPwd(@Query("phone") String phone, @Query("smsCode") String smsCode);

    /** sets the password of the phone, with the code check's `stsToken` */
    @POST("setPwd4NotLogin")
    Observable<RespBaseInfo> setPwd4NotLogin(@Query("newPwd") String newPwd, @Query("againNewPwd") String againNewPwd, @Query("phone") String phone, @Query("stsToken") String stsToken, @Query("clientType") String clientType);

    /** whether the phone has a password (code 0: yes) */
    @POST("isSetPwd")
    Observable<RespBaseInfo> isSetPwd(@Query("phone") String phone);

    /** logs in with the phone and its password */
    @POST("phonePwd")
    Observable<RespSmsLoginBean> phonePwd(@Query("phone") String phone, @Query("pwd") String pwd);

    /** whether the phone is free for binding (code 0) */
    @POST("phoneIsReg")
    Observable<RespBaseInfo> phoneIsReg(@Query("phone") String phone);

    /** logs in with the code WeChat's authorisation gave */
    @POST("wechatLogin")
    Observable<RespWeChatCodeBean> wechatLogin(@Query("wechatcode") String wechatcode);

    /** binds the WeChat account of the authorisation code to the user */
    @POST("bindWechat")
    Observable<RespBaseInfo> bindWechat(@Query("code") String code);

    /** unbinds the user's WeChat account */
    @POST("unBindWechat")
    Observable<RespBaseInfo> unBindWechat(@Query("token") String token);

    /** ends the session of the token */
    @POST("loginOut")
    Observable<RespBaseInfo> loginOut(@Query("token") String token);

    /** cancels the signed-in user's account */
    @POST("accountCancelled")
    Observable<RespBaseInfo> accountCancelled();

    /** sets the nickname */
    @POST("updatePersonInfo")
    Observable<RespBaseInfo> updatePersonInfo(@Query("nickname") String nickname);

    /** sets the avatar's URL */
    @POST("updatePhotoUrl")
    Observable<RespBaseInfo> updatePhotoUrl(@Query("url") String url);

    /** saves the personal archive */
    @POST("updateUserInfo")
    Observable<RespBaseInfo> updateUserInfo(@Query("birthday") String birthday, @Query("city") String city, @Query("courseBase") String courseBase, @Query("education") String education, @Query("electPhoto") String electPhoto, @Query("maritalStatus") String maritalStatus, @Query("realname") String realname, @Query("sex") String sex, @Query("workStatus") String workStatus);

    /** an upload token of the file store (type "0") */
    @POST("ossTokenGet")
    Observable<RespOssTokenBean> ossTokenGet(@Query("type") String type);

    /** the student-status archive */
    @POST("getJfscArchives")
    Observable<RespStudentStatusBean> getJfscArchives();

    /** saves the student-status archive (a StudentStatusBean) */
    @POST("updateJfscArchives")
    Observable<RespBaseInfo> updateJfscArchives(@Body RequestBody body);

    /** a page of the occupations under `pId` (a WorkQuestBean) */
    @POST("getJfscOccupationListPage")
    Observable<WorkRespBean> getJfscOccupationListPage(@Body RequestBody body);

    /** a page of the user's feedback */
    @POST("getZcyxQuestionlist")
    Observable<RespQuestionListBean> getZcyxQuestionlist(@Body AppQuestionListBean bean);

    /** sends a feedback */
    @POST("addZcyxQuestion")
    Observable<RespBaseInfo> addZcyxQuestion(@Body AppQuestionBean bean);

    /** one feedback of the user, with its answer (FeedBackDetailActivity) */
    @POST("getZcyxQuestion")
    Observable<RespQuestionBean> getZcyxQuestion(@Query("id") String id);

    /** rates the answer to a feedback: id, startNum (1-5), startContent (FeedBackDetailActivity) */
    @POST("commentZcyxQuestion")
    Observable<RespBaseInfo> commentZcyxQuestion(@Body AppQuestionBean bean);

    // home
    /** book (or cancel) a public lesson */
    @POST("orderPcourse")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> orderPcourse(@Query("skuId") String skuId);

    /** the exam tags under a tag */
    @POST("getTagTreeListById")
    Observable<com.bridalor.ykxtapp.entity.RespMainTagBean> getTagTreeListById(@Query("tagId") String tagId);

    /** the home banner's pictures */
    @POST("getCmsHurdlesIndex")
    Observable<com.bridalor.ykxtapp.entity.RespBannerBean> getCmsHurdlesIndex(@Query("type") String type);

    /** the home navigation grid */
    @POST("getNavigationList")
    Observable<com.bridalor.ykxtapp.entity.RespNavigationBean> getNavigationList(@Query("type") String type);

    /** the recommended news of the home page */
    @POST("getRmdList")
    Observable<com.bridalor.ykxtapp.entity.RespNewsBean> getRmdList(@Query("type") String type, @Query("tagId") String tagId);

    /** the public lessons of the home page */
    @POST("getIndexPcourseNew")
    Observable<com.bridalor.ykxtapp.entity.PublicCourseBean> getIndexPcourseNew(@Query("type") String type);

    /** the recommended courses of the home page */
    @POST("getIndexCScourse")
    Observable<com.bridalor.ykxtapp.entity.RespMainCourseBean> getIndexCScourse(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize, @Query("tagId") String tagId, @Query("type") String type);

    /** one news item */
    @POST("getCmsConsult")
    Observable<com.bridalor.ykxtapp.entity.RespNewsDetailBean> getCmsConsult(@Query("id") String id);

    /** a page of teacher news */
    @POST("getNewsListPage")
    Observable<com.bridalor.ykxtapp.entity.RespNewsBean> getNewsListPage(@Query("type") String type, @Query("tagId") String tagId, @Query("pageNum") String pageNum,
            @Query("p4") String p4, @Query("p5") String p5, @Query("p6") String p6, @Query("p7") String p7, @Query("p8") String p8,
            @Query("p9") String p9, @Query("p10") String p10, @Query("p11") String p11);

    /** praise a news item */
    @POST("updateCmsConsultPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateCmsConsultPraise(@Query("id") String id);

    /** whether there are unread messages */
    @POST("exitNewMsgInbox")
    Observable<com.bridalor.ykxtapp.entity.RespNewMessageBean> exitNewMsgInbox();

    /** orders whose agreement is not signed yet */
    @POST("getUserNotSignOrderList")
    Observable<com.bridalor.ykxtapp.entity.SignOrderBean> getUserNotSignOrderList();

    /** the home popup and hover card */
    @POST("getPopupForHover")
    Observable<com.bridalor.ykxtapp.entity.CoursePopBean> getPopupForHover();

    /** the user closed a home popup */
    @POST("delUserPopup")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delUserPopup(@Query("id") String id);

    /** one lesson, to open it */
    @POST("getLesperiod")
    Observable<com.bridalor.ykxtapp.entity.RespCourseLesperiodBean> getLesperiod(@Query("id") String id);

    /** a CC classroom session */
    @POST("yunCreateSessionid")
    Observable<com.bridalor.ykxtapp.entity.CcSessionBean> yunCreateSessionid(@Query("type") String type, @Query("userName") String userName, @Query("ccToken") String ccToken, @Query("role") String role, @Query("roomId") String roomId);

    /** the user's lessons of a day */
    @POST("listUserLesperiodByDayTime")
    Observable<com.bridalor.ykxtapp.entity.RespTodayCourseBean> listUserLesperiodByDayTime(@Query("dayTime") String dayTime);

    /** the mock exam the user may enter */
    @POST("getUserMockEntry")
    Observable<com.bridalor.ykxtapp.entity.MockBean> getUserMockEntry();

    /** one mock exam */
    @POST("getMock")
    Observable<com.bridalor.ykxtapp.entity.MockSubjectBean> getMock(@Query("mockId") String mockId);

    /** the notice of the day */
    @POST("getAppNotice")
    Observable<com.bridalor.ykxtapp.entity.RespAppNoticeBean> getAppNotice();

    /** deposit orders whose balance is not paid */
    @POST("getUserNotPayActivityTailList")
    Observable<com.zalderen.MqsApp.entity.MainOrderPopBean> getUserNotPayActivityTailList();

    /** bought classes with gift courses to pick */
    @POST("chooseSkuNote")
    Observable<com.bridalor.ykxtapp.entity.BeanManinGift> chooseSkuNote();

    /** the gift courses of a class */
    @POST("getGiveawayOptionalBySkuId")
    Observable<com.bridalor.ykxtapp.entity.BeanGiftList> getGiveawayOptionalBySkuId(@Query("skuId") String skuId);

    /** mini classes to remind of */
    @POST("getUserMiniClazzWindowsByDeviceTypee")
    Observable<com.bridalor.ykxtapp.entity.MiniClassAlertBean> getUserMiniClazzWindowsByDeviceTypee(@Query("deviceType") String deviceType);

    /** the user's mini classes */
    @POST("listUserMiniClazzByUserId")
    Observable<com.bridalor.ykxtapp.entity.MiniClassAlertBean> listUserMiniClazzByUserId();

    /** orders without a delivery address */
    @POST("getUserNotAddressOrderList")
    Observable<com.bridalor.ykxtapp.entity.OrderAddressAlrtInfo> getUserNotAddressOrderList();

    /** the user's delivery addresses */
    @POST("getAddressList")
    Observable<com.bridalor.ykxtapp.entity.RespAddressListBean> getAddressList(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /** the mock exam announcement */
    @POST("getMockPopup")
    Observable<com.bridalor.ykxtapp.entity.MockPopBean> getMockPopup();

    /** the user agreed to the privacy terms */
    @POST("agree")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> agree(@Query("id") String id);

    /** today's check-in state */
    @POST("getJfscCheckinLog")
    Observable<com.bridalor.ykxtapp.entity.CheckLogRespBean> getJfscCheckinLog();

    /** coupons just given to the user */
    @POST("getUserSendPopList")
    Observable<com.bridalor.ykxtapp.entity.CouponBean> getUserSendPopList();

    /** the user's coupons about to expire */
    @POST("getUserNearExpireList")
    Observable<com.bridalor.ykxtapp.entity.CouponBean> getUserNearExpireList();

    /** the given-coupon prompts shown (ids joined by commas) */
    @POST("updateSendPopStatus")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateSendPopStatus(@Query("ids") String ids);

    /** the expiry prompts shown (ids joined by commas) */
    @POST("updateExpirePopStatus")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateExpirePopStatus(@Query("ids") String ids);

    /** a watch-progress record kept while offline */
    @POST("addUserCourseActionLog")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addUserCourseActionLog(@Query("type") String type, @Query("duration") String duration,
            @Query("joinTime") String joinTime, @Query("lesperiodId") String lesperiodId, @Query("videoCoordinate") String videoCoordinate,
            @Query("videoType") String videoType);

    /** the newest parcel of the user's orders (Mine tab) */
    @POST("getNewExpressDetails")
    Observable<com.bridalor.ykxtapp.entity.RespNewExpressBean> getNewExpressDetails();

    /** a page of the user's inbox */
    @POST("listMsgInboxUser")
    Observable<com.bridalor.ykxtapp.entity.RespMessageBean> listMsgInboxUser(@Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /** marks the given messages read (ids joined by commas) */
    @POST("saveMsgInboxUserByIds")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> saveMsgInboxUserByIds(@Query("ids") String ids);

    /** marks every message read */
    @POST("saveMsgInboxUser")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> saveMsgInboxUser();

    /** deletes the given messages (ids joined by commas) */
    @POST("deleteMsgInboxUserByIds")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> deleteMsgInboxUserByIds(@Query("ids") String ids);

    /** the exercises tab of a subject */
    @POST("getExamHomePage")
    Observable<com.bridalor.ykxtapp.entity.RespExamHomeEntity> getExamHomePage(@Query("id") String id, @Query("subjectId") String subjectId);

    /** the exam subjects */
    @POST("listExamCategory")
    Observable<com.bridalor.ykxtapp.entity.RespCategoryOneBean> listExamCategory();

    /** the mini-class doors of a class */
    @POST("getUserMiniClazzDoor")
    Observable<com.bridalor.ykxtapp.entity.ClassDoorBean> getUserMiniClazzDoor(@Query("skuId") String skuId);

    /** the orders of a class with a balance still to pay */
    @POST("getTailMoneyOrderList")
    Observable<com.bridalor.ykxtapp.entity.RespUserOrderList> getTailMoneyOrderList(@Query("skuId") String skuId);

    /** the orders of an expired class */
    @POST("getListBySkuIdAndUserId")
    Observable<com.bridalor.ykxtapp.entity.ExpiryCourseBean> getListBySkuIdAndUserId(@Query("skuId") String skuId);

    // courses

    /** a page of public lessons: type "1" today's, "2" all */
    @POST("appPcourseListNew")
    Observable<com.bridalor.ykxtapp.entity.RespShortMoticeBean> appPcourseListNew(@Query("size") String size, @Query("current") String current, @Query("type") String type);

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
    Observable<com.bridalor.ykxtapp.entity.RespCourseItemBean> listCourseChapterByCourseId(@Query("courseId") String courseId);

    /** the courses of a class (type "2" interview) */
    @POST("listCourseNew")
    Observable<ClassCourseBean> listCourseNew(@Query("current") String current, @Query("size") String size, @Query("skuId") String skuId, @Query("type") String type);

    /** the courses of a class (type "1" written) */
    @POST("listCourseNewForWritten")
    Observable<BaseResponse<RespCourseTaskBean.DataBean>> listCourseNewForWritten(@Query("current") String current, @Query("size") String size, @Query("skuId") String skuId, @Query("type") String type);

    /** the lessons of a chapter */
    @POST("listLesperiodByCourseIdAndChapterId")
    Observable<com.bridalor.ykxtapp.entity.RespCourseItemLessonBean> listLesperiodByCourseIdAndChapterId(@Query("chapterId") String chapterId, @Query("courseId") String courseId);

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

    /** collect ("1") or uncollect a class */
    @POST("userCollectClass")
    Observable<RespBaseInfo> userCollectClass(@Query("praise") String praise, @Query("skuId") String skuId, @Query("type") String type, @Query("lesperiodId") String lesperiodId, @Query("relationType") String relationType, @Query("spuType") String spuType);

    /** the signed address of a file */
    @POST("wholeUrl")
    Observable<RespQrCodeBean> wholeUrl(@Query("fileName") String fileName);

    // live

    /** a teacher's name and photo for the header of the live room, replay and classroom */
    @POST("getTeacherInfoById")
    Observable<com.bridalor.ykxtapp.entity.RespTeacherInfoBean> getTeacherInfoById(@Query("teacherId") String teacherId);

    /** joins the substitute-seat draw of a live lesson (the broadcast "rob" message) */
    @POST("userRobWheat")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> userRobWheat(@Query("lesperiodId") String lesperiodId);

    /** whether the user won the substitute seat of a live lesson */
    @POST("getUserRobWebResult")
    Observable<com.bridalor.ykxtapp.entity.RespQueuingBean> getUserRobWebResult(@Query("lesperiodId") String lesperiodId, @Query("skuId") String skuId);

    /** the courses related to a lesson (the live room's and replay's "related courses") */
    @POST("getAppSkuListByLesId")
    Observable<com.bridalor.ykxtapp.entity.RespUpdateClassBean> getAppSkuListByLesId(@Query("lesperiodId") String lesperiodId);

    /** records entering (1), leaving (2) or going on stage (3) in a mini class, as audience or talker */
    @POST("addUserMiniClazzRecord")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addUserMiniClazzRecord(@Query("lesperiodId") String lesperiodId, @Query("role") String role, @Query("status") String status, @Query("type") String type, @Query("nickname") String nickname);

    /** records that the user opened a lesson (WatchBean) */
    @POST("sendWatchLesData")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> sendWatchLesData(@retrofit2.http.Body okhttp3.RequestBody body);

    /** grants the points of the watch task */
    @POST("gainAppWatchPoint")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> gainAppWatchPoint(@retrofit2.http.Body okhttp3.RequestBody body);

    /** where the user left off in a lesson: position in seconds (RePlayActivity) and, in the envelope's data, videoCoordinate (RePlayRecordingActivity) */
    @POST("lastLesperiodRecordByLesperiodId")
    Observable<com.bridalor.ykxtapp.entity.UserWatchTimeBean> lastLesperiodRecordByLesperiodId(@Query("relationId") String relationId);

    /** the chapters and lessons of a course, one page (catalogue in the players) */
    @POST("listCourse")
    Observable<RespCourseTaskBean> listCourse(@Query("current") String current, @Query("size") String size, @Query("skuId") String skuId, @Query("type") String type);

    // exams

    /** the exam dates to choose from for the user's exam subject (ChooseExamTimeActivity) */
    @POST("listExamDateByTagId")
    Observable<com.bridalor.ykxtapp.entity.RespCategoryTwoBean> listExamDateByTagId();

    /** sets the user's planned exam date */
    @POST("updatExamDay")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> updatExamDay(@Query("categoryName") String categoryName);

    /** sets the user's target exam score */
    @POST("updateTargetScore")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> updateTargetScore(@Query("targetScore") String targetScore);

    /** the report of a handed-in mock exam paper */
    @POST("getUserExamPaperForApp")
    Observable<com.bridalor.ykxtapp.entity.RespExamReportBean> getUserExamPaperForApp(@Query("id") String id);

    /** the knowledge points of a mock exam paper */
    @POST("getKnowledges")
    Observable<com.bridalor.ykxtapp.entity.KnowledgesBean> getKnowledges(@Query("id") String id);

    /** average and top score and the user's rank in a mock exam paper */
    @POST("getMockExamPaperForApp")
    Observable<com.bridalor.ykxtapp.entity.RespExamPaperBean> getMockExamPaperForApp(@Query("mockExamPaperId") String mockExamPaperId);

    /** one exam paper: title and total score */
    @POST("getExamPaper")
    Observable<com.bridalor.ykxtapp.entity.ExamPaperBean> getExamPaper(@Query("id") String id);

    /** the instructions of a mock exam paper */
    @POST("mockExampaperShow")
    Observable<com.bridalor.ykxtapp.entity.ExamPaperShowBean> mockExampaperShow(@Query("id") String id);

    /** one page of a mock exam paper's questions */
    @POST("pageExamPaperTopic")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> pageExamPaperTopic(@Query("examPaperId") String examPaperId, @Query("size") String size, @Query("current") String current);

    /** the questions of a mock exam paper again, for a retake or review */
    @POST("getExamPaperTopicAgain")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> getExamPaperTopicAgain(@Query("examPaperId") String examPaperId, @Query("catg") String catg, @Query("relationType") String relationType, @Query("subjectId") String subjectId, @Query("examStatus") String examStatus);

    /** the questions and answers of a handed-in paper (its report) */
    @POST("getUserExamPaperInfo")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> getUserExamPaperInfo(@Query("reportId") String reportId);

    /** hands in (or saves) a paper; answers one letter or mark per question */
    @POST("saveUserExamPaper")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> saveUserExamPaper(@Query("mockExamPaperId") String mockExamPaperId, @Query("batchNo") String batchNo, @Query("catg") String catg, @Query("examStatus") int examStatus, @Query("relationId") String relationId, @Query("relationType") String relationType, @Query("subjectId") String subjectId, @Query("accuracy") int accuracy, @Query("answerCount") int answerCount, @Query("duration") long duration, @Query("wrongCount") int wrongCount, @Query("answers") String answers, @Query("scores") String scores);

    /** the points for taking a mock exam */
    @POST("gainAppMockPoint")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> gainAppMockPoint(@retrofit2.http.Body okhttp3.RequestBody body);

    /** saves the answer of one mock exam question (its time, self-assessed score and photos) */
    @POST("saveUserExamTopic")
    Observable<com.bridalor.ykxtapp.entity.RespStateBean> saveUserExamTopic(@Query("batchCode") String batchCode, @Query("examId") String examId, @Query("isCorrect") int isCorrect, @Query("catg") String catg, @Query("userAnswer") String userAnswer, @Query("duration") long duration, @Query("relationType") String relationType, @Query("source") int source, @Query("examPaperId") String examPaperId, @Query("subjectId") String subjectId, @Query("answerScore") String answerScore, @Query("userImg") String userImg);

    /** one page of the user's mock exams with their papers (MockExamListActivity) */
    @POST("getMockListPage")
    Observable<com.bridalor.ykxtapp.entity.RespMockInfo> getMockListPage(@Query("size") String size, @Query("current") String current);

    /** the live lesson of a mock exam paper with its documents */
    @POST("getLesperiodAndDoc")
    Observable<com.bridalor.ykxtapp.entity.RespMockLesperiodBean> getLesperiodAndDoc(@Query("id") String id);

    /** records that the user watched a mock exam's live lesson or replay */
    @POST("submitUserLespriodRecord")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> submitUserLespriodRecord(@Query("lesperiodId") String lesperiodId, @Query("mockExamId") String mockExamId);

    /** signs the user up for a mock exam */
    @POST("addUserMock")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addUserMock(@Query("mockId") String mockId);

    /** one page of the exercise sets of a category and subject */
    @POST("listExamPaper")
    Observable<com.bridalor.ykxtapp.entity.RespExercisesBean> listExamPaper(@Query("current") String current, @Query("size") String size, @Query("catg") String catg, @Query("subjectId") String subjectId);

    /** the papers of one exercise set */
    @POST("listSummary")
    Observable<com.bridalor.ykxtapp.entity.ExercisesItemBean> listSummary(@Query("id") String id);

    /** one page of the classes that unlock a question bank */
    @POST("listExamClass")
    Observable<com.bridalor.ykxtapp.entity.SystemClassItemBean> listExamClass(@Query("size") String size, @Query("current") String current, @Query("relationId") String relationId, @Query("relationType") String relationType);

    /** the questions of an exercise set, a chapter or a lesson's exercises, with the user's saved answers (TakingExamActivity) */
    @POST("listExercises")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> listExercises(@Query("relationId") String relationId, @Query("subjectId") String subjectId, @Query("relationType") String relationType, @Query("chapterId") String chapterId, @Query("lessonExerciseIds") String lessonExerciseIds);

    /** whether the user has collected a question (data "1") */
    @POST("getUserCollectionStatus")
    Observable<com.bridalor.ykxtapp.entity.ExamCollectStatusBean> getUserCollectionStatus(@Query("id") String id);

    /** collects (praise "1") or un-collects (praise "2") a question */
    @POST("userCollect")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseDetailEntity> userCollect(@Query("catg") String catg, @Query("praise") String praise, @Query("relationId") String relationId, @Query("type") String type, @Query("subjectId") String subjectId, @Query("relationType") String relationType);

    /** one page of the user's collected questions (CollectionPacketActivity) */
    @POST("getListPage4Exam")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> getListPage4Exam(@Query("current") String current, @Query("size") String size, @Query("catgId") String catgId, @Query("subjectId") String subjectId);

    /** one page of the user's wrong questions (MistakesActivity) */
    @POST("listErrorExamTopic")
    Observable<com.bridalor.ykxtapp.entity.RespExerciseListEntity> listErrorExamTopic(@Query("current") String current, @Query("size") String size, @Query("catgId") String catgId, @Query("subjectId") String subjectId);

    /** the report of one practised paper (ExamReportActivity) */
    @POST("getUserExamPaper")
    Observable<com.bridalor.ykxtapp.entity.ReportBean> getUserExamPaper(@Query("reportId") String reportId);

    /** one page of the user's practised papers (QuestionRecordFragment) */
    @POST("listUserExamPaper")
    Observable<com.bridalor.ykxtapp.entity.RespExamReportListEntity> listUserExamPaper(@Query("current") String current, @Query("size") String size, @Query("catgId") String catgId, @Query("subjectId") String subjectId);

    // cards_tasks

    /** the days of one check-in period (check-in centre, card list) */
    @POST("getCheckinRecordByPid")
    Observable<CheckInRecordBean> getCheckinRecordByPid(@Query("periodId") String periodId);

    /** today's check-in and its period */
    @POST("getTodayCheckinInfo")
    Observable<RespTodayCardBean> getTodayCheckinInfo();

    /** the check-in periods the user can pick */
    @POST("getPeriod")
    Observable<PeroidBean> getPeriod();

    /** the periods before and after a period (the card list's last card) */
    @POST("getPeriodNextAndPrevious")
    Observable<PreviousBean> getPeriodNextAndPrevious(@Query("periodId") String periodId);

    /** one check-in question with its options and analysis */
    @POST("getTopic")
    Observable<CardExamBean> getTopic(@Query("topicId") String topicId);

    /** answers today's question (day, topicId, userOption, isRight, isAnswer, checkinId) */
    @POST("answer")
    Observable<CardExamBean> answer(@Body Map<String, String> hashMap);

    /** makes up a missed day (day, and the answer when the day has a question) */
    @POST("reCheckin")
    Observable<DoCardBean> reCheckin(@Body Map<String, String> hashMap);

    /** the streak the user would have once this missed day is made up */
    @POST("getContinuousByDay")
    Observable<ContinuousBean> getContinuousByDay(@Query("unCheckInDay") String unCheckInDay);

    /** the daily check-in reminder: data null while none is set */
    @POST("getUserRemind")
    Observable<CardCenterAlertBean> getUserRemind();

    @POST("addUserRemind")
    Observable<RespBaseInfo> addUserRemind();

    @POST("delUserRemind")
    Observable<RespBaseInfo> delUserRemind();

    /** the user's homework: type 0 centre, 1 after-class tasks, 2 task bank, 3 records, 4 collected */
    @POST("listUserHomework")
    Observable<RespTaskBean> listUserHomework(@Query("size") String size, @Query("current") String current,
                                              @Query("type") String type, @Query("filterType") String filterType);

    /** how many corrected homework the user has not read */
    @POST("getNoReadHomeworkUserCount")
    Observable<RespTaskRedNumBean> getNoReadHomeworkUserCount();

    /** a homework with its topics */
    @POST("getHomeworkDetail")
    Observable<RespTaskDetailBean> getHomeworkDetail(@Query("homeworkId") String homeworkId);

    /** starts a homework: its user-homework id */
    @POST("startHomework")
    Observable<RespStartHomeWorkBean> startHomework(@Query("homeworkId") String homeworkId);

    /** saves the recording of one topic */
    @POST("submitHomeworkTopic")
    Observable<RespBaseInfo> submitHomeworkTopic(@Query("id") String id, @Query("homeworkUserId") String homeworkUserId,
                                                 @Query("audioUrl") String audioUrl);

    /** hands in the homework */
    @POST("finishHomework")
    Observable<RespBaseInfo> finishHomework(@Query("homeworkUserId") String homeworkUserId);

    /** a handed-in homework with the teacher's corrections */
    @POST("getHomeworkUserDetailById")
    Observable<RespTaskTeacherDetailBean> getHomeworkUserDetailById(@Query("homeworkUserId") String homeworkUserId);

    /** collects (1) or drops (0) a corrected homework */
    @POST("collectionHomeworkUser")
    Observable<BaseResp> collectionHomeworkUser(@Query("homeworkUserId") String homeworkUserId, @Query("isCollect") String isCollect);

    /** rates the teacher's correction with stars */
    @POST("evaluateTeacher")
    Observable<BaseResp> evaluateTeacher(@Query("homeworkUserId") String homeworkUserId, @Query("star") String star);

    /** whether the user follows the official WeChat account: code 0 when so */
    @POST("isAttention")
    Observable<RespBaseInfo> isAttention();

    /** whether WeChat reminders of this type are on: code 0 when so */
    @POST("isMsgRemind")
    Observable<RespBaseInfo> isMsgRemind(@Query("type") String type);

    /** turns WeChat reminders of this type on ("1") or off ("0") */
    @POST("setMsgRemind")
    Observable<RespBaseInfo> setMsgRemind(@Query("isOpen") String isOpen, @Query("type") String type);

    /** sends the subscription message to the WeChat user that subscribed */
    @POST("sendSubsMsg")
    Observable<RespBaseInfo> sendSubsMsg(@Query("openId") String openId);

    // orders
    @POST("getDgzzByOrderId")
    Observable<RespUploadPayBean> getDgzzByOrderId(@Query("orderId") String orderId);

    @POST("submitRemitVoucher")
    Observable<RespBaseInfo> submitRemitVoucher(@Query("orderId") String orderId, @Query("remitterName") String remitterName, @Query("remitterVoucher") String remitterVoucher, @Query("payTypeFin") String payTypeFin);

    @POST("getOrderReturnApplyDetail")
    Observable<RespReturnDetailBean> getOrderReturnApplyDetail(@Query("orderItemId") String orderItemId);

    @POST("cancelOrderReturnApply")
    Observable<RespReturnDetailBean> cancelOrderReturnApply(@Query("id") String id);

    @POST("getAskProductList")
    Observable<GatherBuyBean> getAskProductList();

    @POST("getAskUser")
    Observable<AskUserBean> getAskUser();

    @POST("getAskOrder")
    Observable<AskOrderBean> getAskOrder(@Query("orderId") String orderId);

    @POST("addAskOrder")
    Observable<SaveOrderBean> addAskOrder(@Query("id") String id, @Query("num") String num, @Query("payType") String payType);

    @POST("askOrderPay")
    Observable<SaveOrderBean> askOrderPay(@Query("orderId") String orderId, @Query("type") String type,
            @Query("payWay") String payWay, @Query("appId") String appId, @Query("hbfqNum") String hbfqNum,
            @Query("openId") String openId);

    @POST("addOrderReturnApply")
    Observable<RespBaseInfo> addOrderReturnApply(@Query("addressId") String addressId, @Query("description") String description, @Query("orderId") String orderId, @Query("orderSn") String orderSn, @Query("proofPics") String proofPics, @Query("reason") String reason, @Query("skuId") String skuId, @Query("orderItemId") String orderItemId, @Query("productId") String productId, @Query("type") String type);

    @POST("updateOrderReturnApply")
    Observable<RespBaseInfo> updateOrderReturnApply(@Query("id") String id, @Query("addressId") String addressId, @Query("description") String description, @Query("orderId") String orderId, @Query("orderSn") String orderSn, @Query("proofPics") String proofPics, @Query("reason") String reason, @Query("skuId") String skuId, @Query("orderItemId") String orderItemId, @Query("productId") String productId, @Query("type") String type);
    @POST("getAskOrderPage")
    Observable<BuyRecordBean> getAskOrderPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    @POST("addActOrderAddr")
    Observable<RespBaseInfo> addActOrderAddr(@Query("addressId") String addressId, @Query("orderId") String orderId);

    @POST("delUserAddress")
    Observable<RespBaseInfo> delUserAddress(@Query("id") String id);

    @POST("changeDefault")
    Observable<RespBaseInfo> changeDefault(@Query("id") String id);

    @POST("addUserAddress")
    Observable<AddressInfo> addUserAddress(@Query("addressMsg") String addressMsg, @Query("areaCode") String areaCode,
            @Query("areaName") String areaName, @Query("cityCode") String cityCode, @Query("cityName") String cityName,
            @Query("defaultFlag") String defaultFlag, @Query("name") String name, @Query("phone") String phone,
            @Query("provinceCode") String provinceCode, @Query("provinceName") String provinceName);

    @POST("updateUserAddress")
    Observable<RespBaseInfo> updateUserAddress(@Query("addressMsg") String addressMsg, @Query("areaCode") String areaCode,
            @Query("areaName") String areaName, @Query("cityCode") String cityCode, @Query("cityName") String cityName,
            @Query("defaultFlag") String defaultFlag, @Query("name") String name, @Query("phone") String phone,
            @Query("provinceCode") String provinceCode, @Query("provinceName") String provinceName, @Query("id") String id);

    @POST("findAllAvailableListBySpuId")
    Observable<ChooseDiscountBean> findAllAvailableListBySpuId(@Query("skuId") String skuId, @Query("useState") String useState);

    @POST("getBySkuId")
    Observable<RespSignBean> getBySkuId(@Query("skuId") String skuId);

    @POST("ContractSign")
    Observable<RespSignDetailBean> ContractSign(@Query("orderId") String orderId);

    @POST("getBeInvoiceOrderListPage")
    Observable<RespOrderListBean> getBeInvoiceOrderListPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    @POST("getSubmitInvoiceBeforeInfo")
    Observable<InvoiceBeforInfo> getSubmitInvoiceBeforeInfo(@Query("invoiceTitle") String invoiceTitle, @Query("orderIds") String orderIds);

    @POST("getDefaultAddress")
    Observable<RespDefaultAddressBean> getDefaultAddress();

    @POST("submitCompanyInvoice")
    Observable<RespBaseInfo> submitCompanyInvoice(@Query("invoiceCategory") String invoiceCategory, @Query("orderIds") String orderIds,
            @Query("provinceCode") String provinceCode, @Query("provinceName") String provinceName,
            @Query("cityCode") String cityCode, @Query("cityName") String cityName,
            @Query("regionCode") String regionCode, @Query("regionName") String regionName,
            @Query("companyLinkPhone") String companyLinkPhone, @Query("companyRegAddr") String companyRegAddr,
            @Query("detailAddress") String detailAddress, @Query("invoiceAmt") String invoiceAmt,
            @Query("invoiceCustName") String invoiceCustName, @Query("invoiceTitle") String invoiceTitle,
            @Query("linkPerson") String linkPerson, @Query("linkPhone") String linkPhone,
            @Query("openingBank") String openingBank, @Query("openingBankNo") String openingBankNo,
            @Query("taxpayerNo") String taxpayerNo, @Query("email") String email);

    @POST("editCompanyInvoice")
    Observable<RespBaseInfo> editCompanyInvoice(@Query("invoiceCategory") String invoiceCategory, @Query("id") String id,
            @Query("cityCode") String cityCode, @Query("cityName") String cityName,
            @Query("companyLinkPhone") String companyLinkPhone, @Query("companyRegAddr") String companyRegAddr,
            @Query("detailAddress") String detailAddress, @Query("invoiceCustName") String invoiceCustName,
            @Query("invoiceTitle") String invoiceTitle, @Query("linkPerson") String linkPerson,
            @Query("linkPhone") String linkPhone, @Query("openingBank") String openingBank,
            @Query("openingBankNo") String openingBankNo, @Query("provinceCode") String provinceCode,
            @Query("provinceName") String provinceName, @Query("regionCode") String regionCode,
            @Query("regionName") String regionName, @Query("taxpayerNo") String taxpayerNo, @Query("email") String email);

    @POST("submitPersonInvoice")
    Observable<RespBaseInfo> submitPersonInvoice(@Query("invoiceCategory") String invoiceCategory, @Query("orderIds") String orderIds,
            @Query("invoiceAmt") String invoiceAmt, @Query("invoiceCustName") String invoiceCustName,
            @Query("invoiceTitle") String invoiceTitle, @Query("linkPhone") String linkPhone);

    @POST("expressDetails")
    Observable<RespExpressBean> expressDetails(@Query("orderId") String orderId);

    @POST("getInvoiceHistoryPage")
    Observable<InvoiceHistoryBean> getInvoiceHistoryPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    @POST("revokeInvoice")
    Observable<RespBaseInfo> revokeInvoice(@Query("id") String id);

    @POST("getInvoiceExpress")
    Observable<InvoiceExpressBean> getInvoiceExpress(@Query("id") String id);

    @POST("getAppSlkb")
    Observable<com.bridalor.ykxtapp.entity.requestbean.AppSlkbBean> getAppSlkb(@Query("skuId") String skuId);

    @POST("getUserOrderListPage")
    Observable<RespOrderListBean> getUserOrderListPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    @POST("cancelOrder")
    Observable<RespBaseInfo> cancelOrder(@Query("orderId") String orderId);

    @POST("delOrder")
    Observable<RespBaseInfo> delOrder(@Query("orderId") String orderId);

    @POST("stopRefund")
    Observable<RespBaseInfo> stopRefund(@Query("orderId") String orderId);

    @POST("getAudit")
    Observable<RespAuditBean> getAudit(@Query("id") String id);

    @POST("getUserIsInvoice")
    Observable<UserIsInvoiceBean> getUserIsInvoice();

    @POST("getUserInvoiceNum")
    Observable<UserInvoiceNumBean> getUserInvoiceNum();

    @POST("getSkuActivityConfig")
    Observable<ActConfigBean> getSkuActivityConfig(@Query("actId") String actId, @Query("skuId") String skuId);

    @POST("setGiveawayOptional")
    Observable<RespStateBean> setGiveawayOptional(@Query("orderId") String orderId, @Query("listSku") String listSku);

    @POST("getListPage")
    Observable<UserDiscountBean> getListPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum, @Query("useState") String useState);

    @POST("getImgBySkuId")
    Observable<RespQrCodeBean> getImgBySkuId(@Query("skuId") String skuId, @Query("type") String type);

    @POST("saveOrder")
    Observable<RespSaveOrderBean> saveOrder(@Query("couponIds") String couponIds, @Query("skuId") String skuId,
            @Query("addressId") String addressId, @Query("remark") String remark);

    @POST("saveActivityOrder")
    Observable<RespSaveOrderBean> saveActivityOrder(@Query("couponIds") String couponIds, @Query("skuId") String skuId,
            @Query("actId") String actId, @Query("actType") String actType, @Query("addressId") String addressId, @Query("remark") String remark);

    @POST("chooseCoupon")
    Observable<CouponOrderBean> chooseCoupon(@Query("skuId") String skuId);

    @POST("updateClazz")
    Observable<RespUpdateVipBean> updateClazz(@Query("baseSkuId") String baseSkuId, @Query("skuId") String skuId,
            @Query("couponIds") String couponIds, @Query("addressId") String addressId);

    @POST("modifyContractSign")
    Observable<RespBaseInfo> modifyContractSign(@Query("number") String number, @Query("name") String name,
            @Query("cardType") String cardType, @Query("signId") String signId, @Query("imgPath") String imgPath);

    @POST("getAbleValSetForChangClazz")
    Observable<RespProductUseBean> getAbleValSetForChangClazz(@Query("spuId") String spuId);

    @POST("jugeChangeClazz")
    Observable<RespJuChangeClassBean> jugeChangeClazz(@Query("orderId") String orderId, @Query("skuId") String skuId);

    @POST("changeClazz")
    Observable<RespChangeBean> changeClazz(@Query("orderId") String orderId, @Query("skuId") String skuId);

    @POST("getChangeClazzDetail")
    Observable<RespChangeDetailBean> getChangeClazzDetail(@Query("orderId") String orderId);

    @POST("orderPay")
    Observable<RespOrderPayBean> orderPay(@Query("orderId") String orderId, @Query("type") String type,
            @Query("payWay") String payWay, @Query("appId") String appId, @Query("hbfqNum") String hbfqNum,
            @Query("openId") String openId);

    @POST("getRefundWorkPhone")
    Observable<RespReturnPhoneBean> getRefundWorkPhone();

    @POST("getRefundByOrderId")
    Observable<RespReturnOrderBean> getRefundByOrderId(@Query("orderId") String orderId);

    @POST("cancelRefund")
    Observable<RespBaseInfo> cancelRefund(@Query("id") String id);

    @POST("getRecordsByOrderId")
    Observable<RefundListBean> getRecordsByOrderId(@Query("orderId") String orderId);

    @POST("perfectRefundWorkData")
    Observable<RespBaseInfo> perfectRefundWorkData(@Query("bankNumber") String bankNumber, @Query("bookNumber") String bookNumber,
            @Query("bankLessonName") String bankLessonName, @Query("nameCity") String nameCity,
            @Query("nameProvince") String nameProvince, @Query("id") String id, @Query("invoiceNumber") String invoiceNumber,
            @Query("pictures") String pictures, @Query("name") String name, @Query("bankName") String bankName);

    @POST("getUserOrder")
    Observable<OrderDetailBean> getUserOrder(@Query("orderId") String orderId);


    // points
    @POST("addCheckin")
    Observable<com.bridalor.ykxtapp.entity.DoCardBean> addCheckin();

    @POST("getAppPointTaskList")
    Observable<com.bridalor.ykxtapp.entity.AppIntegralDoRespBean> getAppPointTaskList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppPointGoodsPageList")
    Observable<com.bridalor.ykxtapp.entity.AppIntegralExchangeRespBean> getAppPointGoodsPageList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppUserPointInfo")
    Observable<com.bridalor.ykxtapp.entity.UserPointRespBean> getAppUserPointInfo(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppDrawActivity")
    Observable<com.bridalor.ykxtapp.entity.AppDrawRespBean> getAppDrawActivity(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppDrawUserList")
    Observable<com.bridalor.ykxtapp.entity.AppDrawUserBean> getAppDrawUserList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("drawApp")
    Observable<com.bridalor.ykxtapp.entity.AppDrawPrizeRespBean> drawApp(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppMyDrawRecord")
    Observable<com.bridalor.ykxtapp.entity.AppMinePrizeRespBean> getAppMyDrawRecord(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("saveAppMyDrawRecordAdress")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> saveAppMyDrawRecordAdress(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("exchangeAppPointGoods")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> exchangeAppPointGoods(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppPointEarnList")
    Observable<com.bridalor.ykxtapp.entity.AppPointGetRespBean> getAppPointEarnList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getAppPointExchangeList")
    Observable<com.bridalor.ykxtapp.entity.AppPointMineRespBean> getAppPointExchangeList(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("getJfscCheckRules")
    Observable<com.bridalor.ykxtapp.entity.PointRulesRespBean> getJfscCheckRules();

    @POST("saveAppClickData")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> saveAppClickData(@retrofit2.http.Body okhttp3.RequestBody body);

    @POST("mySkuVoAllLimitList")
    Observable<com.bridalor.ykxtapp.entity.RespMyNewClassBean> mySkuVoAllLimitList(@Query("page") String page, @Query("limit") String limit);

    @POST("getAppPointGoodsDetail")
    Observable<com.bridalor.ykxtapp.entity.PointsDetailRespBean> getAppPointGoodsDetail(@retrofit2.http.Body okhttp3.RequestBody body);

    // downloads

    /** the courses of a class and their lessons to download */
    @POST("listUserDownloadLesperiodDoc")
    Observable<RespDownCourseWareBean> listUserDownloadLesperiodDoc(@Query("skuId") String skuId);

    /** the courses of a class and their lesson videos to download (ChooseDownCourseFragment), in the same shape */
    @POST("listUserDownloadLesperiod")
    Observable<RespDownCourseWareBean> listUserDownloadLesperiod(@Query("skuId") String skuId);

    // qa
    @POST("addAskMeg")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> addAskMeg(@Query("content") String content, @Query("isShowDate") String isShowDate, @Query("msgType") String msgType, @Query("type") String type, @Query("askId") String askId, @Query("specs") String specs);

    @POST("getSystemTime")
    Observable<com.bridalor.ykxtapp.entity.RespDataBean> getSystemTime();

    @POST("getAskMegList")
    Observable<com.bridalor.ykxtapp.entity.AskMessageBean> getAskMegList(@Query("limit") String limit, @Query("page") String page, @Query("askId") String askId, @Query("msgType") String msgType, @Query("type") String type, @Query("sendUserId") String sendUserId, @Query("receiveUserId") String receiveUserId);

    @POST("pageHome")
    Observable<com.bridalor.ykxtapp.entity.MineAskMsgBean> pageHome(@Query("limit") String limit, @Query("page") String page);

    @POST("getMineAskList")
    Observable<com.bridalor.ykxtapp.entity.MineAskMsgBean> getMineAskList(@Query("limit") String limit, @Query("page") String page, @Query("askState") String askState, @Query("askType") String askType);

    @POST("updateAskMeg")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateAskMeg(@Query("id") String id, @Query("content") String content, @Query("askId") String askId, @Query("isSolve") String isSolve, @Query("satisfaction") String satisfaction, @Query("msgType") String msgType, @Query("specs") String specs);

    @POST("getAskDetail")
    Observable<com.bridalor.ykxtapp.entity.AskDetailBean> getAskDetail(@Query("askId") String askId);

    @POST("updateAnswerUser")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> updateAnswerUser(@Query("askId") String askId);

    @POST("getJssContent")
    Observable<com.bridalor.ykxtapp.entity.RespJsContentDetailBean> getJssContent(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("getjssContentList")
    Observable<com.bridalor.ykxtapp.entity.RespJsContentBean> getjssContentList(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentListBean body);

    @POST("jssUserCollection")
    Observable<com.bridalor.ykxtapp.entity.RespJsContentBean> jssUserCollection(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentListBean body);

    @POST("addJssUserPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("delJssUserPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("addJssUserCollection")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserCollection(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("delJssUserCollection")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserCollection(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsContentPraiseBean body);

    @POST("jssUserCommentList")
    Observable<com.bridalor.ykxtapp.entity.RespSayCommentListBean> jssUserCommentList(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AppJsCommentListBean body);

    @POST("addJssUserComment")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserComment(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AddJsCommentBean body);

    @POST("delJssUserComment")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserComment(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.DealJsCommentBean body);

    @POST("addJssUserCommentPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> addJssUserCommentPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AddJsUserCommentBean body);

    @POST("delJssUserCommentPraise")
    Observable<com.bridalor.ykxtapp.entity.RespBaseInfo> delJssUserCommentPraise(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.AddJsUserCommentBean body);

    @POST("getjsList")
    Observable<com.bridalor.ykxtapp.entity.JsSayTagRespBean> getjsList(@retrofit2.http.Body com.bridalor.ykxtapp.entity.requestbean.SayJsTagBean body);

}
