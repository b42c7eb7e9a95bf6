/*
 * Holds the user profile: an envelope with code, message and a text timestamp, and in data the
 * profile fields. Most profile fields have both a getter and a setter, so a caller can change a
 * held copy, and each setter stores its value unchecked; unionId is the one with a getter only.
 * isAgree and userType are ints and read 0 when never set, while the String fields read null.
 */
package com.bridalor.ykxtapp.entity;

/**
 * The signed-in user's profile (getUser, and the logins that end with it).
 */
public class RespUserBean {
    private int code;
    private String message;
    /**
     * Kept as received text; nothing here parses it.
     */
    private String timestamp;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Plain holder with no equality or copy logic: two DataBean objects with the same values are
     * still unequal under equals, since Object's identity comparison is inherited.
     */
    public static class DataBean {
        private String id;
        private String nickname;
        private String photoUrl;
        private String tag;
        /**
         * A String, so leading zeros or a plus sign survive, which a numeric type would lose.
         */
        private String phone;
        /**
         * An int, not an Integer: an absent value cannot be told apart from 0.
         */
        private int isAgree;
        private int userType;
        private String sex;
        private String realname;
        /**
         * Dates here, birthday and insertDate, are Strings; this class neither parses them nor
         * checks their format.
         */
        private String birthday;
        private String city;
        private String education;
        private String workStatus;
        private String maritalStatus;
        private String electPhoto;
        private String courseBase;
        /**
         * A count of days stored as a String; parse it before any arithmetic, and expect null when
         * unset.
         */
        private String registerDays;
        private String insertDate;
        // account: the WeChat account bound to the user (PersonalActivity shows 已绑定 / 未绑定)
        private String unionId;

        /**
         * No setter exists for this value, so unlike the other profile fields it cannot be changed
         * on a held object.
         */
        public String getUnionId() {
            return unionId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getIsAgree() {
            return isAgree;
        }

        public void setIsAgree(int isAgree) {
            this.isAgree = isAgree;
        }

        public int getUserType() {
            return userType;
        }

        /**
         * Stores the int as given; which types are valid is not checked here.
         */
        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(String workStatus) {
            this.workStatus = workStatus;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public String getElectPhoto() {
            return electPhoto;
        }

        public void setElectPhoto(String electPhoto) {
            this.electPhoto = electPhoto;
        }

        public String getCourseBase() {
            return courseBase;
        }

        public void setCourseBase(String courseBase) {
            this.courseBase = courseBase;
        }

        public String getRegisterDays() {
            return registerDays;
        }

        public void setRegisterDays(String registerDays) {
            this.registerDays = registerDays;
        }

        public String getInsertDate() {
            return insertDate;
        }

        public void setInsertDate(String insertDate) {
            this.insertDate = insertDate;
        }
    }
}
