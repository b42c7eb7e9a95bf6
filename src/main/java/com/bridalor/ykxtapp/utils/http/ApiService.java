package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.RespSmsLoginBean;
import com.bridalor.ykxtapp.entity.RespUserBean;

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

    // courses

    // live

    // exams

    // cards_tasks

    // orders

    // points

    // downloads

    // qa

}
