/*
 * Holds one address as flat Strings (ids and names for province, city and area, plus contact and
 * detail) and a local selection flag, and crosses screens as a Parcelable. Only defaultFlag and
 * isCheck have setters, so a list screen can mark the default and the picked row on its own
 * objects. The Parcel constructor reads twelve values in exactly the order writeToParcel writes
 * them.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipping address; passed between screens in intents. defaultFlag "1" marks the default one,
 * isCheck the one picked in a list.
 */
public class UserAddressBean implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String addressMsg;
    /**
     * Kept as a String, so compare with "1".equals(...), which avoids a NullPointerException when
     * it is null.
     */
    private String defaultFlag;
    /**
     * isCheck is parcelled too, so a pick made on one screen survives the trip to the next.
     */
    private boolean isCheck;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public UserAddressBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddressMsg() {
        return addressMsg;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    protected UserAddressBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        provinceCode = in.readString();
        provinceName = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        addressMsg = in.readString();
        defaultFlag = in.readString();
        // The flag comes back from its byte: 1 is written for true, and any non-zero byte reads as
        // true.
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(addressMsg);
        dest.writeString(defaultFlag);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild addresses from an intent.
     */
    public static final Creator<UserAddressBean> CREATOR = new Creator<UserAddressBean>() {
        @Override
        public UserAddressBean createFromParcel(Parcel in) {
            return new UserAddressBean(in);
        }

        @Override
        public UserAddressBean[] newArray(int size) {
            return new UserAddressBean[size];
        }
    };
}
