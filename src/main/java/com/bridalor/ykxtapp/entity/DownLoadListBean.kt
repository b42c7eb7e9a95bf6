package com.bridalor.ykxtapp.entity

/**
 * One class on the offline list (DownLoadActivity): its finished downloads, and whether the row
 * shows its check box (edit mode) and is checked.
 */
class DownLoadListBean(
    var isShow: Boolean = false,
    var isCheck: Boolean = false,
    var dataList: MutableList<DownLoadEntity> = mutableListOf()
)
