/*
 * Holds one refund application as mutable fields, covering applicant, payee bank details, return
 * shipping numbers, audit reviewers and reasons, with amounts, dates and flags all kept as
 * non-null strings rather than numbers, dates or booleans.
 */
package com.bridalor.ykxtapp.entity

/**
 * No parameter has a default, so every field must be given when constructing. As a plain class
 * rather than a data class, equals and hashCode compare by identity, and no copy or field-listing
 * toString is generated.
 */
class RefundBean(
    var id: String,//申请编号
    var groupId: String,
    var phone: String,
    var nickname: String,
    var channel: String,
    var reason: String,
    var projectType: String,
    var bookWay: String,
    var billWay: String,
    var refundWay: String,
    var department: String,
    var refundAmt: String,//申请金额
    var payAmt: String,//实付的金额
    var perfectDate: String,
    var status: String,
    var isdiffer: String,
    var iscease: String,
    var isbankRefund: String,
    var companyId: String,
    var skuName: String,//课程名称
    var projectId: String,
    var remarks: String,
    var specialRemarks: String,
    var payeeName: String,//收款人姓名
    var receiveBank: String,//收款银行
    var branchBankProvice: String,//开户行省份
    var branchBankCity: String,//开户行城市
    var branchBank: String,//开户支行
    var bankNo: String,//银行卡号
    var invoiceSendBackExpressNo: String,//发票快递单号
    var bookSendBackExpressNo: String,//教材快递单号
    var msgImg: String,
    var isprior: String,
    var firstRejectReason: String,
    var rejectReason: String,
    var secondRejectReason: String,
    var firstAuditPerson: String,//一审退款人
    var secondAuditPerson: String,//二审退款人
    var billWayDesc: String,
    var bookWayDesc: String,
    var delFlag: String,
    var insertBy: String,//申请人
    var insertDate: String,//申请时间
    var lastUpdateBy: String,
    var lastUpdateDate: String,
    var refundRightShowStatus: String
)
