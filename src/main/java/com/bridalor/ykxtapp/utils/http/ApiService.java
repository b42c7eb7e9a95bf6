package com.bridalor.ykxtapp.utils.http;

import com.bridalor.ykxtapp.entity.RespSmsLoginBean;
import com.bridalor.ykxtapp.entity.RespUserBean;
import com.bridalor.ykxtapp.entity.*;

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
    @POST("getAskOrderPage")
    Observable<BuyRecordBean> getAskOrderPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    @POST("getAddressList")
    Observable<RespAddressListBean> getAddressList(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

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

    @POST("wholeUrl")
    Observable<RespQrCodeBean> wholeUrl(@Query("fileName") String fileName);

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

    @POST("getGiveawayOptionalBySkuId")
    Observable<BeanGiftList> getGiveawayOptionalBySkuId(@Query("skuId") String skuId);

    @POST("setGiveawayOptional")
    Observable<RespStateBean> setGiveawayOptional(@Query("orderId") String orderId, @Query("listSku") String listSku);

    @POST("getAppSkuDetail")
    Observable<RespClassDetailBean> getAppSkuDetail(@Query("skuId") String skuId);

    @POST("getListPage")
    Observable<UserDiscountBean> getListPage(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum, @Query("useState") String useState);

    @POST("getImgBySkuId")
    Observable<RespQrCodeBean> getImgBySkuId(@Query("skuId") String skuId, @Query("type") String type);

    @POST("getKvTexts")
    Observable<RespKeyValBean> getKvTexts(@Query("keyValJson") String keyValJson);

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

    @POST("ossTokenGet")
    Observable<RespOssTokenBean> ossTokenGet(@Query("type") String type);

    @POST("getKeyListPage")
    Observable<RespProductBean> getKeyListPage(@Query("spuId") String spuId);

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

    // downloads

    // qa

}
