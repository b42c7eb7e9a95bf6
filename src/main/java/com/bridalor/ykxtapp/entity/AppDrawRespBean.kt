/*
 * Holds the reply of the draw-configuration call: a status code, message and timestamp wrapping
 * one Data record that describes a draw activity and its list of Prize entries. Only Prize is
 * Parcelable, so single prizes can travel through a Parcel. writeToParcel writes its twelve fields
 * in declaration order, and CREATOR reads them back in the same order, so the two sequences must
 * always change together.
 */
package com.bridalor.ykxtapp.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 抽奖配置接口返回值
 */
class AppDrawRespBean(
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    data class Data(
        var id: String = "",//id
        var actName: String = "",//名字
        var consumePointNum: String = "",//消耗积分
        var actBannerImg: String = "",//图片
        var drawBtnImg: String = "",//按钮图片
        var actStatus: String = "",//活动状态
        var actRule: String = "",//规则内容
        var prizeList: List<Prize>
    ) {
        data class Prize(
            var id: String,//id
            var prizeName: String,//名字
            var prizeExistFlag: Int = 1,//奖励是否存在标识
            var prizeNum: Int = 0,//奖励剩余数量
            var prizeImg: String,//奖品图片
            var prizeType: Int = 1,//奖品类型
            var prizeProbability: Int = 1,//概率
            var belongUserId: String,
            var couponId: String,//优惠券id
            var pointNum: String,
            var sortNum: String,
            var isHide: Boolean = true//是否隐藏
        ) : Parcelable {
            /**
             * Returns 0 because no file descriptors are written into the parcel.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The write order is the wire format. isHide is stored as an int, so true becomes 1
             * and false becomes 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(prizeName)
                parcel.writeInt(prizeExistFlag)
                parcel.writeInt(prizeNum)
                parcel.writeString(prizeImg)
                parcel.writeInt(prizeType)
                parcel.writeInt(prizeProbability)
                parcel.writeString(belongUserId)
                parcel.writeString(couponId)
                parcel.writeString(pointNum)
                parcel.writeString(sortNum)
                parcel.writeInt(if (isHide) 1 else 0)
            }

            /**
             * Reads values by position, so its order must match writeToParcel exactly. A null
             * string read back fails the !! check with a NullPointerException.
             */
            class Creator : Parcelable.Creator<Prize> {
                override fun createFromParcel(parcel: Parcel): Prize {
                    // The final readInt turns any nonzero value into isHide true, mirroring the 1
                    // or 0 written above.
                    return Prize(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                /**
                 * Creates only an empty array of the requested size, filled with nulls; it builds
                 * no Prize objects.
                 */
                override fun newArray(size: Int): Array<Prize?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * The companion named CREATOR delegates to a Creator instance, which gives Prize the
             * static CREATOR field that Android's Parcelable lookup expects.
             */
            companion object CREATOR : Parcelable.Creator<Prize> by Creator()
        }
    }
}
