/*
 * Models a refund list response as decoded data: a status code, message, path, timestamp and extra
 * string around a list of refund records. Each record holds order, payee bank, audit and status
 * details, plus two lists of image receipts. Every property is a non-null var, so callers read
 * fields without null checks and can change them after parsing.
 */
package com.bridalor.ykxtapp.entity

/**
 * 退款列表
 */
data class RefundListBean(
    var code:Int,
    var data: List<Data>,
    var extra: String,
    var message: String,
    var path: String,
    var timestamp: String
){
    /**
     * One refund record. Amounts such as payAmt and refundAmt and all dates are plain strings, so
     * callers must parse them before any arithmetic or ordering. The Start and End fields sit
     * beside insertDate and perfectDate as range bounds.
     */
    data class Data(
        var bankNo: String,
        var belongCompanyId: String,
        var belongCompanyName: String,
        var billWay: String,
        var billWayDesc: String,
        var bookSendBackExpressNo: String,
        var bookWay: String,
        var bookWayDesc: String,
        var branchBank: String,
        var branchBankCity: String,
        var branchBankProvice: String,
        var channel: String,
        var companyId: String,
        var delFlag: String,
        var department: String,
        var firstAuditPerson: String,
        var firstRejectReason: String,
        var groupId: String,
        var id: String,
        var insertBy: String,
        var insertDate: String,
        var insertDateEnd: String,
        var insertDateStart: String,
        var invoiceSendBackExpressNo: String,
        var isbankRefund: String,
        var iscease: String,
        var isdiffer: String,
        var isprior: String,
        var lastUpdateBy: String,
        var lastUpdateDate: String,
        var msgImg: String,
        var nickname: String,
        var orderId: String,
        var orderNumber: String,
        var payAmt: String,
        var payReceiptList: List<PayReceipt>,
        var payeeName: String,
        var perfectDate: String,
        var perfectDateEnd: String,
        var perfectDateStart: String,
        var phone: String,
        var projectName: String,
        var projectType: String,
        var reBackReceiptList: List<ReBackReceipt>,
        var reason: String,
        var receiveBank: String,
        var refundAmt: String,
        var refundRightShowStatus: String,
        var refundTime: String,
        var refundWay: String,
        var remarks: String,
        var secondAuditPerson: String,
        var secondRejectReason: String,
        var skuName: String,
        var specialRemarks: String,
        var status: String
    ){
        // Image of a payment receipt, held in payReceiptList and tied to a record through
        // workDataId.
        data class PayReceipt(
            var imageUrl: String,
            var workDataId: String
        )

        // Has the same fields as PayReceipt but is a separate type held in reBackReceiptList, so
        // the two receipt lists cannot be mixed up at compile time.
        data class ReBackReceipt(
            var imageUrl: String,
            var workDataId: String
        )
    }
}
