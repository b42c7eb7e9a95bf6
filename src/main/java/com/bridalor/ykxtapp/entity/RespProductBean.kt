package com.bridalor.ykxtapp.entity

/**
 * The spec dimensions of a product (getKeyListPage): each dimension with its values. isCkeck and
 * isCanUsed are the app's own selection state, not sent by the server.
 */
class RespProductBean(
    var code: Int = 0,
    var message: String? = null,
    var timestamp: String = "",
    var data: List<DataBean> = ArrayList()
) {
    data class DataBean(
        var id: String = "",
        var keyName: String? = null,
        var valList: MutableList<ValListBean> = ArrayList()
    ) {
        data class ValListBean(
            var id: String = "",
            var keyId: String = "",
            var valName: String? = null,
            var isCkeck: Boolean = false,
            var isCanUsed: Boolean = false
        )
    }
}
