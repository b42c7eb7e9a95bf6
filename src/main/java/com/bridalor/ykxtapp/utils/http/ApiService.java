package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.RespBaseInfo;
import com.bridalor.ykxtapp.entity.RespClassDetailBean;
import com.bridalor.ykxtapp.entity.RespDownCourseWareBean;
import com.bridalor.ykxtapp.entity.RespKeyValBean;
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

    // courses

    // live

    // exams

    // cards_tasks

    // orders

    // points

    // downloads

    /** a class (sku): its name, picture and the key of its key-value texts */
    @POST("getAppSkuDetail")
    Observable<RespClassDetailBean> getAppSkuDetail(@Query("skuId") String skuId);

    /** the texts of a class's key-value json */
    @POST("getKvTexts")
    Observable<RespKeyValBean> getKvTexts(@Query("keyValJson") String keyValJson);

    /** the courses of a class and their lessons to download */
    @POST("listUserDownloadLesperiodDoc")
    Observable<RespDownCourseWareBean> listUserDownloadLesperiodDoc(@Query("skuId") String skuId);

    /** watch time of a lesson (kept offline in RecordProgressEntity until sent) */
    @POST("addUserCourseActionLog")
    Observable<RespBaseInfo> addUserCourseActionLog(@Query("device") String device, @Query("duration") String duration,
            @Query("joinTime") String joinTime, @Query("lesperiodId") String lesperiodId,
            @Query("videoCoordinate") String videoCoordinate, @Query("videoType") String videoType);

    // qa

}
