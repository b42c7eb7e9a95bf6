// Stand-in for the CC classroom SDK's room user (com.bokecc.sskt.base.bean), which is not served:
// plain data.
package com.bokecc.sskt.base.bean;

public class CCUser {

    private String userId;
    private String userName;
    private String userAvatar;
    private int userRole;
    private UserSetting userSetting = new UserSetting();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }
}
